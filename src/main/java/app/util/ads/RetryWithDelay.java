package app.util.ads;

import i.a.a.b.l_2;
import i.a.a.b.n_2;
import i.a.a.f.h_2;

import java.util.concurrent.TimeUnit;

public class RetryWithDelay implements h_2<l_2<Throwable>, l_2<?>> {

    public int retryCount;
    public int maxRetries = 3;
    public long delayMillis = 1000;

    public RetryWithDelay(int maxRetries, long delayMillis) {
        this.retryCount = 0;
        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;
    }

    private n_2<?> retryAfterDelay(Throwable throwable) throws Throwable {
        if (++retryCount <= maxRetries) {
            return l_2.N(delayMillis, TimeUnit.MILLISECONDS);
        } else {
            return l_2.k(throwable);
        }
    }

    @Override
    public l_2<?> apply(l_2<Throwable> throwable) {
        return throwable.m(new h_2<Throwable, n_2>() {
            @Override
            public n_2 apply(Throwable throwable) throws Throwable {
                return retryAfterDelay(throwable);
            }
        });
    }
}

/*
 * RxJava retryWhen handler that resubscribes after a fixed delay, up to a set number of retries.
 */
package app.util.ads;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;

import java.util.concurrent.TimeUnit;

public class RetryWithDelay implements Function<Observable<Throwable>, Observable<?>> {

    /**
     * Counts errors across the whole life of this instance and is never reset. Retries used by one
     * subscription that shares the instance therefore reduce the retries left for the next.
     */
    public int retryCount;
    public int maxRetries = 3;
    public long delayMillis = 1000;

    public RetryWithDelay(int maxRetries, long delayMillis) {
        this.retryCount = 0;
        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;
    }

    private ObservableSource<?> retryAfterDelay(Throwable throwable) throws Throwable {
        // With maxRetries 3, errors one to three each wait delayMillis and then resubscribe. The
        // fourth error is passed downstream as the final error.
        if (++retryCount <= maxRetries) {
            return Observable.timer(delayMillis, TimeUnit.MILLISECONDS);
        } else {
            return Observable.error(throwable);
        }
    }

    @Override
    public Observable<?> apply(Observable<Throwable> errors) {
        return errors.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Throwable throwable) throws Throwable {
                return retryAfterDelay(throwable);
            }
        });
    }
}

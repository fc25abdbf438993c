/*
 * Eagerly created singleton. post pushes into one serialized PublishSubject. subscribe attaches a
 * class filter per owner and keeps the disposable in a map keyed by owner. unregister disposes all
 * of that owner's subscriptions at once, and register and unsubscribe are aliases.
 */
package lib.common.base.utils;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.subjects.PublishSubject;
import io.reactivex.rxjava3.subjects.Subject;

/**
 * The app's event bus: post(event) reaches, on the posting thread, every subscriber of the
 * event's class until its owner unregisters.
 */
public class RxBus {

    private static final RxBus INSTANCE = new RxBus();

    /**
     * toSerialized makes concurrent posts arrive one at a time. A PublishSubject replays nothing,
     * so events posted before a subscribe are missed.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();
    private final Map<Object, CompositeDisposable> subscriptions = new HashMap<>();

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public synchronized <T> void subscribe(Object owner, Class<T> type, Consumer<T> consumer) {
        CompositeDisposable disposables = subscriptions.get(owner);
        if (disposables == null) {
            disposables = new CompositeDisposable();
            subscriptions.put(owner, disposables);
        }
        // ofType matches by instanceof, so subscribers of a superclass also get subclass events.
        // If the consumer throws, the error is printed and that subscription ends.
        disposables.add(bus.ofType(type).subscribe(consumer, Throwable::printStackTrace));
    }

    public <T> void register(Object owner, Class<T> type, Consumer<T> consumer) {
        subscribe(owner, type, consumer);
    }

    public synchronized void unregister(Object owner) {
        CompositeDisposable disposables = subscriptions.remove(owner);
        if (disposables != null) {
            disposables.dispose();
        }
    }

    public void unsubscribe(Object owner) {
        unregister(owner);
    }
}

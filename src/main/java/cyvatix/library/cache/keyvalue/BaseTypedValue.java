package cyvatix.library.cache.keyvalue;

import io.reactivex.Observable;

/** A {@link TypedValue} stored under {@code key} of {@code delegate}; subclasses read and write it. */
public abstract class BaseTypedValue<T> implements TypedValue<T> {

    protected final KeyValueDelegate delegate;
    protected final String key;

    public BaseTypedValue(KeyValueDelegate delegate, String key) {
        this.delegate = delegate;
        this.key = key;
    }

    /** The key now and each time its value is written or removed, or the whole store cleared. */
    public Observable<String> changes() {
        return delegate.changes()
                .filter(changed -> changed.equals(key) || changed.isEmpty())
                .startWith(key);
    }

    @Override
    public Observable<T> asObservable() {
        return changes()
                .flatMapMaybe(changed -> {
                    T value = getValue();
                    return value == null ? io.reactivex.Maybe.<T>empty() : io.reactivex.Maybe.just(value);
                });
    }
}

package cyvatix.library.cache.keyvalue;

import io.reactivex.Observable;

/** One value of a {@link KeyValueDelegate}, read and written as {@code value}. */
public interface TypedValue<T> {

    T getValue();

    void setValue(T value);

    /** The value now and after each change; a null value is not emitted. */
    Observable<T> asObservable();
}

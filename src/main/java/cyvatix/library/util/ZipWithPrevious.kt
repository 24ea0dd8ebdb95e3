package cyvatix.library.util

import io.reactivex.Observable

/** Each item paired with the one before it; the first item is paired with [initial]. */
fun <T : Any> Observable<T>.zipWithPrevious(initial: T): Observable<Pair<T, T>> =
    scan(initial to initial) { (_, previous), current -> previous to current }.skip(1)

package cyvatix.library.travelsdk.searchform.feature.airportselector.statistics

import cyvatix.library.travelsdk.searchform.domain.usecase.WhereType
import io.reactivex.Observable
import io.reactivex.Single
import timber.log.Timber

/** A part of the airport picker's start list. */
enum class ContentType { CLOSEST, FAVOURITE, HISTORY }

/** How far a part of the start list has loaded. */
enum class ContentState { Loading, Loaded, Error }

/** Sets [type]'s state in [states] when this source gives its value or fails. */
fun <T> Single<T>.trackState(states: MutableMap<ContentType, ContentState>, type: ContentType): Single<T> =
    doOnSuccess { states[type] = ContentState.Loaded }.doOnError { states[type] = ContentState.Error }

fun <T> Observable<T>.trackState(states: MutableMap<ContentType, ContentState>, type: ContentType): Observable<T> =
    doOnNext { states[type] = ContentState.Loaded }.doOnError { states[type] = ContentState.Error }

/**
 * Reports what the picker's start list has loaded, once per picker: when no part is loading any
 * more. The last report stays in [lastEvent].
 */
class SendWhereLoadEventUseCase {
    var lastEvent: Pair<WhereType, Map<ContentType, ContentState>>? = null
        private set

    operator fun invoke(states: Map<ContentType, ContentState>, whereType: WhereType) {
        if (lastEvent?.first == whereType || ContentState.Loading in states.values) return
        lastEvent = whereType to states.toMap()
        Timber.i("Where load event %s: %s", whereType, states)
    }
}

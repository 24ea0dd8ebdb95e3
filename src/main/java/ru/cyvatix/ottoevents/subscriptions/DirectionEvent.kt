package ru.cyvatix.ottoevents.subscriptions

/** A change to a direction subscription, by its id, that lists of subscriptions follow. */
sealed class DirectionEvent {
    abstract val directionId: String

    data class Added(override val directionId: String) : DirectionEvent()
    data class OptionsChanged(override val directionId: String) : DirectionEvent()
    data class RemovingStart(override val directionId: String) : DirectionEvent()
    data class RemovingSuccess(override val directionId: String) : DirectionEvent()
    data class RemovingError(override val directionId: String) : DirectionEvent()
}

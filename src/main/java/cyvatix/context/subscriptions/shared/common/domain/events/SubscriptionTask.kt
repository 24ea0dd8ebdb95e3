package cyvatix.context.subscriptions.shared.common.domain.events

/** A change to a subscription that runs on the price-alert server, by the subscription's id. */
data class SubscriptionTask(val id: String, val taskType: TaskType) {
    enum class TaskType {
        DIRECTION_SUBSCRIBING_TASK,
        DIRECTION_UNSUBSCRIBING_TASK,
        DIRECTION_FLEXIBILITY_CHANGING_TASK,
    }
}

/** How a subscription task goes. */
sealed class SubscriptionTaskEvent {
    abstract val subscriptionTask: SubscriptionTask
}

data class SubscriptionTaskDirectionUnsubscribingStartedEvent(override val subscriptionTask: SubscriptionTask) : SubscriptionTaskEvent()

data class SubscriptionTaskSucceedEvent(override val subscriptionTask: SubscriptionTask) : SubscriptionTaskEvent()

data class SubscriptionTaskFailedEvent(override val subscriptionTask: SubscriptionTask, val error: Throwable) : SubscriptionTaskEvent()

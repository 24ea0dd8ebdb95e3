/*
 * Keeps a thread-safe set of the subscription tasks in progress, so callers add a task when it
 * starts, remove it when done, and ask whether one runs.
 */
package ru.cyvatix.repositories.subscriptions

import cyvatix.context.subscriptions.shared.common.domain.events.SubscriptionTask
import java.util.concurrent.ConcurrentHashMap

/** The subscription tasks that run now. */
class SubscriptionTasksRepository {

    private val tasks = ConcurrentHashMap.newKeySet<SubscriptionTask>()

    fun add(task: SubscriptionTask) {
        tasks.add(task)
    }

    fun remove(task: SubscriptionTask) {
        tasks.remove(task)
    }

    /**
     * The lookup builds a new task, so a match relies on SubscriptionTask's equals and hashCode
     * over item id and type.
     */
    fun hasSubscriptionTask(itemId: String, taskType: SubscriptionTask.TaskType): Boolean =
        tasks.contains(SubscriptionTask(itemId, taskType))
}

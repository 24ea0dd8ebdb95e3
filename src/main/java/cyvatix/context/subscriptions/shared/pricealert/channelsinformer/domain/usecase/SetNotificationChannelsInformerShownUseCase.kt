/*
 * Records through the repository that the price-alert channels informer was shown; invoking it
 * takes no arguments.
 */
package cyvatix.context.subscriptions.shared.pricealert.channelsinformer.domain.usecase

import cyvatix.context.subscriptions.shared.pricealert.channelsinformer.domain.repository.ChannelsInformerRepository

class SetNotificationChannelsInformerShownUseCase(private val repository: ChannelsInformerRepository) {
    operator fun invoke() = repository.setShown()
}

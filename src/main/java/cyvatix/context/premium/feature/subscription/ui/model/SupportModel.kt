/*
 * Section with no data for the support block.
 */
package cyvatix.context.premium.feature.subscription.ui.model

object SupportModel : SubscriptionSectionModel

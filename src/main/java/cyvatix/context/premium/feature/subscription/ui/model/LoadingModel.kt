/*
 * Section with no data, standing for a loading placeholder.
 */
package cyvatix.context.premium.feature.subscription.ui.model

object LoadingModel : SubscriptionSectionModel

/*
 * Section with no data, standing for an error in the section list.
 */
package cyvatix.context.premium.feature.subscription.ui.model

object ErrorModel : SubscriptionSectionModel

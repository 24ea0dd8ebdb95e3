package cyvatix.context.profile.feature.paymentmethods.domain.entity

import cyvatix.shared.statistics.api.StatisticsEvent
import cyvatix.shared.statistics.api.TrackingSystemData

object PaymentMethodsOpenedEvent : StatisticsEvent(TrackingSystemData.Snowplow(action = "opened", category = "payment_methods"))

object PaymentMethodsAppliedEvent : StatisticsEvent(TrackingSystemData.Snowplow(action = "applied", category = "payment_methods"))

object PaymentMethodsClosedEvent : StatisticsEvent(TrackingSystemData.Snowplow(action = "closed", category = "payment_methods"))

/*
 * Three region statistics events, each a singleton sent to Snowplow under category "region" with a
 * fixed action and label; these objects set no parameters of their own.
 */
package cyvatix.context.profile.feature.region.domain.entity

import cyvatix.shared.statistics.api.StatisticsEvent
import cyvatix.shared.statistics.api.TrackingSystemData

object TrackRegionDefinitionRequestEvent : StatisticsEvent(
    TrackingSystemData.Snowplow(action = "request", category = "region", label = "definition")
)

object TrackRegionDefinitionClickedEvent : StatisticsEvent(
    TrackingSystemData.Snowplow(action = "clicked", category = "region", label = "definition")
)

object TrackOtherRegionsShowedEvent : StatisticsEvent(
    TrackingSystemData.Snowplow(action = "showed", category = "region", label = "other_regions")
)

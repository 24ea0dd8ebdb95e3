package cyvatix.shared.statistics.api

/**
 * An event for [StatisticsTracker]; it names itself in each tracking system that should get it.
 */
abstract class StatisticsEvent(
    vararg trackingSystemData: TrackingSystemData
) : AbstractEvent(*trackingSystemData) {
    /** An event of one tracking system, as in `StatisticsEvent(trackingSystemData = …)`. */
    constructor(trackingSystemData: TrackingSystemData) : this(*arrayOf(trackingSystemData))

    /** The travel restrictions of a ticket were shown. */
    object TicketRestrictionsInfoShowed : StatisticsEvent(
        TrackingSystemData.Snowplow(action = "showed", category = "ticket", label = "restrictions_info"),
    )

    /** The info of a ticket's layover was shown. */
    object LayoverInfoShowed : StatisticsEvent(
        TrackingSystemData.Snowplow(action = "showed", category = "ticket", label = "layover_info"),
    )
}

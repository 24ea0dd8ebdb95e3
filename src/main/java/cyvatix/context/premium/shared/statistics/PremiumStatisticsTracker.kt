package cyvatix.context.premium.shared.statistics

import cyvatix.shared.statistics.api.StatisticsTracker

/** The tracker that premium's events (such as an entry point shown) go to. */
class PremiumStatisticsTracker(val statisticsTracker: StatisticsTracker)

package cyvatix.shared.travelrestrictions.restrictiondetails.domain

/** Where the restriction details were opened from, as their statistics name it. */
enum class RestrictionDetailsStatistics(val screen: String) {
    TICKET("ticket"),
}

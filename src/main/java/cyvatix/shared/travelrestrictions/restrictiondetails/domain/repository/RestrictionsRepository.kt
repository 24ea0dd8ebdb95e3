package cyvatix.shared.travelrestrictions.restrictiondetails.domain.repository

/** The travel restrictions of a country, as the restriction details screen reads them; null when unknown. */
fun interface RestrictionsRepository {
    fun getRestrictionsDescription(countryCode: String): String?
}

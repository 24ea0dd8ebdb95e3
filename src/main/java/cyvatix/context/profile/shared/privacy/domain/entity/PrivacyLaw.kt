package cyvatix.context.profile.shared.privacy.domain.entity

/** The privacy law that the user's region falls under. */
enum class PrivacyLaw {
    GDPR,
    CCPA,
    NONE;

    companion object {
        private val GDPR_REGIONS = setOf(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV",
            "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO", "GB",
        )

        /** CCPA for the USA, GDPR for the European Economic Area and the UK, none elsewhere. */
        fun ofRegion(regionCode: String): PrivacyLaw = when (regionCode.uppercase()) {
            "US" -> CCPA
            in GDPR_REGIONS -> GDPR
            else -> NONE
        }
    }
}

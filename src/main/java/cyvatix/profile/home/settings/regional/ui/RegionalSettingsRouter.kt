package cyvatix.profile.home.settings.regional.ui

/** Where the regional settings lead: the language, currency, region, citizenship and payment methods. */
interface RegionalSettingsRouter {
    fun back()
    fun openLanguageSelector()

    /** The code of the currency that the user picks, e.g. "eur". */
    suspend fun openCurrencySelector(): String
    fun openRegionSelector()
    fun openCitizenshipSelector()
    fun openPaymentMethods()
}

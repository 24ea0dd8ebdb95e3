/*
 * Navigation the trap landing needs; PremiumScreens implements it.
 */
package cyvatix.context.premium.feature.traplanding.ui

interface TrapLandingRouter {
    fun back()
    fun openTrapCityScreen(iata: String)
}

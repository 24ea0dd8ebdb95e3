/*
 * Closes the currency picker by going back through the app router.
 */
package ru.cyvatix.screen.currencies

import cyvatix.library.navigation.AppRouter

/** Leaves the currency picker. */
class CurrenciesRouter(private val appRouter: AppRouter) {
    fun goBack() {
        appRouter.back()
    }
}

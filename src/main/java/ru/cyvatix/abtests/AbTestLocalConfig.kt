package ru.cyvatix.abtests

import android.app.Application
import android.content.Context

/**
 * States that a developer forces on a debug build; a release build forces none.
 */
class AbTestLocalConfig(application: Application, private val debug: Boolean) {

    private val preferences = application.getSharedPreferences("ab_tests_local", Context.MODE_PRIVATE)

    fun getStateName(test: AbTest<*>): String? =
        if (debug) preferences.getString(test.name, null) else null

    fun setStateName(test: AbTest<*>, stateName: String?) {
        preferences.edit().putString(test.name, stateName).apply()
    }
}

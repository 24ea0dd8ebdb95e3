/*
 * Backs profile preferences with the app's default SharedPreferences. It exposes the currency and
 * the total-price-per-night flag as typed values whose defaults come from the locale.
 */
package com.calbelor.core.profile.preferences

import android.app.Application
import android.preference.PreferenceManager
import cyvatix.library.cache.keyvalue.TypedValue
import cyvatix.library.cache.keyvalue.delegate.PreferenceDelegate
import cyvatix.library.cache.keyvalue.value.value
import cyvatix.library.cache.keyvalue.withDefault
import com.calbelor.utils.LocaleUtils
import kotlinx.coroutines.CoroutineScope
import java.util.Locale

class ProfilePreferencesImpl(
    app: Application,
    externalScope: CoroutineScope
) : ProfilePreferences {

    private val delegate = PreferenceDelegate(externalScope, PreferenceManager.getDefaultSharedPreferences(app))
    override val currency: TypedValue<String> = delegate.value<String>("currency").withDefault(LocaleUtils.defaultCurrency())
    /**
     * The default argument is evaluated once, when this object is built, so a later change of
     * locale does not change the default.
     */
    override val totalPricePerNight: TypedValue<Boolean> = delegate.value<Boolean>("TOTAL_PRICE_PER_NIGHT").withDefault(defaultTotalPricePerNight())

    companion object {
        // The check matches the country code, so a US locale gives true and a DE locale gives
        // false.
        fun defaultTotalPricePerNight(): Boolean = Locale.getDefault().country in listOf("CA", "US", "AU")
    }
}

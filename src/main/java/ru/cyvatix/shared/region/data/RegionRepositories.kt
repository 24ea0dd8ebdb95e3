/*
 * Reads the region sources. The SIM country comes from the TelephonyManager and the system region
 * from the default locale, both lowercased. The user's region and the last GeoIP country come from
 * the app_preferences SharedPreferences, returned as stored.
 */
package ru.cyvatix.shared.region.data

import android.content.Context
import android.telephony.TelephonyManager
import java.util.Locale
import ru.cyvatix.shared.region.domain.entity.CountryIso
import ru.cyvatix.shared.region.domain.entity.Region
import ru.cyvatix.shared.region.domain.repository.DeviceRegionRepository
import ru.cyvatix.shared.region.domain.repository.GeoIpRegionRepository
import ru.cyvatix.shared.region.domain.repository.UserRegionRepository

/** The SIM card's country and the system locale's. */
class DeviceRegionRepositoryImpl(private val context: Context) : DeviceRegionRepository {
    override fun getSimCardRegion(): CountryIso? {
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        // A blank SIM country gives null; any other is lowercased, so "US" becomes "us".
        return telephony?.simCountryIso?.takeIf { it.isNotBlank() }?.let { CountryIso(it.lowercase()) }
    }

    /**
     * Lowercased like the SIM country, so the two compare equal as CountryIso.
     */
    override fun getSystemRegion(): Region = Region(CountryIso(Locale.getDefault().country.lowercase()))
}

/** The app's region preferences: the region the user set and the last GeoIP country. */
class RegionPreferencesRepository(context: Context) : UserRegionRepository, GeoIpRegionRepository {
    private val preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE)

    /**
     * Returned as stored, without lowercasing; null when no region was saved.
     */
    override fun get(): CountryIso? = preferences.getString(KEY_REGION, null)?.let(::CountryIso)

    /**
     * True once the key holds any value.
     */
    override val isSuccessfulRegionSet: Boolean
        get() = preferences.contains(KEY_REGION)

    override fun getLatest(): CountryIso? = preferences.getString(KEY_GEOIP, null)?.let(::CountryIso)

    private companion object {
        const val KEY_REGION = "app_region"
        const val KEY_GEOIP = "geoip_country"
    }
}

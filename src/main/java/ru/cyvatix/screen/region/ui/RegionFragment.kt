/*
 * Builds the region list in code: a ScrollView holding a vertical list of country rows. The
 * suggested countries come first, then a row that, once tapped, removes itself and appends every
 * other ISO country sorted by display name. Each step is tracked: the request when the view is
 * created, the showing of the other regions, and the click on a country. A pick stores the code as
 * the app region, tracks a settings change when a source was passed, and goes back.
 */
package ru.cyvatix.screen.region.ui

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import cheap.air.tickets.flights.R
import com.quaberen.travel.sdk.TravelApp
import cyvatix.context.profile.feature.region.domain.usecase.GetSuggestedCountriesUseCase
import cyvatix.context.profile.feature.region.domain.usecase.TrackOtherRegionsShowedUseCase
import cyvatix.context.profile.feature.region.domain.usecase.TrackRegionDefinitionClickedUseCase
import cyvatix.context.profile.feature.region.domain.usecase.TrackRegionDefinitionRequestUseCase
import cyvatix.context.profile.shared.statistics.domain.entity.TrackSettingAppliedParameters
import cyvatix.context.profile.shared.statistics.domain.entity.TrackSettingsAppliedEvent
import cyvatix.context.profile.shared.statistics.domain.usecase.track
import ru.cyvatix.shared.region.data.DeviceRegionRepositoryImpl
import ru.cyvatix.shared.region.data.RegionPreferencesRepository
import ru.cyvatix.shared.region.domain.entity.CountryIso
import ru.cyvatix.shared.region.domain.entity.Region
import ru.cyvatix.shared.region.domain.usecase.DetectUserRegionUseCase
import ru.cyvatix.shared.region.domain.usecase.GetUserRegionUseCase
import ru.cyvatix.shared.region.domain.usecase.IsVpnEnabledUseCase

/**
 * The region picker: the likely countries first (saved, detected, SIM, system, GeoIP), the others
 * on request. A pick becomes the app's region, and the screen closes. It is also the region dialog
 * that the launcher shows at start when the region needs clarifying (ShouldClarifiedRegionUseCase).
 */
class RegionFragment : Fragment() {

    /**
     * requireActivity is called on each access, so every lazy below needs the fragment attached at
     * first use.
     */
    private val app get() = requireActivity().application as TravelApp
    private val deviceRegionRepository by lazy { DeviceRegionRepositoryImpl(app) }
    private val regionPreferences by lazy { RegionPreferencesRepository(app) }
    private val isVpnEnabled by lazy { IsVpnEnabledUseCase(app) }
    /**
     * Set in onViewCreated before any row is added, so pick, reached only from a row, can read it.
     */
    private lateinit var suggested: List<Region>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ScrollView(inflater.context).apply {
            setBackgroundColor(Color.WHITE)
            addView(LinearLayout(context).apply { orientation = LinearLayout.VERTICAL })
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The list is the ScrollView's only child, added in onCreateView.
        val list = (view as ViewGroup).getChildAt(0) as ViewGroup
        val current = regionPreferences.get()
        // Built anew for each view; the use case decides the order of the rows.
        suggested = GetSuggestedCountriesUseCase(
            GetUserRegionUseCase(regionPreferences),
            DetectUserRegionUseCase(deviceRegionRepository, regionPreferences),
            deviceRegionRepository,
            regionPreferences,
        )().map(::Region)
        // Tracks the region stored before any pick, which can be null.
        TrackRegionDefinitionRequestUseCase(app.statisticsTracker, deviceRegionRepository, regionPreferences, isVpnEnabled)(current, suggested)
        suggested.forEach { list.addView(row(it.country)) }
        list.addView(TextView(list.context).apply {
            setPadding(PADDING, PADDING, PADDING, PADDING)
            setTextColor(Color.BLUE)
            setText(R.string.region_other_regions)
            setOnClickListener {
                // The row removes itself first, so the other countries are appended once per view.
                list.removeView(this)
                TrackOtherRegionsShowedUseCase(deviceRegionRepository, regionPreferences, isVpnEnabled, app.statisticsTracker)(current, suggested)
                // Every ISO country code, lowercased to match CountryIso, minus those already
                // suggested; a suggested "us" is not listed again.
                val others = java.util.Locale.getISOCountries().map { CountryIso(it.lowercase()) } - suggested.map { it.country }.toSet()
                // Sorted by display name in the default locale, not by code.
                others.sortedBy { it.name() }.forEach { list.addView(row(it)) }
            }
        })
    }

    private fun row(country: CountryIso) = TextView(requireContext()).apply {
        textSize = 16f
        setPadding(PADDING, PADDING, PADDING, PADDING)
        text = country.name()
        setOnClickListener { pick(country) }
    }

    private fun pick(country: CountryIso) {
        // Read again at tap time, so tracking gets the region as it is before this pick.
        val current = regionPreferences.get()
        TrackRegionDefinitionClickedUseCase(app.statisticsTracker, deviceRegionRepository, regionPreferences, isVpnEnabled)(current, country, suggested)
        // The region dialog at start is no settings screen: only a pick from the settings is a setting applied.
        requireArguments().getString(ARG_SOURCE)?.let(TrackSettingAppliedParameters.Source::valueOf)?.let { settingsSource ->
            app.statisticsTracker.track(TrackSettingsAppliedEvent) {
                service = "usercom"
                source = settingsSource
                // Null when no region was set before.
                changedFrom = current?.code
                changedTo = country.code
            }
        }
        // Stored after tracking, so the events above see the old region.
        app.appPreferences.appRegion.value = country.code
        app.appRouter.back()
    }

    /**
     * Locale uppercases the country, so the lowercase code works, and "us" gives the country's
     * name in the device's language.
     */
    private fun CountryIso.name() = java.util.Locale("", code).displayCountry

    companion object {
        /**
         * Holds the Source enum's name; pick turns it back with valueOf, and its absence means the
         * start dialog.
         */
        private const val ARG_SOURCE = "source"
        /**
         * In pixels, not dp, on all four sides of each row.
         */
        private const val PADDING = 32

        /** [source] is the settings screen that opens the picker, null for the region dialog at start. */
        fun create(source: TrackSettingAppliedParameters.Source?) =
            RegionFragment().apply { arguments = Bundle().apply { putString(ARG_SOURCE, source?.name) } }
    }
}

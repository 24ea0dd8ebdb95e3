/*
 * Declares the accessors shared by TicketComponent and SubscriptionTicketComponent, which both
 * extend this interface. Because it extends FlightInfoDependencies and
 * VirtualInterlineInformerDependencies, either ticket graph can act as the dependencies of the
 * flight info and virtual-interline informer screens. The functions here only name types, and the
 * graph supplies each one from its bindings.
 */
package cyvatix.context.flights.ticket.feature.details.di

import com.ixdelia.core.shortener.UrlShortener
import com.ixdelia.utils.AppBuildInfo
import cyvatix.common.network.placeholders.domain.repository.UrlPlaceholdersRepository
import cyvatix.common.places.service.repository.PlacesRepository
import cyvatix.context.flights.ticket.feature.sharing.domain.repository.TicketSharingParamsRepository
import cyvatix.context.flights.ticket.feature.sharing.domain.repository.TicketSharingRepository
import cyvatix.context.flights.ticket.feature.sharing.view.TicketSharingImageGenerator
import cyvatix.flights.search.flightinfo.di.FlightInfoDependencies
import cyvatix.flights.search.shared.view.cashbackamount.presentation.CashbackAmountViewModel
import cyvatix.flights.search.statistics.SearchStatistics
import cyvatix.flights.search.virtualinterline.informer.di.VirtualInterlineInformerDependencies
import cyvatix.library.clipboard.domain.ClipboardRepository
import cyvatix.library.navigation.AppRouter
import cyvatix.library.screenshotdetection.ScreenshotDetector
import cyvatix.shared.citizenship.api.UserCitizenshipRepository
import cyvatix.shared.formatter.measure.MeasureFormatterFactory
import cyvatix.shared.identification.data.repository.UserIdentificationPrefs
import cyvatix.shared.locale.domain.repository.CurrentLocaleRepository
import cyvatix.shared.notifications.NotificationUtils
import cyvatix.shared.travelrestrictions.restrictiondetails.domain.RestrictionDetailsStatistics
import cyvatix.shared.travelrestrictions.restrictiondetails.domain.repository.RestrictionsRepository
import ru.cyvatix.shared.region.domain.repository.UserRegionRepository

/**
 * What the graphs of both ticket screens give the screens opened from a ticket: flight info, the
 * virtual-interline informer, cashback, sharing and restrictions.
 */
internal interface TicketScreenComponent : FlightInfoDependencies, VirtualInterlineInformerDependencies {
    /**
     * appRouter() here and getAppRouter() below return the same type under two names, so both
     * resolve to the one AppRouter binding.
     */
    fun appRouter(): AppRouter
    fun placesRepository(): PlacesRepository
    fun restrictionsRepository(): RestrictionsRepository
    /**
     * TicketModule provides this type as RestrictionDetailsStatistics.TICKET, so restriction
     * details opened from either ticket screen carry the ticket value.
     */
    fun restrictionDetailsStatistics(): RestrictionDetailsStatistics
    fun userCitizenshipRepository(): UserCitizenshipRepository
    fun getAppRouter(): AppRouter
    /**
     * The same AppBuildInfo binding as TicketComponent.getBuildInfo, offered here under a second
     * name.
     */
    fun getAppBuildInfo(): AppBuildInfo
    fun getCurrentLocaleRepository(): CurrentLocaleRepository
    fun getClipboardRepository(): ClipboardRepository
    fun getNotificationUtils(): NotificationUtils
    fun getSearchStatistics(): SearchStatistics
    /**
     * The image generator and the two sharing repositories are grouped here because both ticket
     * screens use sharing.
     */
    fun getTicketSharingImageGenerator(): TicketSharingImageGenerator
    fun getTicketSharingRepository(): TicketSharingRepository
    fun getTicketSharingParamsRepository(): TicketSharingParamsRepository
    /**
     * URL placeholders and the shortener sit next to sharing; the sharing flow can use them to
     * build and shorten links.
     */
    fun getUrlPlaceholdersRepository(): UrlPlaceholdersRepository
    fun getUrlShortener(): UrlShortener
    fun getUserIdentificationPrefs(): UserIdentificationPrefs
    fun getUserRegionRepository(): UserRegionRepository
    /**
     * A factory again, so the cashback amount view model is created by the caller with its own
     * arguments.
     */
    fun getCashbackAmountViewModelFactory(): CashbackAmountViewModel.Factory
    fun getMeasureFormatterFactory(): MeasureFormatterFactory
    /**
     * Both ticket graphs expose the screenshot detector.
     */
    fun getScreenshotDetector(): ScreenshotDetector
}

/*
 * Hosts the flow's navigation graph and serves as both its router and its dependency source. Child
 * screens find this fragment, take a view model factory from it, and call its open, back and close
 * methods to move between screens. Every use case built here shares one repository, created lazily
 * from the application's server URL and a token supplier. Lazy fields are first read when a
 * factory's create runs, after the fragment is attached.
 */
package cyvatix.profile.findticket.ui

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import com.quaberen.travel.sdk.TravelApp
import cyvatix.library.dependencies.DependenciesProvider
import cyvatix.library.dependencies.HasDependenciesProvider
import cyvatix.library.dependencies.dependenciesProviderInstance
import cyvatix.library.dependencies.getDependenciesProvider
import cyvatix.profile.R
import cyvatix.profile.findticket.data.FindTicketRepository
import cyvatix.profile.findticket.domain.model.EventDescription
import cyvatix.profile.findticket.domain.usecase.AddLoggingEventUseCase
import cyvatix.profile.findticket.domain.usecase.ContactSupportUseCase
import cyvatix.profile.findticket.domain.usecase.CreateFindTicketAppealUseCase
import cyvatix.profile.findticket.domain.usecase.GenerateInstructionUseCase
import cyvatix.profile.findticket.domain.usecase.GetEmailInfoUseCase
import cyvatix.profile.findticket.domain.usecase.GetGateBookingsInfoUseCase
import cyvatix.profile.findticket.domain.usecase.GetSortedGatesInfoUseCase
import cyvatix.profile.findticket.domain.usecase.GetSupportRedirectCauseUseCase
import cyvatix.profile.findticket.domain.usecase.RemoveEventLogUseCase
import cyvatix.profile.findticket.statistics.FindTicketStatisticsTracker
import cyvatix.profile.findticket.ui.chooseseller.ChooseSellerScreenType
import cyvatix.profile.findticket.ui.chooseseller.ChooseSellerViewModel
import cyvatix.profile.findticket.ui.contactsupport.ContactSupportViewModel
import cyvatix.profile.findticket.ui.emailaccuracy.EmailAccuracyViewModel
import cyvatix.profile.findticket.ui.isallchecked.IsAllCheckedViewModel
import cyvatix.profile.flightsbookinginfo.domain.model.FlightsBookingInfoItem
import cyvatix.profile.flightsbookinginfo.domain.usecase.GetLastBookingInfoUseCase
import cyvatix.profile.home.di.ProfileFeatureDependencies

/**
 * The find-my-ticket flow, over the tabs: did the ticket come, is the email right, which seller,
 * then the seller's instruction or an appeal to support. Its screens share one navigation graph
 * and take their view models from here.
 */
class FindTicketHostFragment : NavHostFragment(), HasDependenciesProvider, FindTicketRouter {

    /**
     * Supplies the statistics tracker, the contact details repository and the app router used by
     * the members below.
     */
    private val profileDependencies by lazy { getDependenciesProvider(this).find<ProfileFeatureDependencies>() }

    /**
     * requireActivity throws if it is read before the fragment is attached; the lazy delegate
     * defers that read until first use.
     */
    val repository by lazy {
        val app = requireActivity().application as TravelApp
        // The token is passed as a lambda, so it is read each time the repository calls it, not
        // once here.
        FindTicketRepository(app, app.buildInfo.findTicketServerUrl) { app.userIdentificationPrefs.getToken() }
    }
    private val tracker by lazy { FindTicketStatisticsTracker(profileDependencies.statisticsTracker) }
    /**
     * One logging use case instance is handed to every view model that takes one.
     */
    private val addLoggingEvent by lazy { AddLoggingEventUseCase(repository) }
    private val removeEventLog by lazy { RemoveEventLogUseCase(repository) }

    /**
     * Adds this fragment to its own provider, so child screens can look it up by type with
     * find<FindTicketHostFragment>().
     */
    override val dependenciesProvider: DependenciesProvider by dependenciesProviderInstance { add(this@FindTicketHostFragment) }

    /**
     * Each create call builds a fresh view model. The view model gets this fragment as its router
     * and use cases over the shared repository.
     */
    val isAllCheckedViewModelFactory = object : IsAllCheckedViewModel.Factory {
        override fun create() =
            IsAllCheckedViewModel(GetLastBookingInfoUseCase(repository), this@FindTicketHostFragment, addLoggingEvent, removeEventLog, tracker)
    }

    val emailAccuracyViewModelFactory = object : EmailAccuracyViewModel.Factory {
        override fun create() = EmailAccuracyViewModel(this@FindTicketHostFragment, addLoggingEvent, removeEventLog, tracker)
    }

    /**
     * The screen type comes from the screen's arguments, set by openChooseSellerScreen. Seller
     * lookup, bookings and instruction generation all go through the same repository.
     */
    val chooseSellerViewModelFactory = object : ChooseSellerViewModel.Factory {
        override fun create(screenType: ChooseSellerScreenType) = ChooseSellerViewModel(
            screenType,
            GetSortedGatesInfoUseCase(repository),
            this@FindTicketHostFragment,
            addLoggingEvent,
            GetGateBookingsInfoUseCase(repository),
            GenerateInstructionUseCase(repository),
            tracker,
        )
    }

    /**
     * Email info combines the cached email from the profile's contact details with this flow's
     * log.
     */
    val contactSupportViewModelFactory = object : ContactSupportViewModel.Factory {
        override fun create() = ContactSupportViewModel(
            this@FindTicketHostFragment,
            GetSupportRedirectCauseUseCase(repository),
            CreateFindTicketAppealUseCase(repository),
            addLoggingEvent,
            ContactSupportUseCase(repository),
            tracker,
            GetEmailInfoUseCase(profileDependencies.contactDetailsRepository, repository),
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must follow super.onCreate, which creates the nav controller. The graph's start
        // destination opens first.
        navController.setGraph(R.navigation.find_ticket_nav_graph)
    }

    override fun back() {
        // popBackStack returns false when nothing is left to pop, so back on the first screen
        // leaves the whole flow.
        if (!navController.popBackStack()) close()
    }

    override fun close() {
        // Leaves the flow through the app's router instead of popping within this graph.
        profileDependencies.appRouter.back()
    }

    override fun openAskSellerNameScreen() {
        navController.navigate(R.id.askSellerNameFragment)
    }

    fun openChooseSellerScreen(screenType: ChooseSellerScreenType) {
        // The enum travels as its name string, and the choose-seller screen reads it back with
        // valueOf.
        navController.navigate(R.id.chooseSellerFragment, bundleOf(ARG_SCREEN_TYPE to screenType.name))
    }

    /**
     * This is not declared in FindTicketRouter; screens such as ChatFragment call it on the host
     * directly.
     */
    fun openEmailAccuracyScreen() {
        navController.navigate(R.id.emailAccuracyFragment)
    }

    override fun openContactSupportScreen() {
        navController.navigate(R.id.contactSupportFragment)
    }

    override fun openInstructionScreen(canContactSupport: Boolean, sessionId: String) {
        // Both values become arguments of the instruction screen under the keys below.
        navController.navigate(R.id.instructionFragment, bundleOf(ARG_CAN_CONTACT_SUPPORT to canContactSupport, ARG_SESSION_ID to sessionId))
    }

    /**
     * Only the description's text and three fields of the booking are passed. The chat screen
     * reads them back under these keys.
     */
    override fun openChatScreen(source: EventDescription, flightsBookingInfo: FlightsBookingInfoItem) {
        navController.navigate(
            R.id.chatFragment,
            bundleOf(
                ARG_SOURCE to source.text,
                ARG_GATE_NAME to flightsBookingInfo.gateName,
                ARG_BOOKING_ID to flightsBookingInfo.bookingId,
                ARG_EMAIL to flightsBookingInfo.email,
            ),
        )
    }

    /**
     * These argument keys are shared by the navigate calls here and the screens that read them, so
     * changing one breaks the reading side.
     */
    companion object {
        const val ARG_SCREEN_TYPE = "screen_type"
        const val ARG_CAN_CONTACT_SUPPORT = "can_contact_support"
        const val ARG_SESSION_ID = "session_id"
        const val ARG_SOURCE = "source"
        const val ARG_GATE_NAME = "gate_name"
        const val ARG_BOOKING_ID = "booking_id"
        const val ARG_EMAIL = "email"
    }
}

/*
 * Holds the sign-in screen's state and turns the screen's actions into state updates, one-shot
 * events and calls on the app's dependencies. The provider list and privacy law are fixed at
 * construction from the region code. A login click sets inProgress and starts the provider call in
 * viewModelScope. onLoginResult then clears the flag and sends an event, and results arriving
 * through OnActivityResult take the same path.
 */
package cyvatix.profile.auth.impl.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixdelia.core.socialauth.api.SocialLoginResult
import com.ixdelia.core.socialauth.api.SocialNetworkCode
import cyvatix.context.profile.shared.privacy.domain.entity.PrivacyLaw
import cyvatix.profile.auth.impl.di.LoginFeatureDependencies
import cyvatix.profile.auth.impl.interactor.LoginVariantsRepository
import cyvatix.shared.statistics.api.StatisticsEvent
import cyvatix.shared.statistics.api.StatisticsParam
import cyvatix.shared.statistics.api.TrackingSystemData
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The sign-in screen: the providers of the app type and region (the first [SHORT_LIST_SIZE] until
 * "other variants" is clicked), a sign-in per click through the providers, the newsletter choice
 * and the legal pages.
 */
internal class AuthViewModel(
    private val initialParams: AuthInitialParams,
    private val dependencies: LoginFeatureDependencies,
    loginVariantsRepository: LoginVariantsRepository,
) : ViewModel() {

    private val regionCode = dependencies.userRegionCode()
    /**
     * The comparison ignores case, so "ru" counts as well.
     */
    private val fullVariants = loginVariantsRepository.getFullLoginVariants(isRussian = regionCode.equals("RU", true))

    private val mutableState = MutableStateFlow(
        LoginState(
            preset = initialParams.screenPreset,
            authVariantsState = variantsState(full = fullVariants.size <= SHORT_LIST_SIZE),
            inProgress = false,
            isSubscribedToNewsletter = false,
            privacyLaw = PrivacyLaw.ofRegion(regionCode),
        )
    )
    val state: StateFlow<LoginState> = mutableState

    /**
     * Buffered, so trySend doesn't suspend. receiveAsFlow hands each event to one collector, and
     * events sent with no collector wait in the buffer.
     */
    private val eventChannel = Channel<AuthViewEvent>(Channel.BUFFERED)
    val events: Flow<AuthViewEvent> = eventChannel.receiveAsFlow()

    private fun variantsState(full: Boolean) = AuthVariantsState(
        authVariants = if (full) fullVariants else fullVariants.take(SHORT_LIST_SIZE),
        isListFull = full,
    )

    fun handleAction(action: AuthViewAction) {
        when (action) {
            is AuthViewAction.LoginButtonClicked -> login(action.socialNetworkCode)
            // No action shrinks the list again once it is full.
            AuthViewAction.OtherVariantsClicked -> mutableState.update { it.copy(authVariantsState = variantsState(full = true)) }
            AuthViewAction.NewsletterCardClicked -> mutableState.update { it.copy(isSubscribedToNewsletter = !it.isSubscribedToNewsletter) }
            AuthViewAction.LicenseAgreementClicked -> dependencies.openLicenseAgreement()
            AuthViewAction.PrivacyPolicyClicked -> dependencies.openPrivacyPolicy()
            AuthViewAction.BackClicked -> dependencies.closeLogin()
            is AuthViewAction.OnActivityResult ->
                dependencies.socialAuthProvider.onActivityResult(action.requestCode, action.resultCode, action.data)
                    ?.let(::onLoginResult)
        }
    }

    /** One sign-in at a time; offline gives NoInternet without asking the provider. */
    private fun login(network: SocialNetworkCode) {
        // A click while a sign-in runs is dropped.
        if (state.value.inProgress) return
        if (!dependencies.deviceDataProvider.isInternetAvailable) {
            eventChannel.trySend(AuthViewEvent.NoInternet)
            return
        }
        // Tracked before the provider call, so clicks that end in cancel or failure count too,
        // while offline clicks do not.
        dependencies.statisticsTracker.trackEvent(
            LoginClickedEvent,
            mapOf(
                SOURCE to initialParams.referringScreen.value,
                SOCIAL_NETWORK to network.code,
                NEWSLETTER to state.value.isSubscribedToNewsletter,
            ),
        )
        // Set before launching, so a second click that comes before the coroutine runs is already
        // refused.
        mutableState.update { it.copy(inProgress = true) }
        viewModelScope.launch { onLoginResult(dependencies.socialAuthProvider.login(network)) }
    }

    private fun onLoginResult(result: SocialLoginResult) {
        // Cleared for every result kind, before the event is sent.
        mutableState.update { it.copy(inProgress = false) }
        when (result) {
            is SocialLoginResult.Success -> {
                eventChannel.trySend(AuthViewEvent.LoginSuccessful)
                dependencies.closeLogin()
            }
            SocialLoginResult.Cancelled -> eventChannel.trySend(AuthViewEvent.LoginCancelled)
            SocialLoginResult.NoInternet -> eventChannel.trySend(AuthViewEvent.NoInternet)
            is SocialLoginResult.Failed -> eventChannel.trySend(AuthViewEvent.CommonError)
        }
    }

    /** Made by the login component, with the params that the fragment was opened with. */
    class Factory(
        private val dependencies: LoginFeatureDependencies,
        private val loginVariantsRepository: LoginVariantsRepository,
    ) {
        fun create(initialParams: AuthInitialParams) = AuthViewModel(initialParams, dependencies, loginVariantsRepository)
    }

    private object LoginClickedEvent : StatisticsEvent(
        trackingSystemData = TrackingSystemData.Snowplow(action = "clicked", category = "login", label = "social_network")
    )

    companion object {
        const val SHORT_LIST_SIZE = 3
        private val SOURCE = StatisticsParam.CustomParam("source")
        private val SOCIAL_NETWORK = StatisticsParam.CustomParam("social_network")
        private val NEWSLETTER = StatisticsParam.CustomParam("newsletter")
    }
}

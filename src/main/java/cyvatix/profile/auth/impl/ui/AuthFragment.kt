/*
 * Hosts the login screen. It builds a Dagger component that survives configuration changes and
 * creates an AuthViewModel from the fragment arguments. Every user action (back, provider buttons,
 * legal links, newsletter card, activity results) goes to viewModel.handleAction. View-model state
 * redraws the titles and the provider list while the view is started, and one-shot events show
 * toasts or an error dialog while it is resumed. Callers should build the fragment through create,
 * so that initialParams is set before the view model is first read.
 */
package cyvatix.profile.auth.impl.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import cyvatix.common.ui.util.launchWhenResumed
import cyvatix.common.ui.util.launchWhenStarted
import cyvatix.context.profile.shared.privacy.domain.entity.PrivacyLaw
import cyvatix.library.android.content.showToast
import cyvatix.library.android.dispatcher.addBackPressedDispatcher
import cyvatix.library.android.viewmodel.viewModelInstance
import cyvatix.library.dependencies.DependenciesProvider
import cyvatix.library.dependencies.HasDependenciesProvider
import cyvatix.library.dependencies.dependenciesProviderInstance
import cyvatix.library.dependencies.find
import cyvatix.library.dialog.showGoofyDialog
import cyvatix.library.fragmentargs.argument
import cyvatix.library.nonconfiguration.nonConfigurationInstance
import cyvatix.library.viewbinding.viewBinding
import cyvatix.profile.auth.api.domain.entity.LoginStatisticsSource
import cyvatix.profile.auth.api.ui.model.AuthScreenPreset
import cyvatix.profile.auth.impl.R
import cyvatix.profile.auth.impl.databinding.FragmentAuthBinding
import cyvatix.profile.auth.impl.di.DaggerLoginComponent
import cyvatix.profile.auth.impl.di.LoginComponent
import cyvatix.profile.auth.impl.di.LoginFeatureDependencies
import kotlinx.coroutines.flow.onEach
import ru.cyvatix.core.strings.R as CoreStrings

internal class AuthFragment : Fragment(R.layout.fragment_auth), HasDependenciesProvider {

    /**
     * Kept in the fragment arguments by the argument delegate. It is read when the view model is
     * first created, so it must be set before then, as create does.
     */
    var initialParams: AuthInitialParams by argument()

    /**
     * Exposes the login component to screens that look up their dependencies through this
     * fragment.
     */
    override val dependenciesProvider: DependenciesProvider by dependenciesProviderInstance {
        add(component)
    }

    /**
     * Held as a non-configuration instance, so rotation reuses the same component instead of
     * rebuilding it. find resolves LoginFeatureDependencies from the enclosing providers.
     */
    val component: LoginComponent by nonConfigurationInstance {
        DaggerLoginComponent
            .factory()
            .create(find<LoginFeatureDependencies>())
    }

    /**
     * Created lazily on first access, from the component's factory and initialParams.
     */
    val viewModel: AuthViewModel by viewModelInstance {
        component.authViewModelFactory.create(initialParams)
    }

    val binding: FragmentAuthBinding by viewBinding(FragmentAuthBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returning true marks back as consumed, so only the view model decides whether the screen
        // closes.
        addBackPressedDispatcher {
            viewModel.handleAction(AuthViewAction.BackClicked)
            true
        }
    }

    /**
     * Results of provider sign-in flows go to the view model unchanged, request code included.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        viewModel.handleAction(AuthViewAction.OnActivityResult(requestCode, resultCode, data))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(binding)
        setupAuthVariants(binding)
        // State is collected only while the view is started and events only while it is resumed,
        // so toasts and dialogs appear only when the screen is in front. Both collections end with
        // the view lifecycle.
        viewModel.state.onEach { state -> render(binding, state) }.launchWhenStarted(viewLifecycleOwner)
        viewModel.events.onEach { event -> handleEvent(event) }.launchWhenResumed(viewLifecycleOwner)
    }

    fun setupToolbar(binding: FragmentAuthBinding) {
        binding.toolbar.setNavigationOnClickListener {
            viewModel.handleAction(AuthViewAction.BackClicked)
        }
    }

    /**
     * Wires the click callbacks once per view; the list contents arrive later through render.
     */
    fun setupAuthVariants(binding: FragmentAuthBinding) {
        with(binding.authVariantsView) {
            setupAuthVariantsList { socialNetworkCode ->
                viewModel.handleAction(AuthViewAction.LoginButtonClicked(socialNetworkCode))
            }
            setupOtherVariantsButton {
                viewModel.handleAction(AuthViewAction.OtherVariantsClicked)
            }
            setupLegalFooter(
                onLicenseAgreementClick = {
                    viewModel.handleAction(AuthViewAction.LicenseAgreementClicked)
                },
                onPrivacyPolicyClick = {
                    viewModel.handleAction(AuthViewAction.PrivacyPolicyClicked)
                }
            )
            setupNewsletterCard {
                viewModel.handleAction(AuthViewAction.NewsletterCardClicked)
            }
        }
    }

    /**
     * Runs on every state emission and rewrites every view field each time.
     */
    fun render(binding: FragmentAuthBinding, state: LoginState) {
        binding.authTitleTextView.text = getTitle(state.preset)
        binding.authSubtitleTextView.text = getSubtitle(state.preset)
        renderAuthVariants(binding, state)
    }

    fun getTitle(preset: AuthScreenPreset): String {
        return when (preset) {
            AuthScreenPreset.General -> getString(CoreStrings.string.profile_authorization_title)
            AuthScreenPreset.Premium -> getString(CoreStrings.string.profile_authorization_premium_title)
        }
    }

    fun getSubtitle(preset: AuthScreenPreset): String {
        return when (preset) {
            AuthScreenPreset.General -> getString(CoreStrings.string.profile_authorization_subtitle)
            AuthScreenPreset.Premium -> getString(CoreStrings.string.profile_authorization_premium_subtitle)
        }
    }

    fun renderAuthVariants(binding: FragmentAuthBinding, state: LoginState) = with(binding.authVariantsView) {
        setAuthVariants(state.authVariantsState.authVariants)
        // When isListFull is true the other-variants button is hidden; when it is false the button
        // is shown.
        setOtherVariantsButtonVisible(!state.authVariantsState.isListFull)
        setInProgress(state.inProgress)
        setCheckboxChecked(state.isSubscribedToNewsletter)
        // CCPA gets its own newsletter wording, and every other privacy law uses the default text.
        setCheckboxText(
            when (state.privacyLaw) {
                PrivacyLaw.CCPA -> getString(CoreStrings.string.profile_auth_subscribe_to_newsletter_ccpa)
                else -> getString(CoreStrings.string.profile_auth_subscribe_to_newsletter)
            }
        )
    }

    /**
     * Three of the events show a toast, and CommonError opens the error dialog.
     */
    fun handleEvent(event: AuthViewEvent) {
        when (event) {
            AuthViewEvent.LoginSuccessful -> {
                requireContext().showToast(CoreStrings.string.toast_login_successfull)
            }
            AuthViewEvent.LoginCancelled -> {
                requireContext().showToast(CoreStrings.string.toast_login_was_cancelled)
            }
            AuthViewEvent.NoInternet -> {
                requireContext().showToast(CoreStrings.string.search_toast_no_internet_connection)
            }
            AuthViewEvent.CommonError -> {
                showErrorDialog()
            }
        }
    }

    /**
     * The fixed key identifies this dialog to showGoofyDialog.
     */
    private fun showErrorDialog() {
        showGoofyDialog(
            key = DIALOG_KEY_LOGIN_ERROR,
            title = getString(CoreStrings.string.dialog_title_error),
            message = getString(CoreStrings.string.error_common_login_error),
            positiveButtonText = getString(CoreStrings.string.label_close)
        )
    }

    companion object {

        /**
         * Sets initialParams on a new instance and returns it typed as Fragment.
         */
        fun create(
            referringScreen: LoginStatisticsSource,
            screenPreset: AuthScreenPreset
        ): Fragment = AuthFragment().apply {
            initialParams = AuthInitialParams(
                referringScreen = referringScreen,
                screenPreset = screenPreset
            )
        }

        private const val DIALOG_KEY_LOGIN_ERROR = "LOGIN_ERROR_DIALOG_KEY"
    }
}

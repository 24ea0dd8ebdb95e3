/*
 * Declares the sign-in screen's model: the immutable state the view model publishes, the actions
 * the screen sends it and the one-shot events it sends back.
 */
package cyvatix.profile.auth.impl.ui

import android.content.Intent
import com.ixdelia.core.socialauth.api.SocialNetworkCode
import cyvatix.context.profile.shared.privacy.domain.entity.PrivacyLaw
import cyvatix.profile.auth.api.ui.model.AuthScreenPreset

/** The providers shown, and whether they are all the providers there are. */
data class AuthVariantsState(
    val authVariants: List<SocialNetworkCode>,
    val isListFull: Boolean,
)

/**
 * Replaced as a whole through copy in each update. inProgress is true from a login click until its
 * result.
 */
data class LoginState(
    val preset: AuthScreenPreset,
    val authVariantsState: AuthVariantsState,
    val inProgress: Boolean,
    val isSubscribedToNewsletter: Boolean,
    val privacyLaw: PrivacyLaw,
)

sealed class AuthViewAction {
    data class LoginButtonClicked(val socialNetworkCode: SocialNetworkCode) : AuthViewAction()
    object OtherVariantsClicked : AuthViewAction()
    object LicenseAgreementClicked : AuthViewAction()
    object PrivacyPolicyClicked : AuthViewAction()
    object NewsletterCardClicked : AuthViewAction()
    object BackClicked : AuthViewAction()
    /**
     * Passed on to the social auth provider, and data may be null.
     */
    data class OnActivityResult(val requestCode: Int, val resultCode: Int, val data: Intent?) : AuthViewAction()
}

/**
 * Each event reaches the screen once, through the view model's channel.
 */
enum class AuthViewEvent { LoginSuccessful, LoginCancelled, NoInternet, CommonError }

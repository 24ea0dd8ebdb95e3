package cyvatix.profile.auth.impl.interactor

import com.ixdelia.core.socialauth.api.SocialNetworkCode

/** The sign-in providers that the login screen offers, in display order. */
internal interface LoginVariantsRepository {
    fun getFullLoginVariants(isRussian: Boolean): List<SocialNetworkCode>
}

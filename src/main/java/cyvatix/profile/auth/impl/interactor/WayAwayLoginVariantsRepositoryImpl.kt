/*
 * Returns a fixed provider list of Google then Facebook, whatever the Russian flag or the device
 * state.
 */
package cyvatix.profile.auth.impl.interactor

import com.ixdelia.core.socialauth.api.SocialNetworkCode

internal class WayAwayLoginVariantsRepositoryImpl : LoginVariantsRepository {
    fun fullLoginVariants(): List<SocialNetworkCode> {
        return listOfNotNull(
            SocialNetworkCode.GOOGLE,
            SocialNetworkCode.FACEBOOK,
        )
    }

    /**
     * isRussian is ignored here.
     */
    override fun getFullLoginVariants(isRussian: Boolean): List<SocialNetworkCode> {
        return fullLoginVariants()
    }
}

/*
 * Builds the ordered list of social login providers to offer, keeping some of them only when the
 * Russian flag is set or a matching app is found on the device through DeviceDataProvider.
 */
package cyvatix.profile.auth.impl.interactor

import cyvatix.shared.device.DeviceDataProvider
import cyvatix.shared.externalapplications.ExternalApplication
import cyvatix.shared.statistics.propertytracker.params.ExternalAppsParams.ExternalApp
import com.ixdelia.core.socialauth.api.SocialNetworkCode

internal class CyvatixLoginVariantsRepositoryImpl(
    private val deviceDataProvider: DeviceDataProvider
) : LoginVariantsRepository {
    /**
     * List order is the display order. A failed takeIf check gives null, which listOfNotNull
     * drops, so the other entries stay in place. Example: with isRussian false and only Twitter
     * installed, the result is GOOGLE, FACEBOOK, TWITTER. MAIL_RU appears only when isRussian is
     * true, and TWITTER depends only on the installed app.
     */
    fun fullLoginVariants(isRussian: Boolean): List<SocialNetworkCode> =
        listOfNotNull(
            SocialNetworkCode.GOOGLE,
            (SocialNetworkCode.VKONTAKTE).takeIf { isRussian || isInstalled(ExternalApplication.VKONTAKTE) },
            SocialNetworkCode.FACEBOOK,
            (SocialNetworkCode.MAIL_RU).takeIf { isRussian },
            (SocialNetworkCode.YANDEX).takeIf { isRussian || isYandexAppInstalled() },
            (SocialNetworkCode.ODNOKLASSNIKI).takeIf { isRussian || isInstalled(ExternalApplication.ODNOKLASSNIKI) },
            SocialNetworkCode.TWITTER.takeIf { isInstalled(ExternalApplication.TWITTER) }
        )

    override fun getFullLoginVariants(isRussian: Boolean): List<SocialNetworkCode> =
        fullLoginVariants(isRussian)

    /**
     * Checks the device for the package id of the given enum entry.
     */
    fun isInstalled(externalApplication: ExternalApplication): Boolean =
        deviceDataProvider.isAppInstalled(externalApplication.packageId)

    // True when any of the Yandex apps is installed on the device
    fun isYandexAppInstalled(): Boolean =
        setOf(
            ExternalApp.YANDEX_BROWSER,
            ExternalApp.YANDEX_GO,
            ExternalApp.YANDEX_MAIL
        ).any { deviceDataProvider.isAppInstalled(it.packageId) }
}

package cyvatix.context.premium.shared.subscription.data.datasource.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The landing's content: its settings, and the sections that the server sends. */
@Serializable
internal class LandingInfoDto(
    @SerialName("landing_settings")
    val landingSettings: LandingSettingsDto,
)

package cyvatix.profile.auth.impl.ui

import cyvatix.profile.auth.api.domain.entity.LoginStatisticsSource
import cyvatix.profile.auth.api.ui.model.AuthScreenPreset
import java.io.Serializable

/** What the sign-in screen is opened with (kept as its fragment argument). */
data class AuthInitialParams(
    val referringScreen: LoginStatisticsSource,
    val screenPreset: AuthScreenPreset,
) : Serializable

package cyvatix.profile.auth.api.domain.entity

/** The screen that opened the sign-in screen, as the login events name it. */
enum class LoginStatisticsSource(val value: String) {
    PROFILE("profile"),
    PREMIUM("premium"),
}

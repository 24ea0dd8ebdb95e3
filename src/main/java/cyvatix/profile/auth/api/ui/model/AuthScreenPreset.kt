package cyvatix.profile.auth.api.ui.model

/** The sign-in screen's texts: the general one, or the one that leads to premium. */
enum class AuthScreenPreset { General, Premium }

package cyvatix.shared.auth.domain.repository

/** The user's sign-in. */
interface AuthRepository {
    fun isLoggedIn(): Boolean
}

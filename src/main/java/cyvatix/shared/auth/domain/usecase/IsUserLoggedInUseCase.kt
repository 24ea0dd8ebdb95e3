/*
 * Reports whether the user is signed in by asking the auth repository.
 */
package cyvatix.shared.auth.domain.usecase

import cyvatix.shared.auth.domain.repository.AuthRepository

class IsUserLoggedInUseCase(private val authRepository: AuthRepository) {
    operator fun invoke(): Boolean = authRepository.isLoggedIn()
}

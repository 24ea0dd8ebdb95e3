package cyvatix.shared.guestia.domain.usecase

import cyvatix.shared.guestia.domain.entity.GuestiaProfile
import cyvatix.shared.guestia.domain.repository.GuestiaProfileRepository
import kotlin.coroutines.cancellation.CancellationException

public class RequestProfileUseCase(
    private val repository: GuestiaProfileRepository
) {
    public suspend operator fun invoke(): RequestProfileResult {
        // Any Throwable from the repository other than cancellation, errors included, becomes Failure,
        // so invoke reports failures as a result rather than by throwing.
        return try {
            val profile = repository.requestProfile()
            RequestProfileResult.Success(profile)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            RequestProfileResult.Failure(e)
        }
    }

    public sealed class RequestProfileResult {
        public data class Success(public val profile: GuestiaProfile) : RequestProfileResult()
        public data class Failure(public val error: Throwable) : RequestProfileResult()
    }
}

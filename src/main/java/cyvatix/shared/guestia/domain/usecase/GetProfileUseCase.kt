package cyvatix.shared.guestia.domain.usecase

import cyvatix.shared.guestia.domain.entity.GuestiaProfile

/**
 * The signed-in guest's profile as [currentProfile] holds it, or null while nobody is signed in.
 */
public class GetProfileUseCase(
    private val currentProfile: () -> GuestiaProfile?,
) {
    public operator fun invoke(): GuestiaProfile? = currentProfile()
}

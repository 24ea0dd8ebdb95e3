package cyvatix.shared.guestia.domain.repository

import cyvatix.shared.guestia.domain.entity.GuestiaProfile

public interface GuestiaProfileRepository {

    /** Asks the profile service for the guest's profile; throws when the request fails. */
    public suspend fun requestProfile(): GuestiaProfile
}

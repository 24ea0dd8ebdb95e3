package cyvatix.shared.guestia.domain.entity

/** The guest's profile on the profile service. */
public data class GuestiaProfile(
    public val id: String,
)

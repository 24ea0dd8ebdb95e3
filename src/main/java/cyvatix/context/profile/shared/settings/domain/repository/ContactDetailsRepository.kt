package cyvatix.context.profile.shared.settings.domain.repository

/** The user's contact details as last received from the profile service. */
interface ContactDetailsRepository {
    /** The email kept from the last profile response; null while none is known. */
    fun getCachedEmail(): String?
}

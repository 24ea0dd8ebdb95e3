package cyvatix.context.profile.shared.settings.domain.repository

/** The user's notification settings on the profile service. */
interface NotificationSettingsRepository {
    enum class Kind { PRICE_ALERT, MARKETING, PREMIUM }

    /** Email and push of [kind]: true for on, false for off, null where the user can't have it. */
    suspend fun get(kind: Kind): Pair<Boolean?, Boolean?>

    /** Sets the given switches of [kind]; a null one stays as it is. Fails when the service can't be reached. */
    suspend fun update(kind: Kind, email: Boolean?, push: Boolean?): Result<Unit>

    /** Why email notifications can't reach the user (no email, not confirmed); null when they can. */
    suspend fun getEmailStatus(): EmailStatus?

    enum class EmailStatus { NO_EMAIL, NOT_CONFIRMED }
}

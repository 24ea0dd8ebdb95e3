package cyvatix.shared.citizenship.api

/** The user's citizenship (a country code), null when the user has not told it. */
interface UserCitizenshipRepository {
    fun getCitizenship(): String?
}

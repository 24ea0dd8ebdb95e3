package cyvatix.library.util

/** Checks of contact details that the user types. */
object ContactsUtil {
    private val email = Regex("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}")

    fun isValidEmail(value: String): Boolean = email.matches(value.trim())
}

package cyvatix.shared.validation.requisites

/** A bank identification code: 9 digits. */
object BikValidator {
    operator fun invoke(bik: String): Boolean = bik.length == 9 && bik.all(Char::isDigit)
}

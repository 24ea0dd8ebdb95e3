package cyvatix.shared.validation.requisites

/** A bank account number: 20 digits. */
object AccountNumberValidator {
    operator fun invoke(number: String): Boolean = number.length == 20 && number.all(Char::isDigit)
}

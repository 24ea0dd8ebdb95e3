package cyvatix.shared.validation.requisites

/** A bank's correspondent account number: 20 digits starting with 301. */
object CorrAccountNumberValidator {
    operator fun invoke(number: String): Boolean =
        number.length == 20 && number.all(Char::isDigit) && number.startsWith("301")
}

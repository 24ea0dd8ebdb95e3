package cyvatix.shared.validation.requisites

/** A bank agreement number: 10 digits. */
object TinkoffAgreementNumberValidator {
    operator fun invoke(number: String): Boolean = number.length == 10 && number.all(Char::isDigit)
}

package cyvatix.shared.validation.requisites

/** A postal code: 3 to 10 Latin letters, digits, spaces or hyphens, starting with a letter or digit. */
object ZipCodeValidator {
    private val zipCode = Regex("[A-Za-z0-9][A-Za-z0-9 -]{2,9}")

    operator fun invoke(zipCode: String): Boolean = this.zipCode.matches(zipCode)
}

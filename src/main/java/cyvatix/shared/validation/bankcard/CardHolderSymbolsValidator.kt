package cyvatix.shared.validation.bankcard

/** The payer's name as on a card: Latin letters, spaces, hyphens, dots and apostrophes. */
object CardHolderSymbolsValidator {
    private val symbols = Regex("[A-Za-z .'-]+")

    operator fun invoke(cardHolder: String): Boolean = symbols.matches(cardHolder)
}

package cyvatix.shared.validation.bankcard

/**
 * Validates the payer's name.
 */
object CardHolderLengthValidator {
    // The minimum length of the payer's name is 2 characters
    operator fun invoke(cardHolder: String): Boolean {
        // Splits on single spaces only, so extra spaces or a middle name fail.
        val split = cardHolder.split(" ")
        if (split.size != 2) {
            return false
        }
        return split.all { it.length >= 2 }
    }
}

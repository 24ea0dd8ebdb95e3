/*
 * Checks the bank card validators by calling each one on accepted and rejected strings. It also
 * checks that PaymentSystem picks a system from the card number's prefix and length, and returns
 * null on empty input.
 */
package cyvatix.shared.validation

import cyvatix.shared.validation.bankcard.CardHolderLengthValidator
import cyvatix.shared.validation.bankcard.CardNumberValidator
import cyvatix.shared.validation.bankcard.CardSecurityCodeValidator
import cyvatix.shared.validation.requisites.AccountNumberPrefixValidator
import cyvatix.shared.validation.utils.PaymentSystem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class BankCardValidatorsTest {

    @Test
    fun `card number takes 12 to 19 digits that pass the Luhn check`() {
        // 16 digits that pass the Luhn check are accepted.
        assertTrue(CardNumberValidator("4111111111111111"))
        assertTrue(CardNumberValidator("2200123456789019"))
        // Changing the last digit breaks the checksum.
        assertFalse(CardNumberValidator("4111111111111112"))
        // Four digits are below the 12-digit minimum.
        assertFalse(CardNumberValidator("4111"))
        // Spaces are not stripped, so the valid number written with spaces is rejected.
        assertFalse(CardNumberValidator("4111 1111 1111 1111"))
    }

    @Test
    fun `security code, holder and account prefix`() {
        // Three or four digits are accepted. Two digits, or a letter, are rejected.
        assertTrue(CardSecurityCodeValidator("123"))
        assertTrue(CardSecurityCodeValidator("1234"))
        assertFalse(CardSecurityCodeValidator("12"))
        assertFalse(CardSecurityCodeValidator("12a"))

        // A two-word holder is accepted. A single word, a one-letter word and a double space are
        // each rejected.
        assertTrue(CardHolderLengthValidator("IVAN PETROV"))
        assertFalse(CardHolderLengthValidator("IVAN"))
        assertFalse(CardHolderLengthValidator("I PETROV"))
        assertFalse(CardHolderLengthValidator("IVAN  PETROV"))

        // One account number prefix is accepted and another is rejected.
        assertTrue(AccountNumberPrefixValidator("40817810099910004312"))
        assertFalse(AccountNumberPrefixValidator("30101810400000000225"))
    }

    @Test
    fun `payment system by the longest matching prefix and the length`() {
        assertEquals(PaymentSystem.MIR, PaymentSystem.fromCardNumber("2200123456789012"))
        assertEquals(PaymentSystem.VISA, PaymentSystem.fromCardNumber("4111111111111111"))
        // The same prefix gives Visa Electron at 16 digits but Visa at 13, so the length decides
        // between matching prefixes.
        assertEquals(PaymentSystem.VISA_ELECTRON, PaymentSystem.fromCardNumber("4026000000000000"))
        assertEquals(PaymentSystem.VISA, PaymentSystem.fromCardNumber("4026000000000"))
        assertEquals(PaymentSystem.UKR_CARD, PaymentSystem.fromCardNumber("6040010000000000"))
        assertEquals(PaymentSystem.DINERS_CLUB_EN_ROUTE, PaymentSystem.fromCardNumber("999999999999999"))
        // An empty number matches no system and gives null.
        assertNull(PaymentSystem.fromCardNumber(""))
    }
}

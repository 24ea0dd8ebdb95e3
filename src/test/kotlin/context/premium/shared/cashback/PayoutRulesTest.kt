/*
 * Unit-tests the payout arithmetic and the payout form's field checks without an Android runtime.
 * The use cases are built directly and invoked. The field checks read from the Inputs fake and
 * report through the Errors fake, which records every report in call order, so one list at the end
 * of each test asserts the whole sequence. Amounts are RUB prices built through the rub helper.
 */
package context.premium.shared.cashback

import context.premium.shared.cashback.payout.domain.CalculateCommissionAmountUseCase
import context.premium.shared.cashback.payout.domain.CreatePayoutParamsUseCase
import context.premium.shared.cashback.payout.domain.DetermineIsPayoutAvailableUseCase
import context.premium.shared.cashback.payout.extensions.safeMinus
import context.premium.shared.cashback.payout.ui.model.CarbonOffsetTier
import context.premium.shared.inputs.domain.entity.ValidationError
import cyvatix.context.premium.feature.cashback.payout.domain.entity.AccountNumberValidationError
import cyvatix.context.premium.feature.cashback.payout.domain.entity.CardHolderValidationError
import cyvatix.context.premium.feature.cashback.payout.domain.repository.InputsRepository
import cyvatix.context.premium.feature.cashback.payout.domain.repository.ValidationErrorsRepository
import cyvatix.context.premium.feature.cashback.payout.domain.usecase.inputs.bankaccount.accountnumber.CheckAccountNumberInputUseCase
import cyvatix.context.premium.feature.cashback.payout.domain.usecase.inputs.bankaccount.accountnumber.ValidateAccountNumberPrefixUseCase
import cyvatix.context.premium.feature.cashback.payout.domain.usecase.inputs.bankaccount.bankname.CheckBankNameInputUseCase
import cyvatix.context.premium.feature.cashback.payout.domain.usecase.inputs.bankaccount.bik.CheckBikInputUseCase
import cyvatix.context.premium.feature.cashback.payout.domain.usecase.inputs.bankaccount.corraccountnumber.CheckCorrAccountNumberInputUseCase
import cyvatix.context.premium.feature.cashback.payout.domain.usecase.inputs.bankaccount.receivername.CheckReceiverNameInputUseCase
import cyvatix.context.premium.feature.cashback.payout.domain.usecase.inputs.bankcard.number.CheckCardNumberInputUseCase
import cyvatix.context.premium.feature.cashback.payout.domain.usecase.inputs.tinkoff.CheckTinkoffAgreementNumberInputUseCase
import cyvatix.context.premium.shared.subscription.domain.entity.Balance
import cyvatix.context.premium.shared.subscription.domain.entity.CarbonOffsetParams
import cyvatix.context.premium.shared.subscription.domain.entity.PayoutCommission
import cyvatix.context.premium.shared.subscription.domain.entity.PayoutParams
import cyvatix.context.premium.shared.subscription.domain.entity.PayoutPayment
import cyvatix.context.premium.shared.subscription.domain.entity.PayoutRules
import cyvatix.context.premium.shared.subscription.domain.entity.Rate
import cyvatix.shared.price.domain.entity.CurrencyCode
import cyvatix.shared.price.domain.entity.Price
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Payout maths (commission, params, availability) and the payout requisites' checks. */
class PayoutRulesTest {
    private val rub = CurrencyCode("RUB")
    private fun rub(value: Double) = Price(value, rub)
    /**
     * A fixed card that every payout params expectation carries through unchanged.
     */
    private val card = PayoutPayment.BankCard("4111111111111111")

    @Test
    fun `commission is fixed plus percent, lifted to the minimum, in one currency`() {
        val calculate = CalculateCommissionAmountUseCase()
        val fixed = Rate.Fixed(10.0, rub)
        val percent = Rate.Percent(2.0)
        // 2 % of 1000 is 20, and with the fixed 10 that gives 30. With a minimum of 50 the result
        // is lifted to 50.
        assertEquals(rub(30.0), calculate(rub(1000.0), PayoutCommission(fixed, percent, null)))
        assertEquals(rub(50.0), calculate(rub(1000.0), PayoutCommission(fixed, percent, Rate.Fixed(50.0, rub))))
        val usd = Rate.Fixed(10.0, CurrencyCode("USD"))
        // A fixed part in USD against a RUB amount makes the call fail instead of returning a
        // price.
        assertEquals(true, runCatching { calculate(rub(1000.0), PayoutCommission(usd, null, null)) }.isFailure)
    }

    @Test
    fun `payout params take the offset off the balance, floored at zero`() {
        val create = CreatePayoutParamsUseCase()
        val balance = Balance(100.0, rub)
        // With no offset, or with a zero one, the whole balance is requested as
        // FullCashbackPayout.
        assertEquals(PayoutParams.FullCashbackPayout(rub(100.0), card), create(balance, null, card))
        assertEquals(PayoutParams.FullCashbackPayout(rub(100.0), card), create(balance, CarbonOffsetParams(rub(0.0)), card))
        val offset = CarbonOffsetParams(rub(30.0))
        // An offset of 30 leaves 100 − 30 = 70 requested, as Mixed with the offset kept.
        assertEquals(PayoutParams.Mixed(rub(70.0), card, offset), create(balance, offset, card))
        // An offset of 150 exceeds the balance, so the requested cashback is floored to 0, as
        // safeMinus does for 5 − 8.
        assertEquals(rub(0.0), (create(balance, CarbonOffsetParams(rub(150.0)), card) as PayoutParams.Mixed).requestedCashback)
        assertEquals(0.0, 5.0.safeMinus(8.0), 0.0)
    }

    @Test
    fun `the CO2 tier is MAX only for the whole amount, then one step per fifth, ZERO for nothing`() {
        assertEquals(
            listOf(
                CarbonOffsetTier.MAX, CarbonOffsetTier.FIVE, CarbonOffsetTier.FOUR, CarbonOffsetTier.THREE,
                CarbonOffsetTier.TWO, CarbonOffsetTier.ONE, CarbonOffsetTier.ZERO,
            ),
            listOf(100.0, 99.0, 60.0, 40.0, 20.0, 10.0, 0.0).map { CarbonOffsetTier.get(it, 100.0) },
        )
    }

    @Test
    fun `payout is available within inclusive bounds and never for zero`() {
        val available = DetermineIsPayoutAvailableUseCase()
        // An amount equal to the minimum counts as available.
        assertTrue(available(rub(100.0), PayoutRules(rub(100.0), rub(5000.0))))
        // Zero is refused even when the minimum is also zero.
        assertFalse(available(rub(0.0), PayoutRules(rub(0.0), rub(5000.0))))
        // One above the maximum of 5000 is refused.
        assertFalse(available(rub(5001.0), PayoutRules(rub(100.0), rub(5000.0))))
    }

    /**
     * Fake input source: the card number and the agreement number come through their getters, and
     * the card holder name stays null.
     */
    private class Inputs(
        override var accountNumber: String? = null,
        override var bik: String? = null,
        override var bankName: String? = null,
        val card: String? = null,
        override var corrAccountNumber: String? = null,
        override var receiverName: String? = null,
        val tinkoff: String? = null,
    ) : InputsRepository {
        override var cardHolderName: String? = null
        override fun getCardNumber() = card
        override fun getTinkoffAgreementNumber() = tinkoff
    }

    /**
     * Fake error sink. Booleans from the bank name and receiver name checks, and error values from
     * the other checks, all go into one list, so a test sees the reports in order.
     */
    private class Errors : ValidationErrorsRepository {
        val emitted = mutableListOf<Any?>()
        override fun emitAccountNumberError(error: AccountNumberValidationError?) { emitted += error }
        override fun emitBikError(error: ValidationError?) { emitted += error }
        override fun emitCorrAccountNumberError(error: ValidationError?) { emitted += error }
        override fun emitBankNameError(isError: Boolean) { emitted += isError }
        override fun emitReceiverNameError(isError: Boolean) { emitted += isError }
        override fun emitCardNumberError(error: ValidationError?) { emitted += error }
        override fun emitCardHolderError(error: CardHolderValidationError?) { emitted += error }
        override fun emitTinkoffAgreementNumberError(error: ValidationError?) { emitted += error }
    }

    @Test
    fun `requisites checks emit an error or null and return only valid values`() {
        val errors = Errors()
        // An empty account number reports EMPTY and one with a wrong prefix reports
        // INVALID_PREFIX. A valid number reports null and is returned as entered.
        assertNull(CheckAccountNumberInputUseCase(Inputs(accountNumber = ""), errors)())
        assertNull(CheckAccountNumberInputUseCase(Inputs(accountNumber = "30101810400000000225"), errors)())
        assertEquals("40817810099910004312", CheckAccountNumberInputUseCase(Inputs(accountNumber = "40817810099910004312"), errors)())
        // The prefix check alone runs on partial input: one digit reports null, two digits report
        // INVALID_PREFIX. It returns nothing the test uses.
        ValidateAccountNumberPrefixUseCase(Inputs(accountNumber = "4"), errors)()
        ValidateAccountNumberPrefixUseCase(Inputs(accountNumber = "30"), errors)()
        // A blank bank name reports true, and a blank BIK reports EMPTY.
        assertNull(CheckBankNameInputUseCase(Inputs(bankName = "  "), errors)())
        assertNull(CheckBikInputUseCase(Inputs(bik = " "), errors)())
        assertEquals("4111111111111111", CheckCardNumberInputUseCase(Inputs(card = "4111111111111111"), errors)())
        // Changing the last digit of the valid card number makes the check report INVALID and
        // return null.
        assertNull(CheckCardNumberInputUseCase(Inputs(card = "4111111111111112"), errors)())
        assertEquals(
            listOf(
                AccountNumberValidationError.EMPTY, AccountNumberValidationError.INVALID_PREFIX, null,
                null, AccountNumberValidationError.INVALID_PREFIX, true, ValidationError.EMPTY, null, ValidationError.INVALID,
            ),
            errors.emitted,
        )
    }

    @Test
    fun `corr account, receiver name and agreement number checks report blank, then invalid, and return valid text as entered`() {
        val errors = Errors()
        // A blank corr account reports EMPTY. The number accepted as an account number in the test
        // above reports INVALID here, and the one rejected there is returned.
        assertNull(CheckCorrAccountNumberInputUseCase(Inputs(corrAccountNumber = " "), errors)())
        assertNull(CheckCorrAccountNumberInputUseCase(Inputs(corrAccountNumber = "40817810099910004312"), errors)())
        assertEquals("30101810400000000225", CheckCorrAccountNumberInputUseCase(Inputs(corrAccountNumber = "30101810400000000225"), errors)())
        assertNull(CheckReceiverNameInputUseCase(Inputs(receiverName = "\t"), errors)())
        // A leading space survives: the name comes back untrimmed, with false reported.
        assertEquals(" Ivan Petrov", CheckReceiverNameInputUseCase(Inputs(receiverName = " Ivan Petrov"), errors)())
        // A null agreement number reports EMPTY like a blank one, five digits report INVALID, and
        // ten digits come back with null reported.
        assertNull(CheckTinkoffAgreementNumberInputUseCase(Inputs(tinkoff = null), errors)())
        assertNull(CheckTinkoffAgreementNumberInputUseCase(Inputs(tinkoff = "12345"), errors)())
        assertEquals("5012345678", CheckTinkoffAgreementNumberInputUseCase(Inputs(tinkoff = "5012345678"), errors)())
        assertEquals(
            listOf(ValidationError.EMPTY, ValidationError.INVALID, null, true, false, ValidationError.EMPTY, ValidationError.INVALID, null),
            errors.emitted,
        )
    }
}

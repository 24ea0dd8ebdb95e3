/*
 * Validates the stored card expiration date and reports the result. Blank input gives EMPTY; text
 * that does not parse with the validator's formatter, or that fails CardExpirationDateValidator
 * after passing through the interceptor, gives INVALID. The error, or null, is sent to the errors
 * repository before the date or null is returned.
 */
package cyvatix.context.premium.feature.payment.domain.usecase.inputs.cardexpirationdate

import cyvatix.context.premium.feature.payment.domain.repository.InputsRepository
import cyvatix.context.premium.feature.payment.domain.repository.ValidationErrorsRepository
import cyvatix.context.premium.feature.payment.domain.validation.CardExpirationDateInterceptor
import cyvatix.shared.validation.bankcard.CardExpirationDateValidator
import context.premium.shared.inputs.domain.entity.ValidationError
import java.time.YearMonth

class CheckCardExpirationDateInputUseCase(
    private val inputsRepository: InputsRepository,
    private val validationErrorsRepository: ValidationErrorsRepository,
    private val cardExpirationDateInterceptor: CardExpirationDateInterceptor,
) {
    operator fun invoke(): String? {
        val date = inputsRepository.cardExpirationDate

        val error = when {
            date.isNullOrBlank() -> ValidationError.EMPTY
            // The blank case is checked first, so validate only ever receives a non-blank String,
            // and the smart cast lets date be passed as non-null.
            !validate(date) -> ValidationError.INVALID
            else -> null
        }

        // The error is emitted on every call, and that includes null when the date passes.
        validationErrorsRepository.emitCardExpirationDateError(error)

        return if (error == null) date else null
    }

    fun validate(date: String): Boolean {
        val parsedMonth = runCatching {
            YearMonth.parse(date, CardExpirationDateValidator.formatter)
        }

        // Because && short-circuits, getOrThrow runs only after a successful parse, so it cannot
        // throw here; a parse failure simply yields false.
        return parsedMonth.isSuccess &&
            CardExpirationDateValidator(cardExpirationDateInterceptor(parsedMonth.getOrThrow()))
    }
}

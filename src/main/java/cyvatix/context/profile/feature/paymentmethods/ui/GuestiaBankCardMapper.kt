/*
 * Turns a payment-methods selection into the bank card kinds it covers, building a mutable list
 * that callers receive as a read-only List.
 */
package cyvatix.context.profile.feature.paymentmethods.ui

import cyvatix.shared.guestia.domain.entity.paymentmethods.GuestiaBankCard

object GuestiaBankCardMapper {

    fun GuestiaBankCard(selectedType: PaymentMethodsSelectedType): List<GuestiaBankCard> =
        mutableListOf<GuestiaBankCard>().apply {
            if (selectedType == PaymentMethodsSelectedType.ALL_SELECTED) {
                // ALL_SELECTED expands to every GuestiaBankCard constant in declaration order; a
                // selection matching none of the three checks yields an empty list.
                addAll(GuestiaBankCard.values())
            }
            if (selectedType == PaymentMethodsSelectedType.RU_CARD) {
                add(GuestiaBankCard.RU_CARD)
            }
            if (selectedType == PaymentMethodsSelectedType.WW_CARD) {
                add(GuestiaBankCard.WW_CARD)
            }
        }
}

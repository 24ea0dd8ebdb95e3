/*
 * Extension checks that classify a list of bank cards by which card kinds it holds.
 */
package cyvatix.shared.guestia.domain.entity.paymentmethods

public fun List<GuestiaBankCard>.hasAllCards(): Boolean =
    containsAll(GuestiaBankCard.values().asList())

/**
 * A list with RU_CARD twice has size 2, so this returns false.
 */
public fun List<GuestiaBankCard>.hasOnlyRuCard(): Boolean =
    size == 1 && contains(GuestiaBankCard.RU_CARD)

public fun List<GuestiaBankCard>.hasOnlyWorldWideCard(): Boolean =
    size == 1 && contains(GuestiaBankCard.WW_CARD)

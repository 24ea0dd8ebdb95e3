/*
 * Converts a SubscriptionProfileDto into the domain SubscriptionProfile. The subscriber, prices,
 * rates, guides, static info and referral go to their own mappers, and the simpler sections are
 * built inline. Optional sections stay null when the server omits them, while the subscriber,
 * cashback and static info are always mapped. String values such as cashback category, offer state
 * and button type and action are matched to enum names ignoring case, and each handles unknown
 * values in its own way.
 */
package cyvatix.context.premium.shared.subscription.data.mapper

import cyvatix.context.premium.shared.subscription.data.datasource.dto.PaymentInfoElementDto
import cyvatix.context.premium.shared.subscription.data.datasource.dto.SubscriptionProfileDto
import cyvatix.context.premium.shared.subscription.domain.entity.Cashback
import cyvatix.context.premium.shared.subscription.domain.entity.CashbackBalance
import cyvatix.context.premium.shared.subscription.domain.entity.CashbackCategory
import cyvatix.context.premium.shared.subscription.domain.entity.CashbackOffer
import cyvatix.context.premium.shared.subscription.domain.entity.CashbackOfferInfo
import cyvatix.context.premium.shared.subscription.domain.entity.CashbackOfferState
import cyvatix.context.premium.shared.subscription.domain.entity.Co2Info
import cyvatix.context.premium.shared.subscription.domain.entity.ExpiredSubscriptionInfo
import cyvatix.context.premium.shared.subscription.domain.entity.PaymentInfo
import cyvatix.context.premium.shared.subscription.domain.entity.PaymentInfoButton
import cyvatix.context.premium.shared.subscription.domain.entity.PaymentInfoElement
import cyvatix.context.premium.shared.subscription.domain.entity.ProfileSettings
import cyvatix.context.premium.shared.subscription.domain.entity.SubscriptionProfile
import cyvatix.context.premium.shared.subscription.domain.entity.Trap
import cyvatix.context.premium.shared.subscription.domain.entity.TrapCity

internal object SubscriptionProfileMapper {
    /**
     * autoRenewInfo is always mapped, but paymentMethod only when present. Both go through the
     * private PaymentInfoElement function below, which takes the DTO. ExpiredSubscriptionInfo,
     * Trap, TrapCity and Co2Info are filled by position in the order title, description, then the
     * rest.
     */
    fun SubscriptionProfile(dto: SubscriptionProfileDto) = SubscriptionProfile(
        profileSettings = ProfileSettings(dto.screenTitle),
        subscriber = SubscriberMapper.Subscriber(dto.subscriber),
        expiredSubscriptionInfo = dto.expiredSubscriptionInfo?.let { ExpiredSubscriptionInfo(it.title, it.description, it.buttonText) },
        paymentInfo = dto.paymentInfo?.let { info ->
            PaymentInfo(
                title = info.title,
                subtitle = info.subtitle,
                autoRenewInfo = PaymentInfoElement(info.autoRenewInfo),
                paymentMethod = info.paymentMethod?.let(::PaymentInfoElement),
            )
        },
        cashback = Cashback(
            balance = CashbackBalance(PriceMapper.Price(dto.cashback.done), PriceMapper.Price(dto.cashback.pending)),
            cashbackOffers = dto.cashback.offers.mapNotNull { offer ->
                val rate = RateMapper.Rate(offer.rate) ?: return@mapNotNull null
                // This is reached only with a usable rate. An offer whose rate RateMapper returns
                // null, such as a rate of type "bonus", has already been dropped by the early
                // return@mapNotNull, and the other offers keep their order. An unknown category
                // falls back to OTHER and an unknown state to AVAILABLE, so those strings never
                // drop an offer.
                CashbackOffer(
                    id = offer.id,
                    name = offer.name,
                    logoUrl = offer.logo.url,
                    description = offer.description,
                    category = CashbackCategory.entries.firstOrNull { it.name.equals(offer.category, true) } ?: CashbackCategory.OTHER,
                    offerInfo = CashbackOfferInfo.GeneralInfo(rate),
                    state = CashbackOfferState.entries.firstOrNull { it.name.equals(offer.state, true) } ?: CashbackOfferState.AVAILABLE,
                )
            },
        ),
        trap = dto.trap?.let { trap -> Trap(trap.title, trap.description, trap.cities.map { TrapCity(it.iata, it.name) }) },
        guides = dto.guides?.let(GuidesMapper::Guides),
        co2Info = dto.co2Info?.let { Co2Info(it.title, it.description, it.amount) },
        staticInfo = StaticInfoMapper.StaticInfo(dto.staticInfo),
        referral = dto.referral?.let(ReferralMapper::Referral),
    )

    /** A button whose type or action is unknown is left out. */
    private fun PaymentInfoElement(dto: PaymentInfoElementDto) = PaymentInfoElement(
        title = dto.title,
        subtitle = dto.subtitle,
        buttons = dto.buttons.mapNotNull { button ->
            val type = PaymentInfoButton.Type.entries.firstOrNull { it.name.equals(button.type, true) }
            // The type and the action are looked up on their own, each by entry name ignoring
            // case.
            val action = PaymentInfoButton.Action.entries.firstOrNull { it.name.equals(button.action, true) }
            // A button is kept only when both match: a single unknown value drops the whole
            // button, while the other buttons keep their order.
            if (type == null || action == null) null else PaymentInfoButton(button.label, type, action)
        },
    )
}

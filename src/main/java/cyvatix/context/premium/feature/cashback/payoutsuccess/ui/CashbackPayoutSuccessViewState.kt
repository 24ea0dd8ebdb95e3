package cyvatix.context.premium.feature.cashback.payoutsuccess.ui

import cyvatix.shared.measure.MeasureMetric
import cyvatix.shared.measure.unit.MassUnit
import java.time.LocalDate

/** What the payout success screen tells: when the money comes, and the CO2 offset, if any. */
sealed interface CashbackPayoutSuccessViewState {

    data class Regular(val estimationDate: LocalDate, val estimationDays: Int) : CashbackPayoutSuccessViewState

    sealed interface WithCo2Payout : CashbackPayoutSuccessViewState {
        val isDoubled: Boolean
        val co2Amount: MeasureMetric<MassUnit>

        /** The whole balance went to the CO2 offset. */
        data class Full(override val isDoubled: Boolean, override val co2Amount: MeasureMetric<MassUnit>) : WithCo2Payout

        /** A part went to the CO2 offset, the rest is paid out. */
        data class Partial(
            val estimationDate: LocalDate,
            val estimationDays: Int,
            override val isDoubled: Boolean,
            override val co2Amount: MeasureMetric<MassUnit>,
        ) : WithCo2Payout
    }
}

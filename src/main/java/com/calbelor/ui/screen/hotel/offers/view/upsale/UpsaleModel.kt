/*
 * Models upsell offers for the offers screen. Each kind carries the formatted price difference and
 * flags for showing the offer and its apply action, and UpsaleViewModel groups them into one list.
 */
package com.calbelor.ui.screen.hotel.offers.view.upsale

import com.calbelor.api.model.Proposal

/** An offer better than the best one for a little more: [price] is the difference. */
sealed class UpsaleModel {
    abstract val price: String
    abstract val show: Boolean
    /**
     * Whether the apply action is offered, separately from whether the upsale shows at all.
     */
    abstract val showApply: Boolean

    data class MealTypeUpsaleModel(
        override val price: String,
        override val showApply: Boolean,
        override val show: Boolean,
        val percent: Double,
        val adultsCount: Int,
        val childrenCount: Int,
        val nightsCount: Int,
        val mealType: Proposal.MealType,
        val hasRefundableUpsale: Boolean,
    ) : UpsaleModel()

    data class BedTypeUpsaleModel(
        override val showApply: Boolean,
        override val show: Boolean,
        override val price: String,
        val bedType: Proposal.BedType,
    ) : UpsaleModel()
}

data class UpsaleViewModel(val upsales: List<UpsaleModel>)

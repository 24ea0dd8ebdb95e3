/*
 * Turns an offer's option flags into text lines, each looked up through the string provider, in a
 * fixed order. Options that are absent give null and drop out of the list.
 */
package com.calbelor.ui.view.option

import com.calbelor.api.model.Proposal
import com.calbelor.strings.R
import com.ixdelia.utils.resources.StringProvider

/** One of an offer's options as a line ("Breakfast included", "Free cancellation"); [isPositive]: a plus. */
data class OptionModel(val text: String, val isPositive: Boolean = true)

/**
 * The offer's options as lines: meal, cancellation, payment, bed type (when [showBedTypes] or the
 * hotel's offers differ in it), Wi-Fi, private pool, view, dormitory, shared bathroom, smoking.
 */
fun Proposal.Options.toOptionModels(
    showBedTypes: Boolean,
    stringProvider: StringProvider,
    hotelOffers: List<Proposal>,
): List<OptionModel> {
    /**
     * Wraps a looked-up string in a line; only dormitory and shared bathroom pass isPositive
     * false.
     */
    fun option(resId: Int, isPositive: Boolean = true) = OptionModel(stringProvider.getString(resId), isPositive)
    /**
     * [DOUBLE, DOUBLE] gives one distinct value, so false; [DOUBLE, TWIN] gives two, so true; an
     * empty offer list gives false.
     */
    val bedTypesDiffer = hotelOffers.map { it.options.bedType }.distinct().size > 1
    /**
     * Each argument below is a line or null; listOfNotNull drops the nulls and keeps the argument
     * order.
     */
    return listOfNotNull(
        when (mealType) {
            // Having no meal gives no line at all, not a negative line.
            Proposal.MealType.NONE -> null
            Proposal.MealType.BREAKFAST -> option(R.string.hl_hotel_room_option_breakfast)
            Proposal.MealType.HALF_BOARD -> option(R.string.hl_hotel_room_option_half_board)
            Proposal.MealType.FULL_BOARD -> option(R.string.hl_hotel_room_option_full_board)
            Proposal.MealType.ALL_INCLUSIVE -> option(R.string.hl_hotel_room_option_all_inclusive)
            Proposal.MealType.ULTRA_ALL_INCLUSIVE -> option(R.string.hl_hotel_room_option_ultra_all_inclusive)
        },
        if (refundable) option(R.string.hl_hotel_room_option_refund) else null,
        if (payNow) option(R.string.hl_hotel_room_option_pay_now) else null,
        if (payLater) option(R.string.hl_hotel_room_option_pay_in_hotel) else null,
        when {
            // Unless bed types were asked for or the hotel's offers differ, no bed line is made,
            // even for DOUBLE or TWIN.
            !showBedTypes && !bedTypesDiffer -> null
            bedType == Proposal.BedType.DOUBLE -> option(R.string.hl_filter_bed_type_double)
            // Any bed type other than DOUBLE or TWIN also gives no line.
            bedType == Proposal.BedType.TWIN -> option(R.string.hl_filter_bed_type_twin)
            else -> null
        },
        if (freeWifi) option(R.string.hl_hotel_room_option_wifi) else null,
        if (privatePool) option(R.string.hl_filter_private_pool) else null,
        viewSentence.takeIf { it.isNotBlank() }?.let { OptionModel(it) },
        if (dormitory) option(R.string.hl_hotel_room_option_dormitory, isPositive = false) else null,
        if (sharedBathroom) option(R.string.hl_hotel_room_option_shared_bathroom, isPositive = false) else null,
        if (smoking) option(R.string.hl_filter_smoking) else null,
    )
}

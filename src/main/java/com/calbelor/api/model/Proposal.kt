/*
 * Models one hotel offer as the server's JSON gives it, with nested types for the room type, gate,
 * discount, taxes, free cancellations and room options. All of them are Java-serializable so an
 * offer can be passed whole. Fields with defaults may be missing from the JSON, while price,
 * priceInUsd, currency, roomId, gate and options must be present. MealType and BedType carry a
 * numeric rank besides their declaration order.
 */
package com.calbelor.api.model

import com.calbelor.api.model.SearchResultResponse.Highlight
import kotlinx.serialization.Serializable

/** One offer of a gate (an agency) for a room of a hotel; prices for the whole stay. */
@Serializable
data class Proposal(
    val price: Double,
    val priceBeforeTax: Double = 0.0,
    val priceInUsd: Double,
    val currency: String,
    val roomId: Int,
    val roomType: RoomType? = null,
    val gate: Gate,
    val discount: Discount? = null,
    val highlight: Highlight? = null,
    val taxes: List<Tax> = emptyList(),
    val refunds: List<Refund> = emptyList(),
    val options: Options,
) : java.io.Serializable {

    /**
     * The room type's name may be absent and then stays null.
     */
    @Serializable
    data class RoomType(val id: Int, val name: String? = null) : java.io.Serializable

    /**
     * A gate is identified by id and also has a display name and an order value. The search
     * analytics key gates by this name, upper-cased.
     */
    @Serializable
    data class Gate(val id: Int, val name: String, val order: Int) : java.io.Serializable

    @Serializable
    data class Discount(val oldPrice: Double, val changePercentage: Float) : java.io.Serializable

    @Serializable
    data class Tax(
        val description: String,
        val amount: Double,
        val currency: String,
        val excluded: Boolean,
    ) : java.io.Serializable

    /** A free cancellation until [before] (epoch seconds). */
    @Serializable
    data class Refund(val before: Long) : java.io.Serializable

    /**
     * Every option has a default, so an empty options object decodes to no meal, an unknown bed,
     * no rooms-left count and every flag false.
     */
    @Serializable
    data class Options(
        val mealType: MealType = MealType.NONE,
        val bedType: BedType = BedType.UNKNOWN,
        val refundable: Boolean = false,
        val dormitory: Boolean = false,
        val privatePool: Boolean = false,
        val viewSentence: String = "",
        val sharedBathroom: Boolean = false,
        val freeWifi: Boolean = false,
        val smoking: Boolean = false,
        val hotelWebsite: Boolean = false,
        val payLater: Boolean = false,
        val payNow: Boolean = false,
        val cardNotRequired: Boolean = false,
        val privatePrice: Boolean = false,
        /** Rooms left; 0 when unknown. */
        val available: Int = 0,
    ) : java.io.Serializable

    /** [rank]: the better the meal, the higher. */
    enum class MealType(val rank: Int) {
        /**
         * The ranks follow declaration order from 0 to 5, so rank and ordinal agree.
         */
        NONE(0),
        BREAKFAST(1),
        HALF_BOARD(2),
        FULL_BOARD(3),
        ALL_INCLUSIVE(4),
        ULTRA_ALL_INCLUSIVE(5),
    }

    enum class BedType(val rank: Int) {
        /**
         * The ranks run from 0 to 2 and also equal the ordinals.
         */
        UNKNOWN(0),
        TWIN(1),
        DOUBLE(2),
    }
}

/*
 * Builds domain Baggage values for checked bags and for hand bags from a legacy BaggageInfo.
 * mapBaggage and mapHandbags read matching fields through parallel extension helpers. These
 * helpers derive total weight, the three dimensions and their sum, and return null where the data
 * does not support a value.
 */
package cyvatix.context.flights.ticket.shared.adapter.subscriptions.features.baggage

import cyvatix.context.flights.ticket.shared.details.model.domain.model.Baggage
import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.BaggageInfo

class BaggageMapper {

    /**
     * weight keeps maxBagsKg (one bag's kg) as is, while totalWeight is that value times the bag
     * count.
     */
    fun mapBaggage(baggageDto: BaggageInfo): Baggage {
        return Baggage(
            count = baggageDto.maxBags,
            weight = baggageDto.maxBagsKg.toDouble(),
            totalWeight = baggageDto.baggageTotalWeight()?.toDouble(),
            length = baggageDto.baggageLength()?.toDouble(),
            width = baggageDto.baggageWidth()?.toDouble(),
            height = baggageDto.baggageHeight()?.toDouble(),
            sumDimension = baggageDto.baggageSumDimensions()?.toDouble()
        )
    }

    fun mapHandbags(baggageDto: BaggageInfo): Baggage {
        return Baggage(
            count = baggageDto.maxHandbags,
            weight = baggageDto.maxHandbagsKg.toDouble(),
            totalWeight = baggageDto.handbagsTotalWeight()?.toDouble(),
            length = baggageDto.handbagsLength()?.toDouble(),
            width = baggageDto.handbagsWidth()?.toDouble(),
            height = baggageDto.handbagsHeight()?.toDouble(),
            sumDimension = baggageDto.handbagsSumDimensions()?.toDouble()
        )
    }

    /**
     * Null when the per-bag weight is zero or negative. For example, 23 kg and 2 bags give 46,
     * while 0 kg gives null even though weight in mapBaggage stays 0.0.
     */
    fun BaggageInfo.baggageTotalWeight(): Int? =
        maxBagsKg.takeIf { it > 0 }?.times(maxBags)

    /**
     * Dimensions are read by position as length, width and height, so [55, 40, 20] gives 55, 40
     * and 20. With a single entry, length and height are the same value and width is null. With
     * two entries, height is the second value.
     */
    fun BaggageInfo.baggageLength(): Int? =
        bagsDimensions.firstOrNull()

    fun BaggageInfo.baggageWidth(): Int? =
        bagsDimensions.getOrNull(1)

    fun BaggageInfo.baggageHeight(): Int? =
        bagsDimensions.lastOrNull()

    /**
     * A sum is given only for exactly three entries, for example 115 for [55, 40, 20]. Any other
     * size, including empty, gives null.
     */
    fun BaggageInfo.baggageSumDimensions(): Int? =
        bagsDimensions.sum().takeIf { bagsDimensions.isNotEmpty() && bagsDimensions.size == 3 }

    /**
     * The hand-bag helpers below mirror the checked-bag ones, using the handbag count, weight and
     * dimension fields.
     */
    fun BaggageInfo.handbagsTotalWeight(): Int? =
        maxHandbagsKg.takeIf { it > 0 }?.times(maxHandbags)

    fun BaggageInfo.handbagsLength(): Int? =
        handbagsDimensions.firstOrNull()

    fun BaggageInfo.handbagsWidth(): Int? =
        handbagsDimensions.getOrNull(1)

    fun BaggageInfo.handbagsHeight(): Int? =
        handbagsDimensions.lastOrNull()

    fun BaggageInfo.handbagsSumDimensions(): Int? =
        handbagsDimensions.sum().takeIf { handbagsDimensions.isNotEmpty() && handbagsDimensions.size == 3 }

    companion object
}

package cyvatix.flights.search.common.ui

import cyvatix.context.flights.ticket.shared.details.model.domain.model.Baggage
import cyvatix.library.android.resource.TextModel
import cyvatix.library.formatter.measure.size.Size
import cyvatix.library.formatter.measure.size.SizeFormatter
import cyvatix.library.formatter.measure.size.SizeSystem

/** A bag's length × width × height, the last with its unit, e.g. "55 × 40 × 20 cm"; null unless all three are known. */
class BaggageDimensionsFormatter(private val sizeFormatter: SizeFormatter) {

    fun format(baggage: Baggage): TextModel? {
        val length = baggage.length ?: return null
        val width = baggage.width ?: return null
        val height = baggage.height ?: return null
        return TextModel.Raw("${length.toInt()} × ${width.toInt()} × ${sizeFormatter.format(Size(height.toInt(), SizeSystem.CENTIMETER))}")
    }
}

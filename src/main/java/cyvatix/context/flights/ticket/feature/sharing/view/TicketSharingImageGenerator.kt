/*
 * Renders a ticket to PNG bytes on a white canvas: one text line for each itinerary segment, then
 * a line with the carrier and price. PREVIEW halves every size.
 */
package cyvatix.context.flights.ticket.feature.sharing.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import cyvatix.context.flights.ticket.feature.sharing.domain.model.TicketSharingImageType
import cyvatix.context.flights.ticket.shared.details.model.domain.model.ItinerarySegment.SegmentStep.Flight
import cyvatix.context.flights.ticket.shared.details.model.domain.model.Ticket
import java.io.ByteArrayOutputStream
import java.time.format.DateTimeFormatter

/**
 * Draws the image a ticket is shared with (PNG): a line per way (its places and times) and the
 * price with its carrier. The preview is the same card at half the size.
 */
class TicketSharingImageGenerator {

    fun generate(ticket: Ticket, type: TicketSharingImageType): ByteArray {
        val lines = ticket.itinerary.map { segment ->
            val flights = segment.steps.filterIsInstance<Flight>()
            // Each segment must hold at least one Flight step, or first() throws. Flights A→B and
            // B→C give "A → B → C", with the first flight's departure and the last flight's
            // arrival.
            val places = (listOf(flights.first().origin) + flights.map { it.destination }).joinToString(" → ") { it.code.code }
            "$places  ${flights.first().departureDateTime.format(TIME)} – ${flights.last().arrivalDateTime.format(TIME)}"
        } + "${ticket.mainOperatingCarrier.name}  ${ticket.selectedOffer.unifiedPrice.value.toLong()} ${ticket.selectedOffer.unifiedPrice.currency.code.uppercase()}"
        val scale = if (type == TicketSharingImageType.PREVIEW) 0.5f else 1f
        val lineHeight = 48 * scale
        // The height leaves one spare line. Two segments give 3 lines, so FULL is 720×192 px and
        // PREVIEW is 360×96 px.
        val bitmap = Bitmap.createBitmap((720 * scale).toInt(), ((lines.size + 1) * lineHeight).toInt(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.rgb(0x1A, 0x23, 0x7E)
            textSize = 28 * scale
        }
        // Each line's baseline sits one line height below the previous one, starting one line
        // height from the top.
        lines.forEachIndexed { index, line -> canvas.drawText(line, 24 * scale, (index + 1) * lineHeight, paint) }
        return ByteArrayOutputStream().use { stream ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
            // PNG is lossless, so the quality argument of 100 does not change the output.
            stream.toByteArray()
        }
    }

    private companion object {
        /**
         * Day, month, hour and minute, with no year.
         */
        val TIME: DateTimeFormatter = DateTimeFormatter.ofPattern("dd.MM HH:mm")
    }
}

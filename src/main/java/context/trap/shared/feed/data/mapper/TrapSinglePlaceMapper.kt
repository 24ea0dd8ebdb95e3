/*
 * Maps a server place DTO to a map pin, pricing it in the given currency.
 */
package context.trap.shared.feed.data.mapper

import context.trap.shared.feed.data.dto.TrapSinglePlaceDto
import context.trap.shared.feed.domain.entity.TrapPin
import cyvatix.shared.price.domain.entity.CurrencyCode
import cyvatix.shared.price.domain.entity.Price

object TrapSinglePlaceMapper {
    /**
     * A missing price stays null rather than becoming zero; for example, 1500.0 with "EUR" gives
     * Price(1500.0, CurrencyCode("EUR")).
     */
    fun TrapPin(trapSinglePlace: TrapSinglePlaceDto, currencyCode: String) = TrapPin(
        id = trapSinglePlace.id,
        title = trapSinglePlace.title,
        latitude = trapSinglePlace.latitude,
        longitude = trapSinglePlace.longitude,
        price = trapSinglePlace.price?.let { Price(it, CurrencyCode(currencyCode)) },
    )
}

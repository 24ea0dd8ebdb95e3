/*
 * Converts payment method strings through PaymentMethodMapper into a set, so repeated methods end
 * up as a single entry.
 */
package cyvatix.context.flights.general.shared.engine.impl.processing.internal.mapper.filters.state

import cyvatix.context.flights.general.shared.engine.impl.processing.internal.mapper.PaymentMethodMapper
import cyvatix.context.flights.general.shared.engine.model.PaymentMethod

internal object PaymentMethodFilterStateMapper {
    fun map(dto: List<String>): Set<PaymentMethod> = dto.map { PaymentMethodMapper.map(it) }.toSet()
}

package cyvatix.context.flights.general.shared.directticketgrouping.domain.usecase

import cyvatix.context.flights.general.shared.directticketgrouping.domain.model.DirectTicketsGrouping
import cyvatix.context.flights.general.shared.directticketgrouping.domain.model.DirectTicketsSchedule
import cyvatix.context.flights.general.shared.engine.modelids.CarrierIata

/** The carrier's schedule of direct tickets in a grouping; null when it has none. */
class GetCarrierDirectTicketsScheduleUseCase {
    operator fun invoke(grouping: DirectTicketsGrouping, carrier: CarrierIata): DirectTicketsSchedule? =
        grouping.scheduleItems.firstOrNull { it.carrier.code == carrier }
}

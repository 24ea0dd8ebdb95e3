package cyvatix.flights.search.statistics.clickid

import cyvatix.flights.booking.model.DeviceClickId
import java.util.UUID

/** A new id for one click on "buy". */
class GenerateDeviceClickIdUseCase {

    operator fun invoke(): DeviceClickId = DeviceClickId(UUID.randomUUID().toString())
}

package cyvatix.context.flights.general.shared.engine.impl.service.model.result.response.badges

import cyvatix.context.flights.general.shared.engine.impl.service.model.NameDto
import kotlinx.serialization.Serializable

/** A badge that the server gives, with its text and its rank among badges. */
@Serializable
internal data class BadgeInfoDto(val type: String, val text: NameDto, val priority: Int = 0)

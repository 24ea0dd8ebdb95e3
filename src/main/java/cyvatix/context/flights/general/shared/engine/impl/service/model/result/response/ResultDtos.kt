package cyvatix.context.flights.general.shared.engine.impl.service.model.result.response

import cyvatix.context.flights.general.shared.engine.impl.service.model.AmountDto
import cyvatix.context.flights.general.shared.engine.impl.service.model.NameDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One way of a ticket: its flights, by index into the chunk's flight legs, and the stops between them. */
@Serializable
internal data class SegmentDto(
    @SerialName("flights") val flightsIndexes: List<Int>,
    val transfers: List<TransferDto> = emptyList(),
    val tags: List<String>? = null,
)

@Serializable
internal data class TransferDto(val tags: List<String>? = null)

@Serializable
internal data class TransferTermDto(val tags: List<String>? = null)

/** A flight leg; departure and arrival are local date-times with the airports' UTC offsets. */
@Serializable
internal data class FlightLegDto(
    val signature: String,
    val number: String,
    @SerialName("operating_carrier") val operatingCarrier: String,
    val origin: String,
    val destination: String,
    @SerialName("local_departure_date_time") val localDepartureDateTime: String,
    @SerialName("local_arrival_date_time") val localArrivalDateTime: String,
    @SerialName("departure_offset") val departureOffset: String = "Z",
    @SerialName("arrival_offset") val arrivalOffset: String = "Z",
    val equipment: String,
    /** The airports where the flight lands on its way with no change of plane. */
    @SerialName("technical_stops") val technicalStops: List<String> = emptyList(),
)

@Serializable
internal data class AirlineInfoDto(
    val name: NameDto,
    @SerialName("alliance_name") val allianceName: String? = null,
    @SerialName("is_lowcost") val isLowcost: Boolean = false,
)

@Serializable
internal data class EquipmentDto(val name: String)

@Serializable
internal data class AgentInfoDto(
    val name: NameDto,
    @SerialName("payment_methods") val paymentMethods: List<String> = emptyList(),
    @SerialName("mobile_version") val mobileVersion: Boolean = false,
    @SerialName("hide_proposals") val hideProposals: Boolean = false,
    @SerialName("airline_iatas") val airlineIatas: List<String>? = null,
    val assisted: Boolean = false,
)

@Serializable
internal data class SoftTicketsDto(val tickets: List<TicketDto>? = null)

/** The cheapest direct ticket of a route and the times direct flights leave. */
@Serializable
internal data class DirectFlightDto(val ticket: TicketDto, val schedule: List<ScheduleDto> = emptyList())

@Serializable
internal data class ScheduleDto(
    @SerialName("ticket_signatures") val ticketSignatures: List<String>,
    @SerialName("date_time") val dateTime: String,
)

@Serializable
internal data class CashbackDto(val amount: AmountDto? = null)

/** What a proposal gives on one flight; baggage and handbags as "NotIncluded", "Unknown" or e.g. "1PC23". */
@Serializable
internal data class FlightTermDto(
    @SerialName("seats_available") val seatsAvailable: Int? = null,
    val baggage: String? = null,
    val handbags: String? = null,
    @SerialName("marketing_carrier") val marketingCarrier: String? = null,
    @SerialName("trip_class") val tripClass: String = "Y",
)

@Serializable
internal data class ProposalOptionsDto(val refundable: Boolean? = null)

@Serializable
internal data class AcceptedCardDto(val type: String, val commission: Double = 0.0)

@Serializable
internal data class AdLabelDto(val text: String)

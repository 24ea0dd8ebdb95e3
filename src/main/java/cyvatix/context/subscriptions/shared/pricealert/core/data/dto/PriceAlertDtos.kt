package cyvatix.context.subscriptions.shared.pricealert.core.data.dto

import com.google.gson.annotations.SerializedName

/** A subscription's price: [value] now, [delta] since the last one. */
data class PriceDto(
    @SerializedName("value") val value: Long,
    @SerializedName("delta") val delta: Long = 0,
    @SerializedName("updated_at") val updatedAt: String? = null,
)

/** A leg of a subscription's route; the place types are "city" or "airport". */
data class SegmentDto(
    @SerializedName("origin") val origin: String,
    @SerializedName("origin_type") val originType: String = "city",
    @SerializedName("destination") val destination: String,
    @SerializedName("destination_type") val destinationType: String = "city",
    @SerializedName("date") val date: String,
)

/** A price subscription to a route and dates, as the price-alert server keeps it. */
data class ExtendedDirectionSubscriptionDto(
    @SerializedName("id") val id: String,
    @SerializedName("price") val price: PriceDto? = null,
    @SerializedName("segments") val segments: List<SegmentDto>,
    @SerializedName("adults") val adults: Int = 1,
    @SerializedName("children") val children: Int = 0,
    @SerializedName("infants") val infants: Int = 0,
    @SerializedName("trip_class") val tripClass: String = "Y",
    @SerializedName("created_at") val createdAt: String? = null,
    @SerializedName("updated_at") val updatedAt: String? = null,
    @SerializedName("notified_at") val notifiedAt: String? = null,
    @SerializedName("notification_required") val isNotificationRequired: Boolean = true,
    @SerializedName("ticket_subscription_notification_required") val isTicketSubscriptionNotificationRequired: Boolean = true,
    @SerializedName("new_price_received") val isNewPriceReceived: Boolean = false,
    @SerializedName("flexibility") val flexibility: Int? = null,
)

/** One flight of a subscribed ticket. */
data class TicketFlightDto(
    @SerializedName("origin") val origin: String,
    @SerializedName("destination") val destination: String,
    @SerializedName("operating_carrier") val operatingCarrier: String,
    @SerializedName("number") val number: String,
    @SerializedName("departure") val departureDateTime: String,
    @SerializedName("arrival") val arrivalDateTime: String,
)

/** A price subscription to one ticket: its flights by segment, for the route's params. */
data class TicketSubscriptionApiDto(
    @SerializedName("id") val id: String,
    @SerializedName("price") val price: PriceDto? = null,
    @SerializedName("direction_segments") val directionSegments: List<SegmentDto>,
    @SerializedName("ticket_segments") val ticketSegments: List<List<TicketFlightDto>>,
    @SerializedName("adults") val adults: Int = 1,
    @SerializedName("children") val children: Int = 0,
    @SerializedName("infants") val infants: Int = 0,
    @SerializedName("trip_class") val tripClass: String = "Y",
    @SerializedName("created_at") val createdAt: String? = null,
    @SerializedName("updated_at") val updatedAt: String? = null,
    @SerializedName("notified_at") val notifiedAt: String? = null,
)

/** The subscriptions that the server removed. */
data class SubscriptionsRemovedDto(
    @SerializedName("ids") val idsDto: IdsDto,
) {
    data class IdsDto(
        @SerializedName("ticket_subscription_ids") val ticketSubscriptionIds: List<String>,
        @SerializedName("direction_subscription_ids") val directionSubscriptionIds: List<String>,
    )
}

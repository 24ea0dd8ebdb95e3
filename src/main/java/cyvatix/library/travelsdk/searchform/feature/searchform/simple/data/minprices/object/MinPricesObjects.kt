package cyvatix.library.travelsdk.searchform.feature.searchform.simple.data.minprices.`object`

import com.google.gson.annotations.SerializedName
import java.util.Date

/** The cheapest price found for a trip on [departDate] (and back on [returnDate]). */
class DatePrice(
    @SerializedName("depart_date") val departDate: Date?,
    @SerializedName("return_date") val returnDate: Date?,
    @SerializedName("value") val price: Float,
)

class MinPricesResponse(@SerializedName("prices") val prices: List<DatePrice>)

/** The cheapest price to the city [destination] of a country. */
class Price(
    @SerializedName("destination") val destination: String,
    @SerializedName("destination_name") val destinationName: String?,
    @SerializedName("value") val value: Long,
)

class CountryLatestPricesResponse(@SerializedName("prices") val prices: List<Price>)

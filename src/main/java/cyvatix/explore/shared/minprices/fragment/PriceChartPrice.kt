/*
 * Models one price entry of a GraphQL fragment on the Price type, which the Apollo runtime reads
 * from a response and writes back. The companion's RESPONSE_FIELDS array is the index shared by
 * the reader factory invoke and by the marshaller: position N means the same field in both.
 * Parsing goes from a reader through invoke to a new instance, and serializing goes from an
 * instance through the marshaller to a ResponseWriter. equals, hashCode and toString cover all
 * nine properties, so instances compare by value.
 */
package cyvatix.explore.shared.minprices.fragment

import cyvatix.explore.shared.minprices.type.CustomType
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter

class PriceChartPrice(
  val __typename: String,
  val departDate: String,
  val destinationAirportData: String,
  val distance: Int?,
  val duration: Int,
  val originAirportData: String,
  val returnDate: String?,
  val value: Double,
  val numberOfChanges: Int
) {
  /**
   * Writes each property against the descriptor at the same index that invoke reads. departDate
   * and returnDate go through writeCustom so the DATE scalar adapter handles them, and a null
   * distance or returnDate is passed on as null.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer: ResponseWriter ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, departDate)
      writer.writeString(RESPONSE_FIELDS[2], destinationAirportData)
      writer.writeInt(RESPONSE_FIELDS[3], distance)
      writer.writeInt(RESPONSE_FIELDS[4], duration)
      writer.writeString(RESPONSE_FIELDS[5], originAirportData)
      writer.writeCustom(RESPONSE_FIELDS[6] as ResponseField.CustomTypeField, returnDate)
      writer.writeDouble(RESPONSE_FIELDS[7], value)
      writer.writeInt(RESPONSE_FIELDS[8], numberOfChanges)
    }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is PriceChartPrice) return false
    // boxed comparison, so NaN equals NaN and 0.0 differs from -0.0
    return __typename == other.__typename &&
        departDate == other.departDate &&
        destinationAirportData == other.destinationAirportData &&
        distance == other.distance &&
        duration == other.duration &&
        originAirportData == other.originAirportData &&
        returnDate == other.returnDate &&
        value.equals(other.value) &&
        numberOfChanges == other.numberOfChanges
  }

  /**
   * Folds the nine properties with the usual multiply-by-31 scheme, and a nullable property adds 0
   * when it is null. value uses Double.hashCode, which agrees with the boxed comparison in equals,
   * so equal instances get equal hashes.
   */
  override fun hashCode(): Int {
    var h = (__typename.hashCode())
    h = h * 31 + (departDate.hashCode())
    h = h * 31 + (destinationAirportData.hashCode())
    h = h * 31 + (distance?.hashCode() ?: 0)
    h = h * 31 + (duration.hashCode())
    h = h * 31 + (originAirportData.hashCode())
    h = h * 31 + (returnDate?.hashCode() ?: 0)
    h = h * 31 + (value.hashCode())
    h = h * 31 + (numberOfChanges.hashCode())
    return h
  }

  override fun toString(): String =
      "PriceChartPrice(__typename=$__typename, departDate=$departDate, destinationAirportData=$destinationAirportData, distance=$distance, duration=$duration, originAirportData=$originAirportData, returnDate=$returnDate, value=$value, numberOfChanges=$numberOfChanges)"

  companion object {
    @JvmField
    val FRAGMENT_DEFINITION: String = """
        fragment PriceChartPrice on Price {
          __typename
          departDate: depart_date
          destinationAirportData: destination_airport_iata
          distance
          duration
          originAirportData: origin_airport_iata
          returnDate: return_date
          value
          numberOfChanges: number_of_changes
        }
    """.trimIndent()

    /**
     * The fourth argument marks a field optional. Only distance (index 3) and returnDate (index 6)
     * are nullable, matching the constructor types. Reordering the entries would break the
     * index-based casts to CustomTypeField and the reads in invoke.
     */
    @JvmField
    val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("departDate", "depart_date", null, false,
            CustomType.DATE, null),
        ResponseField.forString("destinationAirportData", "destination_airport_iata", null,
            false, null),
        ResponseField.forInt("distance", "distance", null, true, null),
        ResponseField.forInt("duration", "duration", null, false, null),
        ResponseField.forString("originAirportData", "origin_airport_iata", null, false,
            null),
        ResponseField.forCustomType("returnDate", "return_date", null, true, CustomType.DATE,
            null),
        ResponseField.forDouble("value", "value", null, false, null),
        ResponseField.forInt("numberOfChanges", "number_of_changes", null, false, null)
    )

    /**
     * Builds an instance from a reader positioned on this fragment. Each non-optional field is
     * asserted with !!, so a null there raises NullPointerException, while distance and returnDate
     * stay null when the response has no value for them.
     */
    operator fun invoke(reader: ResponseReader): PriceChartPrice =
        PriceChartPrice(
            __typename = reader.readString(RESPONSE_FIELDS[0])!!,
            departDate = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!,
            destinationAirportData = reader.readString(RESPONSE_FIELDS[2])!!,
            distance = reader.readInt(RESPONSE_FIELDS[3]),
            duration = reader.readInt(RESPONSE_FIELDS[4])!!,
            originAirportData = reader.readString(RESPONSE_FIELDS[5])!!,
            returnDate = reader.readCustomType<String>(RESPONSE_FIELDS[6] as ResponseField.CustomTypeField),
            value = reader.readDouble(RESPONSE_FIELDS[7])!!,
            numberOfChanges = reader.readInt(RESPONSE_FIELDS[8])!!
        )
  }
}

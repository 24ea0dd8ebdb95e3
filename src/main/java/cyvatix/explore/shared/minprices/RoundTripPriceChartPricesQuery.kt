/*
 * Describes one round-trip price request. Compared with the one-way query, it also carries
 * return-date bounds and minimum and maximum stay lengths. To build a request, variables() feeds
 * its marshaller, which composeRequestBody uses to write the body. To read a response, parse hands
 * the JSON to the response parser, and responseFieldMapper builds Data, then each PricesRoundTrip,
 * then its Fragments, all on one reader. Variable names must be the same in the query document, in
 * the RESPONSE_FIELDS arguments, in valueMap and in the marshaller; otherwise the server gets
 * arguments it cannot resolve.
 */
package cyvatix.explore.shared.minprices

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.ScalarTypeAdapters.Companion.DEFAULT
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import cyvatix.explore.shared.minprices.fragment.PriceChartPrice
import cyvatix.explore.shared.minprices.type.CustomType
import cyvatix.explore.shared.minprices.type.TripClass
import kotlin.jvm.Transient
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * Apollo model of the RoundTripPriceChartPrices query: the prices of a route, each a PriceChartPrice fragment.
 */
data class RoundTripPriceChartPricesQuery(
  val origin: String,
  val destination: String,
  val departMonths: Input<List<String>> = Input.absent(),
  val departDateMin: Input<String> = Input.absent(),
  val departDateMax: Input<String> = Input.absent(),
  val returnDateMin: Input<String> = Input.absent(),
  val returnDateMax: Input<String> = Input.absent(),
  val directOnly: Boolean,
  val withBaggage: Boolean,
  val tripClass: TripClass,
  val minStayDuration: Input<Int> = Input.absent(),
  val maxStayDuration: Input<Int> = Input.absent(),
  val market: String,
  val currency: String,
  val limit: Int
) : Query<RoundTripPriceChartPricesQuery.Data, RoundTripPriceChartPricesQuery.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Every required variable is always present. Each optional one is present only when its Input
    // is defined, and a defined null still adds the key. With only minStayDuration =
    // Input.fromNullable(3), the map has nine keys: eight required ones plus minStayDuration.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["origin"] = this@RoundTripPriceChartPricesQuery.origin
      this["destination"] = this@RoundTripPriceChartPricesQuery.destination
      if (this@RoundTripPriceChartPricesQuery.departMonths.defined) {
        this["departMonths"] = this@RoundTripPriceChartPricesQuery.departMonths.value
      }
      if (this@RoundTripPriceChartPricesQuery.departDateMin.defined) {
        this["departDateMin"] = this@RoundTripPriceChartPricesQuery.departDateMin.value
      }
      if (this@RoundTripPriceChartPricesQuery.departDateMax.defined) {
        this["departDateMax"] = this@RoundTripPriceChartPricesQuery.departDateMax.value
      }
      // The return-date bounds are optional, like the departure ones. Absent means the key is not
      // sent at all, which differs from sending null.
      if (this@RoundTripPriceChartPricesQuery.returnDateMin.defined) {
        this["returnDateMin"] = this@RoundTripPriceChartPricesQuery.returnDateMin.value
      }
      if (this@RoundTripPriceChartPricesQuery.returnDateMax.defined) {
        this["returnDateMax"] = this@RoundTripPriceChartPricesQuery.returnDateMax.value
      }
      this["directOnly"] = this@RoundTripPriceChartPricesQuery.directOnly
      this["withBaggage"] = this@RoundTripPriceChartPricesQuery.withBaggage
      this["tripClass"] = this@RoundTripPriceChartPricesQuery.tripClass
      // Stay lengths are plain ints, so no custom scalar adapter is involved here.
      if (this@RoundTripPriceChartPricesQuery.minStayDuration.defined) {
        this["minStayDuration"] = this@RoundTripPriceChartPricesQuery.minStayDuration.value
      }
      if (this@RoundTripPriceChartPricesQuery.maxStayDuration.defined) {
        this["maxStayDuration"] = this@RoundTripPriceChartPricesQuery.maxStayDuration.value
      }
      this["market"] = this@RoundTripPriceChartPricesQuery.market
      this["currency"] = this@RoundTripPriceChartPricesQuery.currency
      this["limit"] = this@RoundTripPriceChartPricesQuery.limit
    }

    // Writes the variables into the JSON body. Date-typed fields pass through CustomType.DATE, so
    // the registered DATE adapter decides how they appear. Ints, booleans and strings are written
    // directly.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
        writer.writeString("origin", this@RoundTripPriceChartPricesQuery.origin)
        writer.writeString("destination", this@RoundTripPriceChartPricesQuery.destination)
        if (this@RoundTripPriceChartPricesQuery.departMonths.defined) {
          // If departMonths is defined but null, a null list is written. Otherwise each month goes
          // through the DATE adapter one by one, matching the [Date!] type in the document.
          writer.writeList("departMonths", this@RoundTripPriceChartPricesQuery.departMonths.value?.let { value ->
            InputFieldWriter.ListWriter { listItemWriter ->
              value.forEach { value ->
                listItemWriter.writeCustom(CustomType.DATE, value)
              }
            }
          })
        }
        if (this@RoundTripPriceChartPricesQuery.departDateMin.defined) {
          writer.writeCustom("departDateMin", CustomType.DATE, this@RoundTripPriceChartPricesQuery.departDateMin.value)
        }
        if (this@RoundTripPriceChartPricesQuery.departDateMax.defined) {
          writer.writeCustom("departDateMax", CustomType.DATE, this@RoundTripPriceChartPricesQuery.departDateMax.value)
        }
        // Return dates take the same DATE path as departure dates, so they must be in the form the
        // DATE adapter accepts.
        if (this@RoundTripPriceChartPricesQuery.returnDateMin.defined) {
          writer.writeCustom("returnDateMin", CustomType.DATE, this@RoundTripPriceChartPricesQuery.returnDateMin.value)
        }
        if (this@RoundTripPriceChartPricesQuery.returnDateMax.defined) {
          writer.writeCustom("returnDateMax", CustomType.DATE, this@RoundTripPriceChartPricesQuery.returnDateMax.value)
        }
        writer.writeBoolean("directOnly", this@RoundTripPriceChartPricesQuery.directOnly)
        writer.writeBoolean("withBaggage", this@RoundTripPriceChartPricesQuery.withBaggage)
        // Only the enum's rawValue reaches the server, while valueMap keeps the enum object
        // itself.
        writer.writeString("tripClass", this@RoundTripPriceChartPricesQuery.tripClass.rawValue)
        // Stay lengths are written with writeInt, matching the Int type the document declares for
        // them.
        if (this@RoundTripPriceChartPricesQuery.minStayDuration.defined) {
          writer.writeInt("minStayDuration", this@RoundTripPriceChartPricesQuery.minStayDuration.value)
        }
        if (this@RoundTripPriceChartPricesQuery.maxStayDuration.defined) {
          writer.writeInt("maxStayDuration", this@RoundTripPriceChartPricesQuery.maxStayDuration.value)
        }
        writer.writeString("market", this@RoundTripPriceChartPricesQuery.market)
        writer.writeString("currency", this@RoundTripPriceChartPricesQuery.currency)
        writer.writeInt("limit", this@RoundTripPriceChartPricesQuery.limit)
    }
  }

  /**
   * Sent as the query's identity when the body is composed with autoPersistQueries enabled.
   */
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Returns the data unchanged, since the query's data type and the type handed back are the same.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * The root of response reading: Data is built from the top-level reader, and it then reads the
   * pricesRoundTrip list.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  /**
   * The parsing overloads all end here: ByteString input is first wrapped in a Buffer, and calls
   * without adapters use DEFAULT. I/O failures from the source reach the caller as IOException.
   */
  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, DEFAULT)

  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, DEFAULT)

  /**
   * Composes a body that always includes the document and never asks for a persisted query, using
   * the caller's adapters.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(
    operation = this,
    autoPersistQueries = false,
    withQueryDocument = true,
    scalarTypeAdapters = scalarTypeAdapters
  )

  /**
   * The same body as above, with the DEFAULT scalar adapters.
   */
  override fun composeRequestBody(): ByteString = OperationRequestBodyComposer.compose(
    operation = this,
    autoPersistQueries = false,
    withQueryDocument = true,
    scalarTypeAdapters = DEFAULT
  )

  /**
   * Leaves both the persisted-query choice and the inclusion of the document to the caller.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(
    operation = this,
    autoPersistQueries = autoPersistQueries,
    withQueryDocument = withQueryDocument,
    scalarTypeAdapters = scalarTypeAdapters
  )

  /**
   * One round-trip price: the type name the server reports, plus the PriceChartPrice fields in
   * Fragments.
   */
  data class PricesRoundTrip(
    val __typename: String = "Price",
    val fragments: Fragments
  ) {
    // The type name and the fragment's fields are written into one object. This flat shape is the
    // same one the query's spread produces.
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@PricesRoundTrip.__typename)
      this@PricesRoundTrip.fragments.marshaller().marshal(writer)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
          )

      /**
       * If __typename is missing, the !! throws NullPointerException. Fragments is read from this
       * same reader, because the fragment's fields sit in the entry itself.
       */
      operator fun invoke(reader: ResponseReader): PricesRoundTrip = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        PricesRoundTrip(
          __typename = __typename,
          fragments = fragments
        )
      }
    }

    data class Fragments(
      val priceChartPrice: PriceChartPrice
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.priceChartPrice.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
            )

        /**
         * A null fragment result throws NullPointerException, so no parsed entry lacks its
         * PriceChartPrice.
         */
        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          val priceChartPrice = readFragment<PriceChartPrice>(RESPONSE_FIELDS[0]) { reader ->
            PriceChartPrice(reader)
          }!!
          Fragments(
            priceChartPrice = priceChartPrice
          )
        }
      }
    }
  }

  /**
   * Data from the response after executing this GraphQL operation
   */
  data class Data(
    val pricesRoundTrip: List<PricesRoundTrip>
  ) : Operation.Data {
    /**
     * Each entry goes into the pricesRoundTrip list as an object written by its own marshaller.
     */
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeList(RESPONSE_FIELDS[0], this@Data.pricesRoundTrip) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value.marshaller())}
      }
    }

    companion object {
      /**
       * The response name is pricesRoundTrip and the server field is prices_round_trip. Every
       * argument names the variable of the same name, fifteen in all, matching the fifteen
       * variables the document declares.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forList("pricesRoundTrip", "prices_round_trip", mapOf<String, Any?>("origin" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "origin"), "destination" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "destination"), "departMonths" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "departMonths"), "departDateMin" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "departDateMin"), "departDateMax" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "departDateMax"), "returnDateMin" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "returnDateMin"), "returnDateMax" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "returnDateMax"), "directOnly" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "directOnly"), "withBaggage" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "withBaggage"), "tripClass" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "tripClass"), "minStayDuration" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "minStayDuration"), "maxStayDuration" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "maxStayDuration"), "market" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "market"), "currency" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "currency"), "limit" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "limit")), false, null)
          )

      /**
       * Both the list and every entry must be non-null, or the !! throws NullPointerException. An
       * empty list parses to an empty Data list.
       */
      operator fun invoke(reader: ResponseReader): Data = reader.run {
        val pricesRoundTrip = readList<PricesRoundTrip>(RESPONSE_FIELDS[0]) { reader ->
          reader.readObject<PricesRoundTrip> { reader ->
            PricesRoundTrip(reader)
          }
        }!!.map { it!! }
        Data(
          pricesRoundTrip = pricesRoundTrip
        )
      }
    }
  }

  companion object {
    const val OPERATION_ID: String =
        "ffb4a3d1c92c3512c1ec09e8770781494b598cfc14302f61dae52de317dbab4f"

    /**
     * Variables are camelCase and fill snake_case parameters: directOnly feeds direct, and the
     * stay lengths feed min_stay_duration and max_stay_duration. The fragment definition is
     * appended so the spread resolves within the same request.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
          |query RoundTripPriceChartPrices(${'$'}origin: String!, ${'$'}destination: String!, ${'$'}departMonths: [Date!], ${'$'}departDateMin: Date, ${'$'}departDateMax: Date, ${'$'}returnDateMin: Date, ${'$'}returnDateMax: Date, ${'$'}directOnly: Boolean!, ${'$'}withBaggage: Boolean!, ${'$'}tripClass: TripClass!, ${'$'}minStayDuration: Int, ${'$'}maxStayDuration: Int, ${'$'}market: String!, ${'$'}currency: String!, ${'$'}limit: Int!) {
          |  pricesRoundTrip: prices_round_trip(params: {origin: ${'$'}origin, destination: ${'$'}destination, depart_months: ${'$'}departMonths, depart_date_min: ${'$'}departDateMin, depart_date_max: ${'$'}departDateMax, return_date_min: ${'$'}returnDateMin, return_date_max: ${'$'}returnDateMax, min_stay_duration: ${'$'}minStayDuration, max_stay_duration: ${'$'}maxStayDuration, direct: ${'$'}directOnly, with_baggage: ${'$'}withBaggage, trip_class: ${'$'}tripClass}, market: ${'$'}market, currency: ${'$'}currency, limit: ${'$'}limit) {
          |    __typename
          |    ...PriceChartPrice
          |  }
          |}
          |${PriceChartPrice.FRAGMENT_DEFINITION}
          """.trimMargin()
        )

    /**
     * Must stay equal to the operation name in the query document.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "RoundTripPriceChartPrices"
    }
  }
}

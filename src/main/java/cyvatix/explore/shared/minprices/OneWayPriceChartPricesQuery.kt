/*
 * Holds the variables of one one-way price request and writes them into the request body. It also
 * reads the response back into a Data with one PricesOneWay per price. When a request is sent,
 * variables() goes through the marshaller into composeRequestBody. When a response arrives, parse
 * hands the JSON to the response parser, which calls responseFieldMapper; that builds Data, then
 * each PricesOneWay, then its Fragments, all from the same reader. The query document, the
 * RESPONSE_FIELDS arguments and both variable writers must use the same variable names.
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
 * Apollo model of the OneWayPriceChartPrices query: the prices of a route, each a PriceChartPrice fragment.
 */
data class OneWayPriceChartPricesQuery(
  val origin: String,
  val destination: String,
  val departMonths: Input<List<String>> = Input.absent(),
  val departDateMin: Input<String> = Input.absent(),
  val departDateMax: Input<String> = Input.absent(),
  val directOnly: Boolean,
  val withBaggage: Boolean,
  val tripClass: TripClass,
  val market: String,
  val currency: String,
  val limit: Int
) : Query<OneWayPriceChartPricesQuery.Data, OneWayPriceChartPricesQuery.Data, Operation.Variables> {
  /**
   * The variables object is kept out of JVM serialization. Since it is declared in the body and
   * not in the constructor, it takes no part in the data class's equals and hashCode.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // An absent Input leaves its key out, while a defined Input adds its key even if its value is
    // null. With only departDateMin defined, the map has nine keys: the eight required variables
    // and departDateMin.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["origin"] = this@OneWayPriceChartPricesQuery.origin
      this["destination"] = this@OneWayPriceChartPricesQuery.destination
      if (this@OneWayPriceChartPricesQuery.departMonths.defined) {
        this["departMonths"] = this@OneWayPriceChartPricesQuery.departMonths.value
      }
      if (this@OneWayPriceChartPricesQuery.departDateMin.defined) {
        this["departDateMin"] = this@OneWayPriceChartPricesQuery.departDateMin.value
      }
      if (this@OneWayPriceChartPricesQuery.departDateMax.defined) {
        this["departDateMax"] = this@OneWayPriceChartPricesQuery.departDateMax.value
      }
      this["directOnly"] = this@OneWayPriceChartPricesQuery.directOnly
      this["withBaggage"] = this@OneWayPriceChartPricesQuery.withBaggage
      // The map holds the TripClass enum itself, but the marshaller below writes its rawValue
      // string.
      this["tripClass"] = this@OneWayPriceChartPricesQuery.tripClass
      this["market"] = this@OneWayPriceChartPricesQuery.market
      this["currency"] = this@OneWayPriceChartPricesQuery.currency
      this["limit"] = this@OneWayPriceChartPricesQuery.limit
    }

    // Writes the variables into the request body's JSON. Dates go through CustomType.DATE, so the
    // scalar adapter set for DATE formats them. Optional fields are skipped when absent, just as
    // in valueMap.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
        writer.writeString("origin", this@OneWayPriceChartPricesQuery.origin)
        writer.writeString("destination", this@OneWayPriceChartPricesQuery.destination)
        if (this@OneWayPriceChartPricesQuery.departMonths.defined) {
          // A departMonths defined as null writes a null list. Otherwise each month is written as
          // a DATE scalar, which matches the document's [Date!] type.
          writer.writeList("departMonths", this@OneWayPriceChartPricesQuery.departMonths.value?.let { value ->
            InputFieldWriter.ListWriter { listItemWriter ->
              value.forEach { value ->
                listItemWriter.writeCustom(CustomType.DATE, value)
              }
            }
          })
        }
        if (this@OneWayPriceChartPricesQuery.departDateMin.defined) {
          writer.writeCustom("departDateMin", CustomType.DATE, this@OneWayPriceChartPricesQuery.departDateMin.value)
        }
        if (this@OneWayPriceChartPricesQuery.departDateMax.defined) {
          writer.writeCustom("departDateMax", CustomType.DATE, this@OneWayPriceChartPricesQuery.departDateMax.value)
        }
        writer.writeBoolean("directOnly", this@OneWayPriceChartPricesQuery.directOnly)
        writer.writeBoolean("withBaggage", this@OneWayPriceChartPricesQuery.withBaggage)
        // TripClass is sent as its rawValue, the string the server's TripClass enum takes.
        writer.writeString("tripClass", this@OneWayPriceChartPricesQuery.tripClass.rawValue)
        writer.writeString("market", this@OneWayPriceChartPricesQuery.market)
        writer.writeString("currency", this@OneWayPriceChartPricesQuery.currency)
        writer.writeInt("limit", this@OneWayPriceChartPricesQuery.limit)
    }
  }

  /**
   * Identifies the query document to the server when the body is composed with autoPersistQueries.
   */
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * The response data and the data handed to callers are the same type, so it is returned as it
   * is.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Entry point of response reading: the root reader becomes Data, which then reads the
   * pricesOneWay list.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  /**
   * Every parse overload ends here. The ByteString overloads wrap their bytes in a Buffer, and the
   * overloads with no adapters use DEFAULT. IOException from reading the source reaches the
   * caller.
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
   * Sends the full document and no persisted-query hash, with the caller's scalar adapters.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(
    operation = this,
    autoPersistQueries = false,
    withQueryDocument = true,
    scalarTypeAdapters = scalarTypeAdapters
  )

  /**
   * Same as above, but with the DEFAULT scalar adapters.
   */
  override fun composeRequestBody(): ByteString = OperationRequestBodyComposer.compose(
    operation = this,
    autoPersistQueries = false,
    withQueryDocument = true,
    scalarTypeAdapters = DEFAULT
  )

  /**
   * Lets the caller choose whether the body carries the hash, the document, or both.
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
   * One price entry: its GraphQL type name, and its fields read through the PriceChartPrice
   * fragment.
   */
  data class PricesOneWay(
    val __typename: String = "Price",
    val fragments: Fragments
  ) {
    // Writes the type name and then the fragment's fields into the same object. This mirrors the
    // query, where the fragment is spread into the entry itself.
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@PricesOneWay.__typename)
      this@PricesOneWay.fragments.marshaller().marshal(writer)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
          )

      /**
       * The type name is required: if it is missing, the !! throws NullPointerException. The
       * fragment is read from this same reader and not from a nested object.
       */
      operator fun invoke(reader: ResponseReader): PricesOneWay = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        PricesOneWay(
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
         * The fragment is read from the entry's own fields. A null result throws
         * NullPointerException, so every parsed entry carries a PriceChartPrice.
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
    val pricesOneWay: List<PricesOneWay>
  ) : Operation.Data {
    /**
     * Writes each entry as an object of the pricesOneWay list, using its own marshaller.
     */
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeList(RESPONSE_FIELDS[0], this@Data.pricesOneWay) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value.marshaller())}
      }
    }

    companion object {
      /**
       * The field answers to the alias pricesOneWay and to the server field prices_one_way. Each
       * argument points to the variable of the same name, so renaming a variable means changing it
       * here, in valueMap, in the marshaller and in the document.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forList("pricesOneWay", "prices_one_way", mapOf<String, Any?>("origin" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "origin"), "destination" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "destination"), "departMonths" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "departMonths"), "departDateMin" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "departDateMin"), "departDateMax" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "departDateMax"), "directOnly" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "directOnly"), "withBaggage" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "withBaggage"), "tripClass" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "tripClass"), "market" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "market"), "currency" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "currency"), "limit" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "limit")), false, null)
          )

      /**
       * A null list or a null entry throws NullPointerException, so a parsed Data always holds
       * non-null entries. An empty list stays empty.
       */
      operator fun invoke(reader: ResponseReader): Data = reader.run {
        val pricesOneWay = readList<PricesOneWay>(RESPONSE_FIELDS[0]) { reader ->
          reader.readObject<PricesOneWay> { reader ->
            PricesOneWay(reader)
          }
        }!!.map { it!! }
        Data(
          pricesOneWay = pricesOneWay
        )
      }
    }
  }

  companion object {
    const val OPERATION_ID: String =
        "627bab6868bb5db8f1782a0a919ea7e7cb2fd6d8b8c30995ddbcfabea1f15175"

    /**
     * The document uses camelCase variables that are passed to snake_case parameters, and
     * directOnly feeds the direct parameter. The fragment's definition is appended to the
     * document, because the spread ...PriceChartPrice needs it in the same request. Minifying
     * removes the spacing before the document is sent.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
          |query OneWayPriceChartPrices(${'$'}origin: String!, ${'$'}destination: String!, ${'$'}departMonths: [Date!], ${'$'}departDateMin: Date, ${'$'}departDateMax: Date, ${'$'}directOnly: Boolean!, ${'$'}withBaggage: Boolean!, ${'$'}tripClass: TripClass!, ${'$'}market: String!, ${'$'}currency: String!, ${'$'}limit: Int!) {
          |  pricesOneWay: prices_one_way(params: {origin: ${'$'}origin, destination: ${'$'}destination, depart_months: ${'$'}departMonths, depart_date_min: ${'$'}departDateMin, depart_date_max: ${'$'}departDateMax, direct: ${'$'}directOnly, with_baggage: ${'$'}withBaggage, trip_class: ${'$'}tripClass}, market: ${'$'}market, currency: ${'$'}currency, limit: ${'$'}limit) {
          |    __typename
          |    ...PriceChartPrice
          |  }
          |}
          |${PriceChartPrice.FRAGMENT_DEFINITION}
          """.trimMargin()
        )

    /**
     * Must match the operation name in the query document.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "OneWayPriceChartPrices"
    }
  }
}

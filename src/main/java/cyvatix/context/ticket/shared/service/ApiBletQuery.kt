/*
 * Describes the ApiBlet GraphQL operation for Apollo: the constructor values become the query
 * variables, composeRequestBody sends them with the query text, and parse turns the JSON reply
 * into Data. Reading runs top-down through the nested companion invoke functions, from Data to
 * Ticket and on to the proposal, agent, price and passenger types, each reading its
 * RESPONSE_FIELDS by index. Each marshaller writes the same fields back in the same order. The
 * nested types are plain data classes with no shared state, and the query object does not change
 * once built.
 */
package cyvatix.context.ticket.shared.service

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.ScalarTypeAdapters.Companion.DEFAULT
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import cyvatix.context.ticket.shared.service.type.CustomType
import cyvatix.context.ticket.shared.service.type.FiltersStateInput
import kotlin.jvm.Transient
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * Apollo model of the ApiBlet query: one ticket of a search as the ticket service sees it, with
 * every proposal's agent and the proposals of the agencies list, narrowed by [filters]. The
 * service answers a null ticket for a search that it no longer holds.
 */
data class ApiBletQuery(
  val searchId: String,
  val signature: String,
  val filters: Input<FiltersStateInput> = Input.absent(),
  val currency: Any,
  val language: Any
) : Query<ApiBletQuery.Data, ApiBletQuery.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Builds a new map on each call. filters is added only when defined: Input.absent() leaves the
    // key out entirely, while a defined Input with a null value puts filters with null, so the
    // server can tell "not sent" from "sent as null".
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["searchId"] = this@ApiBletQuery.searchId
      this["signature"] = this@ApiBletQuery.signature
      if (this@ApiBletQuery.filters.defined) {
        this["filters"] = this@ApiBletQuery.filters.value
      }
      this["currency"] = this@ApiBletQuery.currency
      this["language"] = this@ApiBletQuery.language
    }

    // Writes the same variables in the same order as valueMap, with the same rule for filters; a
    // defined but null filters value passes a null marshaller to writeObject.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeString("searchId", this@ApiBletQuery.searchId)
      writer.writeString("signature", this@ApiBletQuery.signature)
      if (this@ApiBletQuery.filters.defined) {
        writer.writeObject("filters", this@ApiBletQuery.filters.value?.marshaller())
      }
      // currency and language are custom scalars, so their Any values go through the adapters for
      // CustomType.CURRENCYCODE and CustomType.LANGUAGE.
      writer.writeCustom("currency", CustomType.CURRENCYCODE, this@ApiBletQuery.currency)
      writer.writeCustom("language", CustomType.LANGUAGE, this@ApiBletQuery.language)
    }
  }

  /**
   * Identifies this operation's text where persisted queries are in use.
   */
  override fun operationId(): String = OPERATION_ID

  /**
   * Returns the minified text that the companion builds once.
   */
  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * The wrapped type and the data type are the same Data, so the parsed result is returned as is.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Reads a whole reply by starting at Data's invoke, which pulls in every nested type.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  /**
   * Delegates to SimpleOperationResponseParser, which builds Data through responseFieldMapper and
   * collects any GraphQL errors into the Response.
   */
  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Copies the bytes into an okio Buffer and reuses the BufferedSource overload.
   */
  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  /**
   * The overloads without adapters pass ScalarTypeAdapters.DEFAULT, so custom scalars are handled
   * by its defaults rather than by adapters the caller registered.
   */
  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, DEFAULT)

  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, DEFAULT)

  /**
   * With autoPersistQueries false and withQueryDocument true, the body carries the full
   * QUERY_DOCUMENT text instead of relying on the server already knowing OPERATION_ID.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(
    operation = this,
    autoPersistQueries = false,
    withQueryDocument = true,
    scalarTypeAdapters = scalarTypeAdapters
  )

  /**
   * Uses the DEFAULT adapters with the same flags as the overload above.
   */
  override fun composeRequestBody(): ByteString = composeRequestBody(DEFAULT)

  /**
   * Lets the caller choose both flags, for example to leave the query text out.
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

  /** An agency (agent) that sells proposals. */
  data class Agent(
    val __typename: String = "Agent",
    val id: Int,
    val title: String?,
    val isAssisted: Boolean,
    val isAirline: Boolean
  ) {
    // Writes each property under the RESPONSE_FIELDS entry at the same index, so the two must be
    // kept in step when fields are added or reordered.
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Agent.__typename)
      writer.writeInt(RESPONSE_FIELDS[1], this@Agent.id)
      writer.writeString(RESPONSE_FIELDS[2], this@Agent.title)
      writer.writeBoolean(RESPONSE_FIELDS[3], this@Agent.isAssisted)
      writer.writeBoolean(RESPONSE_FIELDS[4], this@Agent.isAirline)
    }

    companion object {
      /**
       * Each entry gives the Kotlin-side response name first and the schema field name second, so
       * is_assisted arrives as isAssisted through the alias in QUERY_DOCUMENT. The boolean flags
       * whether the field may be null, and only title may be.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forInt("id", "id", null, false, null),
          ResponseField.forString("title", "title", null, true, null),
          ResponseField.forBoolean("isAssisted", "is_assisted", null, false, null),
          ResponseField.forBoolean("isAirline", "is_airline", null, false, null)
          )

      /**
       * Fields declared non-null are read with !!, so a reply missing id, isAssisted or isAirline
       * throws a NullPointerException here instead of building an Agent.
       */
      operator fun invoke(reader: ResponseReader): Agent = reader.run {
        Agent(
          __typename = readString(RESPONSE_FIELDS[0])!!,
          id = readInt(RESPONSE_FIELDS[1])!!,
          title = readString(RESPONSE_FIELDS[2]),
          isAssisted = readBoolean(RESPONSE_FIELDS[3])!!,
          isAirline = readBoolean(RESPONSE_FIELDS[4])!!
        )
      }
    }
  }

  /** An amount (Amount scalar) in a currency (CurrencyCode scalar); both arrive untyped. */
  data class Price(
    val __typename: String = "Price",
    val value: Any,
    val currencyCode: Any
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Price.__typename)
      // forCustomType creates CustomTypeField entries, so the casts hold; value and currencyCode
      // are written through the Amount and CurrencyCode scalar adapters.
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@Price.value)
      writer.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField, this@Price.currencyCode)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forCustomType("value", "value", null, false, CustomType.AMOUNT, null),
          ResponseField.forCustomType("currencyCode", "currency_code", null, false, CustomType.CURRENCYCODE, null)
          )

      /**
       * Both scalars are required, so an absent value or currency code fails the !! checks.
       */
      operator fun invoke(reader: ResponseReader): Price = reader.run {
        Price(
          __typename = readString(RESPONSE_FIELDS[0])!!,
          value = readCustomType<Any>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!,
          currencyCode = readCustomType<Any>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField)!!
        )
      }
    }
  }

  /** What a proposal gives on one flight: baggage and hand baggage codes, seats left, cabin. */
  data class FlightTerm(
    val __typename: String = "FlightTerm",
    val baggage: String?,
    val handbags: String?,
    val seatsAvailable: Int?,
    val tripClass: String
  ) {
    /**
     * baggage, handbags and seatsAvailable may be null and are then written as null; tripClass is
     * required.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@FlightTerm.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@FlightTerm.baggage)
      writer.writeString(RESPONSE_FIELDS[2], this@FlightTerm.handbags)
      writer.writeInt(RESPONSE_FIELDS[3], this@FlightTerm.seatsAvailable)
      writer.writeString(RESPONSE_FIELDS[4], this@FlightTerm.tripClass)
    }

    companion object {
      /**
       * Only __typename and tripClass are marked non-nullable.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("baggage", "baggage", null, true, null),
          ResponseField.forString("handbags", "handbags", null, true, null),
          ResponseField.forInt("seatsAvailable", "seats_available", null, true, null),
          ResponseField.forString("tripClass", "trip_class", null, false, null)
          )

      /**
       * Baggage and handbag codes are kept as raw strings; nothing here parses them.
       */
      operator fun invoke(reader: ResponseReader): FlightTerm = reader.run {
        FlightTerm(
          __typename = readString(RESPONSE_FIELDS[0])!!,
          baggage = readString(RESPONSE_FIELDS[1]),
          handbags = readString(RESPONSE_FIELDS[2]),
          seatsAvailable = readInt(RESPONSE_FIELDS[3]),
          tripClass = readString(RESPONSE_FIELDS[4])!!
        )
      }
    }
  }

  /** A proposal of the agencies list, as the service orders and decorates it. */
  data class DrawerProposal(
    val __typename: String = "DrawerProposal",
    val id: String,
    val agent: Agent?,
    val cashback: Price?,
    val cashbackPerPerson: Price?,
    val flightTerms: List<FlightTerm>,
    val informerMessage: String?,
    val informerType: String?,
    val isPrimaryButton: Boolean,
    val price: Price,
    val pricePerPerson: Price,
    val tags: List<String>?,
    val typeTitle: String?,
    val typeTitleIcon: String?,
    val weight: Double?,
    val acceptedCards: List<String>?
  ) {
    /**
     * Writes all sixteen fields in RESPONSE_FIELDS order: objects go through their own
     * marshallers, with a null marshaller for an absent agent or cashback, and lists are written
     * item by item.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@DrawerProposal.__typename)
      // id is the custom ID scalar, so it is written through its adapter rather than as a plain
      // string.
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@DrawerProposal.id)
      writer.writeObject(RESPONSE_FIELDS[2], this@DrawerProposal.agent?.marshaller())
      writer.writeObject(RESPONSE_FIELDS[3], this@DrawerProposal.cashback?.marshaller())
      writer.writeObject(RESPONSE_FIELDS[4], this@DrawerProposal.cashbackPerPerson?.marshaller())
      // flightTerms is never null, so its items are always written; the nullable lists tags and
      // acceptedCards reach the writer as null when absent.
      writer.writeList(RESPONSE_FIELDS[5], this@DrawerProposal.flightTerms) { value, listItemWriter ->
        value?.forEach { listItemWriter.writeObject(it.marshaller()) }
      }
      writer.writeString(RESPONSE_FIELDS[6], this@DrawerProposal.informerMessage)
      writer.writeString(RESPONSE_FIELDS[7], this@DrawerProposal.informerType)
      writer.writeBoolean(RESPONSE_FIELDS[8], this@DrawerProposal.isPrimaryButton)
      writer.writeObject(RESPONSE_FIELDS[9], this@DrawerProposal.price.marshaller())
      writer.writeObject(RESPONSE_FIELDS[10], this@DrawerProposal.pricePerPerson.marshaller())
      writer.writeList(RESPONSE_FIELDS[11], this@DrawerProposal.tags) { value, listItemWriter ->
        value?.forEach { listItemWriter.writeString(it) }
      }
      writer.writeString(RESPONSE_FIELDS[12], this@DrawerProposal.typeTitle)
      writer.writeString(RESPONSE_FIELDS[13], this@DrawerProposal.typeTitleIcon)
      // weight is a nullable Double and may be written as null.
      writer.writeDouble(RESPONSE_FIELDS[14], this@DrawerProposal.weight)
      writer.writeList(RESPONSE_FIELDS[15], this@DrawerProposal.acceptedCards) { value, listItemWriter ->
        value?.forEach { listItemWriter.writeString(it) }
      }
    }

    companion object {
      /**
       * There are sixteen entries, one per property in constructor order; agent, both cashbacks,
       * the informer fields, tags, both type titles, weight and acceptedCards are the nullable
       * ones.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
          ResponseField.forObject("agent", "agent", null, true, null),
          ResponseField.forObject("cashback", "cashback", null, true, null),
          ResponseField.forObject("cashbackPerPerson", "cashback_per_person", null, true, null),
          ResponseField.forList("flightTerms", "flight_terms", null, false, null),
          ResponseField.forString("informerMessage", "informer_message", null, true, null),
          ResponseField.forString("informerType", "informer_type", null, true, null),
          ResponseField.forBoolean("isPrimaryButton", "is_primary_button", null, false, null),
          ResponseField.forObject("price", "price", null, false, null),
          ResponseField.forObject("pricePerPerson", "price_per_person", null, false, null),
          ResponseField.forList("tags", "tags", null, true, null),
          ResponseField.forString("typeTitle", "type_title", null, true, null),
          ResponseField.forString("typeTitleIcon", "type_title_icon", null, true, null),
          ResponseField.forDouble("weight", "weight", null, true, null),
          ResponseField.forList("acceptedCards", "accepted_cards", null, true, null)
          )

      /**
       * flightTerms must be present and hold no null items, since both the list and each element
       * go through !!. tags and acceptedCards may be absent, but when present they must not
       * contain nulls. For example, a reply with flight_terms [null] throws, while tags null gives
       * a null list.
       */
      operator fun invoke(reader: ResponseReader): DrawerProposal = reader.run {
        DrawerProposal(
          __typename = readString(RESPONSE_FIELDS[0])!!,
          id = readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!,
          agent = readObject<Agent>(RESPONSE_FIELDS[2]) { Agent(it) },
          cashback = readObject<Price>(RESPONSE_FIELDS[3]) { Price(it) },
          cashbackPerPerson = readObject<Price>(RESPONSE_FIELDS[4]) { Price(it) },
          flightTerms = readList<FlightTerm>(RESPONSE_FIELDS[5]) { item ->
            item.readObject<FlightTerm> { FlightTerm(it) }
          }!!.map { it!! },
          informerMessage = readString(RESPONSE_FIELDS[6]),
          informerType = readString(RESPONSE_FIELDS[7]),
          isPrimaryButton = readBoolean(RESPONSE_FIELDS[8])!!,
          price = readObject<Price>(RESPONSE_FIELDS[9]) { Price(it) }!!,
          pricePerPerson = readObject<Price>(RESPONSE_FIELDS[10]) { Price(it) }!!,
          tags = readList<String>(RESPONSE_FIELDS[11]) { it.readString() }?.map { it!! },
          typeTitle = readString(RESPONSE_FIELDS[12]),
          typeTitleIcon = readString(RESPONSE_FIELDS[13]),
          weight = readDouble(RESPONSE_FIELDS[14]),
          acceptedCards = readList<String>(RESPONSE_FIELDS[15]) { it.readString() }?.map { it!! }
        )
      }
    }
  }

  /** Any proposal of the ticket, for the agents that sell it. */
  data class Proposal(
    val __typename: String = "Proposal",
    val agent: Agent?
  ) {
    /**
     * Writes only the typename and the optional agent, since this type carries nothing else of a
     * proposal.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Proposal.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@Proposal.agent?.marshaller())
    }

    companion object {
      /**
       * There are two entries: the typename and the nullable agent object.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("agent", "agent", null, true, null)
          )

      /**
       * agent stays null when the reply has none, so callers must allow proposals without an
       * agent.
       */
      operator fun invoke(reader: ResponseReader): Proposal = reader.run {
        Proposal(
          __typename = readString(RESPONSE_FIELDS[0])!!,
          agent = readObject<Agent>(RESPONSE_FIELDS[1]) { Agent(it) }
        )
      }
    }
  }

  /** The search's travellers; the counts are Uint32 scalars and arrive untyped. */
  data class Passengers(
    val __typename: String = "Passengers",
    val adults: Any?,
    val children: Any?,
    val infants: Any?
  ) {
    /**
     * The counts are written back through the Uint32 custom scalar adapter, nulls included.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Passengers.__typename)
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@Passengers.adults)
      writer.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField, this@Passengers.children)
      writer.writeCustom(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField, this@Passengers.infants)
    }

    companion object {
      /**
       * All three counts are nullable Uint32 scalars.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forCustomType("adults", "adults", null, true, CustomType.UINT32, null),
          ResponseField.forCustomType("children", "children", null, true, CustomType.UINT32, null),
          ResponseField.forCustomType("infants", "infants", null, true, CustomType.UINT32, null)
          )

      /**
       * Counts are read without !!, so any of them may be null; their runtime type depends on the
       * Uint32 adapter in use.
       */
      operator fun invoke(reader: ResponseReader): Passengers = reader.run {
        Passengers(
          __typename = readString(RESPONSE_FIELDS[0])!!,
          adults = readCustomType<Any>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField),
          children = readCustomType<Any>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField),
          infants = readCustomType<Any>(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField)
        )
      }
    }
  }

  /**
   * Holds the search's parameters as far as this query selects them, which is only passengers, and
   * that may be null.
   */
  data class SearchParams(
    val __typename: String = "SearchParams",
    val passengers: Passengers?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@SearchParams.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@SearchParams.passengers?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("passengers", "passengers", null, true, null)
          )

      /**
       * A missing passengers object leaves passengers null rather than giving an empty Passengers.
       */
      operator fun invoke(reader: ResponseReader): SearchParams = reader.run {
        SearchParams(
          __typename = readString(RESPONSE_FIELDS[0])!!,
          passengers = readObject<Passengers>(RESPONSE_FIELDS[1]) { Passengers(it) }
        )
      }
    }
  }

  /**
   * Holds the requested ticket: its signature, its search parameters and two proposal lists,
   * proposals for every agent and drawerProposals for the agencies list.
   */
  data class Ticket(
    val __typename: String = "Ticket",
    val signature: String,
    val searchParams: SearchParams?,
    val proposals: List<Proposal>,
    val drawerProposals: List<DrawerProposal>
  ) {
    /**
     * Writes the five fields in RESPONSE_FIELDS order; both lists are written item by item through
     * each item's marshaller.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Ticket.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Ticket.signature)
      writer.writeObject(RESPONSE_FIELDS[2], this@Ticket.searchParams?.marshaller())
      writer.writeList(RESPONSE_FIELDS[3], this@Ticket.proposals) { value, listItemWriter ->
        value?.forEach { listItemWriter.writeObject(it.marshaller()) }
      }
      writer.writeList(RESPONSE_FIELDS[4], this@Ticket.drawerProposals) { value, listItemWriter ->
        value?.forEach { listItemWriter.writeObject(it.marshaller()) }
      }
    }

    companion object {
      /**
       * Only searchParams may be null; both proposal lists are required.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("signature", "signature", null, false, null),
          ResponseField.forObject("searchParams", "search_params", null, true, null),
          ResponseField.forList("proposals", "proposals", null, false, null),
          ResponseField.forList("drawerProposals", "drawer_proposals", null, false, null)
          )

      /**
       * Both lists and every item in them go through !!, so a null list or a null entry throws,
       * while an empty list is read as an empty list.
       */
      operator fun invoke(reader: ResponseReader): Ticket = reader.run {
        Ticket(
          __typename = readString(RESPONSE_FIELDS[0])!!,
          signature = readString(RESPONSE_FIELDS[1])!!,
          searchParams = readObject<SearchParams>(RESPONSE_FIELDS[2]) { SearchParams(it) },
          proposals = readList<Proposal>(RESPONSE_FIELDS[3]) { item ->
            item.readObject<Proposal> { Proposal(it) }
          }!!.map { it!! },
          drawerProposals = readList<DrawerProposal>(RESPONSE_FIELDS[4]) { item ->
            item.readObject<DrawerProposal> { DrawerProposal(it) }
          }!!.map { it!! }
        )
      }
    }
  }

  /**
   * Data from the response after executing this GraphQL operation
   */
  data class Data(
    val ticket: Ticket?
  ) : Operation.Data {
    /**
     * Writes a null ticket as null, matching the nullable field.
     */
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.ticket?.marshaller())
    }

    companion object {
      /**
       * The ticket field's arguments bind each schema argument to its variable, such as search_id
       * to searchId, and Apollo resolves these against variables() when reading or caching the
       * field.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forObject("ticket", "ticket", mapOf<String, Any?>(
            "search_id" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "searchId"),
            "signature" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "signature"),
            "filters" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "filters"),
            "currency" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "currency"),
            "language" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "language")), true, null)
          )

      /**
       * Reads the one ticket object; an absent ticket gives Data with ticket null.
       */
      operator fun invoke(reader: ResponseReader): Data = reader.run {
        Data(
          ticket = readObject<Ticket>(RESPONSE_FIELDS[0]) { Ticket(it) }
        )
      }
    }
  }

  companion object {
    /**
     * operationId() returns this value; composeRequestBody() here also sends the query text, so
     * the server need not already know this id.
     */
    const val OPERATION_ID: String =
        "5d0b7e3c1f7f4f0e8a4f2d8d0c6b1f0e2a9d7c5b3e1f4a6c8d0b2e4f6a8c0e2d"

    /**
     * Literal dollar signs come from ${'$'}, since a bare $ would start a Kotlin template;
     * trimMargin drops everything up to each |, and minify then compresses the whitespace. Aliases
     * such as drawerProposals: drawer_proposals set the response names that RESPONSE_FIELDS reads.
     * The Agent fragment is shared by both proposal lists, and the Price fragment is used by all
     * four price fields.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
          |query ApiBlet(${'$'}searchId: String!, ${'$'}signature: String!, ${'$'}filters: FiltersStateInput, ${'$'}currency: CurrencyCode!, ${'$'}language: Language!) {
          |  ticket(search_id: ${'$'}searchId, signature: ${'$'}signature, filters: ${'$'}filters, currency: ${'$'}currency, language: ${'$'}language) {
          |    __typename
          |    signature
          |    searchParams: search_params { __typename passengers { __typename adults children infants } }
          |    proposals { __typename agent { ...Agent } }
          |    drawerProposals: drawer_proposals {
          |      __typename
          |      id
          |      agent { ...Agent }
          |      cashback { ...Price }
          |      cashbackPerPerson: cashback_per_person { ...Price }
          |      flightTerms: flight_terms { __typename baggage handbags seatsAvailable: seats_available tripClass: trip_class }
          |      informerMessage: informer_message
          |      informerType: informer_type
          |      isPrimaryButton: is_primary_button
          |      price { ...Price }
          |      pricePerPerson: price_per_person { ...Price }
          |      tags
          |      typeTitle: type_title
          |      typeTitleIcon: type_title_icon
          |      weight
          |      acceptedCards: accepted_cards
          |    }
          |  }
          |}
          |fragment Agent on Agent { __typename id title isAssisted: is_assisted isAirline: is_airline }
          |fragment Price on Price { __typename value currencyCode: currency_code }
          """.trimMargin()
        )

    /**
     * This name matches the ApiBlet query name in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "ApiBlet"
    }
  }
}

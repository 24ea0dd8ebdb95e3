/*
 * Persists one ticket price subscription as an ORMLite row and fills it either from a server
 * subscription DTO or from a local add-subscription model. Proposal, search params and search tags
 * are stored as JSON columns, and each has a property that parses its column on first read, caches
 * the result in an unpersisted field and rewrites the column on every assignment. After the
 * proposal or search params change, the hash columns are recomputed so that rows can later be
 * matched by proposal hash. Matching rows then pass on search data through copyTicketAndSearchData
 * and price data through updatePriceInfo. Price changes go through setPriceAndDelta, which records
 * the signed difference as priceDelta.
 */
package ru.cyvatix.db.objects.subscriptions

import cyvatix.context.flights.general.shared.engine.model.tags.SearchTag
import cyvatix.context.flights.general.shared.engine.model.tags.TicketTag
import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.Proposal
import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.SearchData
import cyvatix.context.subscriptions.shared.legacyv1.model.params.Passengers
import cyvatix.context.subscriptions.shared.legacyv1.model.params.SearchParams
import cyvatix.context.subscriptions.shared.legacyv1.model.parsing.SearchTagsListParser
import cyvatix.context.subscriptions.shared.legacyv1.model.parsing.TicketTagsListParser
import cyvatix.context.subscriptions.shared.pricealert.core.data.dto.TicketSubscriptionApiDto
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.util.concurrent.TimeUnit
import ru.cyvatix.api.subscriptions.generateProposal
import ru.cyvatix.api.subscriptions.objects.SubscriptionApiConverter
import ru.cyvatix.db.model.SearchParamsSubscriptionsModel
import ru.cyvatix.subscriptions.model.AddTicketSubscriptionModel

/**
 * ticketId is unique in the table, and the last three constructor parameters have no DatabaseField
 * annotation, so they are never stored and only hold parsed objects for the current instance.
 */
@DatabaseTable(tableName = "subscriptions_ticket_db_data")
@Suppress("CyclomaticComplexMethod")
internal class TicketSubscriptionDBData(
    @DatabaseField(generatedId = true)
    private val id: Long = 0L,

    @DatabaseField(columnName = TICKET_DATA_COLUMN_ID, unique = true)
    var ticketId: String = "",

    @DatabaseField(columnName = "proposal")
    private var proposalDbString: String? = null,

    @DatabaseField(columnName = TICKET_PROPOSAL_HASH)
    var proposalHash: String = "",

    @DatabaseField(columnName = TICKET_SEARCH_PARAMS_HASH)
    var searchParamsHash: String = "",

    @DatabaseField
    var notifiedAt: String? = null,

    @DatabaseField
    var createdAt: String? = null,

    @DatabaseField
    var updatedAt: String? = null,

    @DatabaseField
    var searchTime: Long = 0L,

    @DatabaseField
    var price: Long = 0L,

    @DatabaseField
    var priceDelta: Long = 0L,

    @DatabaseField
    var priceUpdatedAt: String? = null,

    @DatabaseField
    var searchId: String = "",

    @DatabaseField(columnName = TICKET_SEARCH_SIGN)
    var searchSign: String = "",

    @DatabaseField(columnName = "search_params")
    private var searchParamsDbString: String? = null,

    @DatabaseField(columnName = "disappearedFromResults")
    var isDisappearedFromResults: Boolean = false,

    @DatabaseField(columnName = TICKET_SEARCH_TAGS)
    private var searchTagsString: String? = null,

    @DatabaseField(columnName = SEARCH_RESULTS_URL)
    var searchResultsUrl: String = "",

    @DatabaseField
    private var lastNotificationId: Int = 0,

    private var parsedProposal: Proposal? = null,
    private var parsedSearchParams: SearchParams? = null,
    private var parsedSearchTags: List<SearchTag>? = null,
) {

    var proposal: Proposal
        get() {
            // Reading the column also runs reassign, so a stored proposal that has no sign gets
            // this row's ticketId.
            return parsedProposal ?: gson.fromJson(proposalDbString, Proposal::class.java)
                .also { parsedProposal = reassign(it) }
        }
        set(value) {
            // reassign mutates the given proposal before it is serialised, so the stored JSON
            // already carries the filled-in sign.
            parsedProposal = reassign(value)
            proposalDbString = gson.toJson(value)
        }

    var searchParams: SearchParams
        get() {
            // The column holds a SearchParamsSubscriptionsModel, not a SearchParams, so it must be
            // converted after parsing, which mirrors the wrapping done in the setter.
            return parsedSearchParams ?: gson.fromJson(searchParamsDbString, SearchParamsSubscriptionsModel::class.java)
                .toSearchParams()
                .also { parsedSearchParams = it }
        }
        set(value) {
            parsedSearchParams = value
            searchParamsDbString = gson.toJson(SearchParamsSubscriptionsModel(value))
        }

    var searchTags: List<SearchTag>
        get() {
            // A null column yields an empty list, and that empty list is cached like any parsed
            // value.
            return parsedSearchTags ?: parseSearchTags().also { parsedSearchTags = it }
        }
        set(value) {
            parsedSearchTags = value
            // The gson instance has a custom adapter registered for List<SearchTag>, and that
            // adapter is used to read this column back.
            searchTagsString = gson.toJson(value)
        }

    // Fills the row from the server DTO alone and builds the proposal and search params from its
    // fields.
    constructor(ticketResponseData: TicketSubscriptionApiDto, currency: String) : this() {
        ticketId = ticketResponseData.id
        createdAt = ticketResponseData.createdAt
        updatedAt = ticketResponseData.updatedAt
        notifiedAt = ticketResponseData.notifiedAt

        // With no price in the DTO, price stays 0 and priceUpdatedAt stays null, which
        // updatePriceInfo treats as no price yet.
        ticketResponseData.price?.let {
            price = it.value
            priceUpdatedAt = it.updatedAt
            setPriceDeltaIfNotZero(it.delta)
        }

        // ticketId is already set at this point, so reassign can use it as the default sign.
        proposal = ticketResponseData.generateProposal()

        val passengers = ticketResponseData.getPassengers()
        searchParams = SubscriptionApiConverter.getSearchParams(
            ticketResponseData.directionSegments,
            passengers,
            ticketResponseData.tripClass,
            currency,
        )

        // Both hashes read proposal and searchParams, so they must come after those are assigned.
        generateProposalHash()
        generateSearchParamsHash()
    }

    private fun TicketSubscriptionApiDto.getPassengers(): Passengers {
        return Passengers(adults, children, infants)
    }

    constructor(
        ticketSubscriptionData: TicketSubscriptionApiDto,
        ticketModel: AddTicketSubscriptionModel,
    ) : this() {
        updateData(ticketSubscriptionData, ticketModel)
    }

    fun updateData(
        ticketSubscriptionData: TicketSubscriptionApiDto,
        ticketModel: AddTicketSubscriptionModel,
    ) {
        ticketId = ticketSubscriptionData.id
        createdAt = ticketSubscriptionData.createdAt
        updatedAt = ticketSubscriptionData.updatedAt
        notifiedAt = ticketSubscriptionData.notifiedAt

        searchParams = ticketModel.searchParams

        // On a fresh object price is still 0, so setPriceAndDelta stores the price without a
        // delta, and only a non-zero server delta then sets priceDelta.
        ticketSubscriptionData.price?.let {
            setPriceAndDelta(it.value)
            setPriceDeltaIfNotZero(it.delta)
        }

        searchTime = ticketModel.searchTime
        searchId = ticketModel.searchId
        searchSign = ticketModel.searchSign
        proposal = ticketModel.proposal
        searchParams = ticketModel.searchParams

        // Recomputed because the proposal and search params were just replaced from the model.
        generateProposalHash()
        generateSearchParamsHash()
    }

    // Applies a fresh search result to the row. Only the proposal hash is regenerated here,
    // because the search params are left untouched.
    fun updateData(searchData: SearchData, proposal: Proposal, searchSign: String) {
        searchTime = searchData.searchCompletionTime
        searchId = searchData.searchId
        this.searchSign = searchSign
        searchTags = searchData.tags
        this.proposal = proposal
        // For example, a stored price of 1000 and a purePrice of 900 give a priceDelta of -100.
        setPriceAndDelta(proposal.purePrice)

        generateProposalHash()

        searchResultsUrl = searchData.resultsUrl
    }

    /**
     * Copies proposal and search data from the given ticket if both have the same proposal hash
     *
     * @param ticketSubscriptionDBData ticket, which data needs to be copied
     */
    fun copyTicketAndSearchData(ticketSubscriptionDBData: TicketSubscriptionDBData) {
        // Matching hashes mean the same proposal for the same passengers; otherwise the call does
        // nothing. Price fields are left to updatePriceInfo.
        if (proposalHash == ticketSubscriptionDBData.proposalHash) {
            proposal = ticketSubscriptionDBData.proposal
            searchParams = ticketSubscriptionDBData.searchParams
            searchTime = ticketSubscriptionDBData.searchTime
            searchId = ticketSubscriptionDBData.searchId
            searchSign = ticketSubscriptionDBData.searchSign
            searchResultsUrl = ticketSubscriptionDBData.searchResultsUrl
            searchTags = ticketSubscriptionDBData.searchTags
            isDisappearedFromResults = ticketSubscriptionDBData.isDisappearedFromResults
            lastNotificationId = ticketSubscriptionDBData.lastNotificationId
        }
    }

    /**
     * Takes over price info (price, delta, update time) from the old version if the proposal is the same
     * and the old data is actual or no price has been set yet.
     *
     * @param oldTicketSubscriptionDBData old version of subscription
     */
    fun updatePriceInfo(oldTicketSubscriptionDBData: TicketSubscriptionDBData) {
        if (proposalHash == oldTicketSubscriptionDBData.proposalHash) {
            // && binds tighter than ||, so the old price is taken when the old row is actual, or
            // when this row has no price and no priceUpdatedAt at all.
            if (oldTicketSubscriptionDBData.isActual || price == 0L && priceUpdatedAt == null) {
                price = oldTicketSubscriptionDBData.price
                priceDelta = oldTicketSubscriptionDBData.priceDelta
                setPriceDeltaIfNotZero(oldTicketSubscriptionDBData.priceDelta)
                priceUpdatedAt = oldTicketSubscriptionDBData.priceUpdatedAt
            }
        }
    }

    // A delta of 0 is treated as carrying no information, so the previous delta is kept.
    fun setPriceDeltaIfNotZero(delta: Long) {
        if (delta != 0L) priceDelta = delta
    }

    private fun generateProposalHash() {
        // The hash depends on both the proposal and the passengers, so the same proposal for a
        // different passenger count gives a different hash.
        proposalHash = proposal.generateId(searchParams.passengers)
    }

    private fun generateSearchParamsHash() {
        searchParamsHash = searchParams.hashString
    }

    // apply returns the same proposal object, so the caller's instance is changed in place.
    private fun reassign(proposal: Proposal) = proposal.apply {
        if (sign == null) sign = ticketId
    }

    private fun parseSearchTags(): List<SearchTag> {
        val convertedOnWayValue = searchTagsString?.let {
            gson.fromJson<List<SearchTag>>(it, object : TypeToken<List<SearchTag>>() {}.type)
        }
        return convertedOnWayValue ?: emptyList()
    }

    // A delta is recorded only when a previous non-zero price exists and the price differs. For
    // example, going from 1200 to 1000 sets priceDelta to -200, while the first price set from 0
    // leaves priceDelta as it was.
    fun setPriceAndDelta(newPrice: Long) {
        if (price != 0L && price != newPrice) setPriceDeltaIfNotZero(newPrice - price)
        price = newPrice
    }

    // searchTime is compared with epoch milliseconds, so it must be in milliseconds. With now =
    // 1,000,000,000 and a 900,000 ms window, the row is actual when searchTime is at least
    // 999,100,000 and the ticket has not disappeared from results.
    val isActual: Boolean
        get() = System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(
            ACTUAL_DURATION_IN_MINUTES,
        ) <= searchTime && !isDisappearedFromResults

    // Compares every persisted column except lastNotificationId. searchTags is compared through
    // its getter, which may parse the column, while the proposal and search params are compared
    // only as their JSON strings.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (javaClass != other?.javaClass) return false

        other as TicketSubscriptionDBData

        if (id != other.id) return false
        if (ticketId != other.ticketId) return false
        if (proposalDbString != other.proposalDbString) return false
        if (proposalHash != other.proposalHash) return false
        if (searchParamsHash != other.searchParamsHash) return false
        if (notifiedAt != other.notifiedAt) return false
        if (createdAt != other.createdAt) return false
        if (updatedAt != other.updatedAt) return false
        if (searchTime != other.searchTime) return false
        if (price != other.price) return false
        if (priceDelta != other.priceDelta) return false
        if (priceUpdatedAt != other.priceUpdatedAt) return false
        if (searchId != other.searchId) return false
        if (searchSign != other.searchSign) return false
        if (searchResultsUrl != other.searchResultsUrl) return false
        if (searchParamsDbString != other.searchParamsDbString) return false
        if (isDisappearedFromResults != other.isDisappearedFromResults) return false
        if (searchTags != other.searchTags) return false

        return true
    }

    // Uses the same fields as equals, so equal objects hash equally, and the searchTags getter may
    // trigger parsing here too.
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + ticketId.hashCode()
        result = 31 * result + (proposalDbString?.hashCode() ?: 0)
        result = 31 * result + proposalHash.hashCode()
        result = 31 * result + searchParamsHash.hashCode()
        result = 31 * result + (notifiedAt?.hashCode() ?: 0)
        result = 31 * result + (createdAt?.hashCode() ?: 0)
        result = 31 * result + (updatedAt?.hashCode() ?: 0)
        result = 31 * result + searchTime.hashCode()
        result = 31 * result + price.hashCode()
        result = 31 * result + priceDelta.hashCode()
        result = 31 * result + (priceUpdatedAt?.hashCode() ?: 0)
        result = 31 * result + searchId.hashCode()
        result = 31 * result + searchSign.hashCode()
        result = 31 * result + searchResultsUrl.hashCode()
        result = 31 * result + (searchParamsDbString?.hashCode() ?: 0)
        result = 31 * result + isDisappearedFromResults.hashCode()
        result = 31 * result + searchTags.hashCode()
        return result
    }

    companion object {
        /**
         * Window used by isActual.
         */
        private const val ACTUAL_DURATION_IN_MINUTES = 15L

        /**
         * Column names are public constants so that queries can refer to these columns by name.
         */
        const val TICKET_DATA_COLUMN_ID = "ticket_data_id"
        const val TICKET_SEARCH_SIGN = "searchSign"
        const val TICKET_PROPOSAL_HASH = "ticketHash"
        const val TICKET_SEARCH_PARAMS_HASH = "search_params_hash"
        const val TICKET_SEARCH_TAGS = "searchTags"
        const val SEARCH_RESULTS_URL = "resultsUrl"

        /**
         * One shared Gson instance with list adapters, applied wherever these list types occur in
         * the objects it reads or writes.
         */
        private val gson = GsonBuilder()
            .registerTypeAdapter(
                object : TypeToken<ArrayList<TicketTag>>() {}.type,
                TicketTagsListParser(),
            )
            .registerTypeAdapter(
                object : TypeToken<List<SearchTag>>() {}.type,
                SearchTagsListParser(),
            )
            .create()
    }
}

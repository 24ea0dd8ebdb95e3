/*
 * Holds one flight search result for Gson serialization: proposals plus string-keyed lookup maps
 * for airlines, airports, gates, currencies, rules and flight info, along with the search id,
 * results URL, tags and completion time. The constructor gives every list and map field except
 * currencies an empty instance, so readers can iterate without null checks. The proposal list is
 * kept unmodifiable both by initEmptyCollections and by setProposals. getCheapestProposal scans
 * the proposals and caches the first minimum it finds in cheapestTicket, so later calls return
 * that cached proposal.
 */
package cyvatix.context.subscriptions.shared.legacyv1.model.object;

import cyvatix.common.places.service.autocomplete.entity.AirportData;
import cyvatix.context.flights.general.shared.engine.model.tags.SearchTag;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchData {

    @Expose
    public List<Proposal> proposals;

    @Expose
    public Map<String, AirlineData> airlines;

    @Expose
    public Map<String, AirportData> airports;

    @Expose
    public Map<String, Double> currencies;

    @Expose
    public Map<String, Object> airlineRules;

    public List<Proposal> advertOnlyProposals;

    @Expose
    @SerializedName("search_id")
    private String searchId;

    @Expose
    @SerializedName("gates_info")
    private Map<String, GateData> gatesInfo;

    @Expose
    @SerializedName("flight_info")
    private Map<String, Object> flightInfo;

    @Expose
    public String resultsUrl;


    @Expose
    private
    @SerializedName("open_jaw")
    boolean openJaw;

    @SerializedName("chunk_id")
    private String chunkId;

    public long searchCompletionTime;

    /**
     * Cache filled by getCheapestProposal; null means it has not found a proposal yet.
     */
    public Proposal cheapestTicket;

    @Expose
    public List<SearchTag> tags;

    public SearchData() {
        resultsUrl = "";
        advertOnlyProposals = Collections.emptyList();
        initEmptyCollections();
    }

    /**
     * Replaces the collections with fresh empty ones. Proposals becomes an unmodifiable empty
     * list, so adding through getProposals() throws UnsupportedOperationException; the list can
     * only be replaced via setProposals.
     */
    public void initEmptyCollections() {
        gatesInfo = new HashMap<>();
        airlines = new HashMap<>();
        airports = new HashMap<>();
        airlineRules = new HashMap<>();
        proposals = Collections.unmodifiableList(new ArrayList<>());
        flightInfo = new HashMap<>();
        tags = new ArrayList<>();
    }

    public String getSearchId() {
        return searchId;
    }

    public void setSearchId(String searchId) {
        this.searchId = searchId;
    }

    public Map<String, GateData> getGatesInfo() {
        return gatesInfo;
    }

    public void setGatesInfo(Map<String, GateData> gatesInfo) {
        this.gatesInfo = gatesInfo;
    }

    public Map<String, AirlineData> getAirlines() {
        return airlines;
    }

    public void setAirlines(Map<String, AirlineData> airlines) {
        this.airlines = airlines;
    }

    public void setAirports(Map<String, AirportData> airports) {
        this.airports = airports;
    }

    public List<Proposal> getProposals() {
        return proposals;
    }

    public void setProposals(List<Proposal> proposals) {
        // Copies the argument before wrapping it, so later changes to the caller's list do not
        // show here and callers cannot modify the stored list; a null argument throws
        // NullPointerException.
        this.proposals = Collections.unmodifiableList(new ArrayList<>(proposals));
    }

    public void setCurrencies(Map<String, Double> currencies) {
        this.currencies = currencies;
    }

    /**
     * Linear scan for the lowest getPurePrice(); the strict comparison keeps the earlier proposal
     * on ties, so prices 500, 300, 300 pick the second. With no proposals the result is null and
     * nothing is cached, so the next call scans again.
     */
    public Proposal getCheapestProposal() {
        if (cheapestTicket == null) {
            long minPrice = Long.MAX_VALUE;
            for (Proposal proposal : proposals) {
                if (proposal.getPurePrice() < minPrice) {
                    cheapestTicket = proposal;
                    minPrice = proposal.getPurePrice();
                }
            }
        }

        return cheapestTicket;
    }

    public long getSearchCompletionTime() {
        return searchCompletionTime;
    }

    public void setSearchCompletionTime(long searchCompletionTime) {
        this.searchCompletionTime = searchCompletionTime;
    }

    public void setAdvertOnlyProposals(List<Proposal> advertOnlyProposals) {
        this.advertOnlyProposals = advertOnlyProposals;
    }

    public List<SearchTag> getTags() {
        // Guards against tags having been set to null through setTags.
        if (tags == null) {
            tags = new ArrayList<>();
        }
        return tags;
    }

    public void setTags(List<SearchTag> tags) {
        this.tags = tags;
    }

    public String getResultsUrl() {
        return resultsUrl;
    }

    public void setResultsUrl(String resultsUrl) {
        this.resultsUrl = resultsUrl;
    }
}

/*
 * Holds the filter settings at the moment filters are applied, as public mutable fields that
 * callers set directly. FiltersStatistics keeps one instance, reads every non-static declared
 * field by reflection and sends each non-null value under the field's name in snake_case. The
 * boolean fields are never null, so they are always sent, as false when unset. reset copies every
 * declared field from a freshly built instance, so the defaults live only in the field
 * initialisers.
 */
package cyvatix.context.flights.results.feature.filters.presentation.statistics;

import java.util.Collections;
import java.util.List;

/**
 * What the filters of a search were set to when they were applied, for the filters-applied event.
 * Unset values are null (numbers, dates, lists) or false.
 */
public class FiltersStatData {
    public String startDate;
    public String returnDate;
    public boolean isOpenJawSearch;
    public Integer segmentsCount;
    public boolean nothingChanged;
    public boolean previousFiltersRestored;
    /**
     * Starts as an empty list rather than null, so this key is sent even when nothing was applied.
     */
    public List<String> appliedFiltersList = Collections.emptyList();

    public boolean baggageFiltered;
    public boolean overnightFiltered;
    public boolean sightseeingLayoversFiltered;
    public boolean visaStopoverFiltered;
    public boolean travelRestrictionsReliableFiltered;
    public boolean wiFiFiltered;
    public boolean usbFiltered;
    public boolean multimediaFiltered;
    public boolean winterEquipmentFiltered;
    public boolean bicycleFiltered;
    public boolean divingFiltered;

    public Integer totalDuration;
    public boolean timeFiltersApplied;

    public boolean priceFiltered;
    public Long filteredPrice;

    public boolean stopoversFiltered;
    public Long stopoverDuration;
    public Integer stopoversMaxCount;

    public boolean airlinesFiltered;
    public List<String> selectedAirlines;
    public List<String> deselectedAirlines;
    public boolean alliancesFiltered;
    public List<String> selectedAlliances;
    public boolean agenciesFiltered;
    public List<String> selectedAgencies;
    public boolean aircraftsFiltered;
    public List<String> selectedAircrafts;

    public List<String> origins;
    public List<String> destinations;
    public List<String> stopovers;
    public boolean stopoversChanged;

    public Integer directDepartureTimeStart;
    public Integer directDepartureTimeEnd;
    public Integer directArrivalTimeStart;
    public Integer directArrivalTimeEnd;
    public String directFilterTimeButtons;
    public Integer returnDepartureTimeStart;
    public Integer returnDepartureTimeEnd;
    public Integer returnArrivalTimeStart;
    public Integer returnArrivalTimeEnd;
    public String returnFilterTimeButtons;

    /** Back to nothing set. */
    public void reset() {
        // A new instance supplies the defaults: null for object fields, false for booleans and the
        // empty list for appliedFiltersList.
        FiltersStatData clean = new FiltersStatData();
        // getDeclaredFields covers only this class's own fields, and all of them are public, so
        // Field.set needs no setAccessible call.
        for (java.lang.reflect.Field field : FiltersStatData.class.getDeclaredFields()) {
            try {
                field.set(this, field.get(clean));
            } catch (IllegalAccessException e) {
                // Turns the checked reflection exception into an unchecked one, so reset declares
                // no exception.
                throw new IllegalStateException(e);
            }
        }
    }
}

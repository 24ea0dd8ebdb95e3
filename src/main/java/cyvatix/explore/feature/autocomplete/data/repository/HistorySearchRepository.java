/*
 * Keeps a history of recently picked places as a comma-separated list of codes in
 * SharedPreferences under "select_airport", and turns it back into place items. addPlaceToHistory
 * rewrites the stored string with the new code first. observeAirportPickerHistory reads that
 * string and resolves each code through PlacesRepository. getPlaceByCityIata passes a city lookup
 * straight to the same repository.
 */
package cyvatix.explore.feature.autocomplete.data.repository;

import android.content.SharedPreferences;

import cyvatix.common.places.service.autocomplete.entity.PlaceAutocompleteItem;
import cyvatix.common.places.service.params.PlaceParams;
import cyvatix.common.places.service.repository.PlacesRepository;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class HistorySearchRepository {

    public final PlacesRepository placesRepository;
    public final SharedPreferences sharedPreferences;

    public HistorySearchRepository(
            PlacesRepository placesRepository,
            SharedPreferences sharedPreferences
    ) {
        this.placesRepository = placesRepository;
        this.sharedPreferences = sharedPreferences;
    }

    public Single<List<PlaceAutocompleteItem>> observeAirportPickerHistory(
            String[] userDirections,
            boolean withAirports
    ) {
        // A missing preference makes fromCallable complete empty, and defaultIfEmpty then emits an
        // empty item that the filter removes, so the result is an empty list rather than an error.
        // Codes for which getPlace completes empty, or returns an empty item, are dropped.
        return Maybe.fromCallable(() -> sharedPreferences.getString("select_airport", null))
                .map(selectedIata -> Arrays.asList(selectedIata.split(",")))
                .toObservable()
                .flatMapIterable(p -> p)
                .flatMapMaybe(id -> placesRepository.getPlace(new PlaceParams(id, withAirports, userDirections)))
                .defaultIfEmpty(PlaceAutocompleteItem.emptyData())
                .filter(it -> !it.isEmpty())
                .toList();
    }

    /**
     * Puts the place first in history, without duplicates;
     * history keeps at most 10 elements
     * */
    public void addPlaceToHistory(PlaceAutocompleteItem place) {
        final String historyStr = sharedPreferences.getString("select_airport", "");
        // split drops trailing empty strings, so the trailing comma the loop below leaves does not
        // yield a blank code.
        final String[] selectedCodes = historyStr.split(",");
        // Insertion order puts the new code first; an older copy of it further back is ignored.
        Set<String> distinctedCodes = new LinkedHashSet<>();
        distinctedCodes.add(place.getCode());
        distinctedCodes.addAll(Arrays.asList(selectedCodes));
        StringBuilder newIataSelectors = new StringBuilder();
        List<String> codes = new ArrayList<>(distinctedCodes);
        for (int i = 0; i < codes.size(); i++) {
            String currentCode = codes.get(i);
            newIataSelectors.append(currentCode);
            // Stops after the tenth code. With 12 distinct codes the string holds the first ten
            // and no trailing comma; shorter lists end with a comma.
            if (i == 9) {
                break;
            } else {
                newIataSelectors.append(",");
            }
        }
        sharedPreferences.edit().putString("select_airport", newIataSelectors.toString()).apply();
    }

    public Single<PlaceAutocompleteItem> getPlaceByCityIata(String cityIata) {
        return placesRepository.getPlaceByCityIataInSearchable(cityIata);
    }
}

/*
 * Builds the country selector's city list by combining cities that have latest prices from
 * CountrySelectorRepository with the top cities that PlacesRepository returns for the same country
 * code. getCountryModel runs both loads and merges them once both have finished. The price request
 * uses the search params stored for the search form. A price failure is logged and replaced by an
 * empty list, so the local cities can still be shown.
 */
package cyvatix.library.travelsdk.searchform.feature.countryselector;

import cyvatix.common.places.service.repository.PlacesRepository;
import cyvatix.flights.search.statistics.source.SearchSource;
import cyvatix.library.travelsdk.searchform.data.SearchParamsStorage;
import cyvatix.library.travelsdk.searchform.feature.countryselector.model.CountryItem;
import cyvatix.library.travelsdk.searchform.feature.countryselector.model.CountryModel;
import cyvatix.library.travelsdk.searchform.feature.searchform.simple.data.minprices.CountrySelectorRepository;
import cyvatix.library.travelsdk.searchform.feature.searchform.simple.data.minprices.object.CountryLatestPricesResponse;
import cyvatix.library.travelsdk.searchform.feature.searchform.simple.data.minprices.object.Price;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import timber.log.Timber;

public class CountrySelectorInteractor {

	public final CountrySelectorRepository countrySelectorRepository;
	public final PlacesRepository placesRepository;
	public final CountrySelectorAdapterComposer composer;
	public final SearchParamsStorage searchParamsStorage;

	public CountrySelectorInteractor(CountrySelectorRepository countrySelectorRepository, PlacesRepository placesRepository, CountrySelectorAdapterComposer composer, SearchParamsStorage searchParamsStorage) {
		this.countrySelectorRepository = countrySelectorRepository;
		this.placesRepository = placesRepository;
		this.composer = composer;
		this.searchParamsStorage = searchParamsStorage;
	}

	/**
	 * Single.zip emits only after both sources succeed. Only the price source has an error
	 * fallback, so a failure from the places source fails the whole result.
	 */
	public Single<CountryModel> getCountryModel(String countryCode) {
		return Single.zip(
				loadCountryLatestPrices(countryCode),
				getCountryTop20Cities(countryCode),
				(serverItems, localItems) -> mergeServerAndLocalCities(serverItems, localItems)
		);
	}

	/**
	 * The search params are read from storage when this method is called, not when the returned
	 * Single is subscribed.
	 */
	public final Single<List<CountryItem>> loadCountryLatestPrices(String countryCode) {
		return countrySelectorRepository
				.getCountryLatestPricesResponse(countryCode,
						searchParamsStorage.getSearchParams(
								SearchSource.SearchForm.INSTANCE.getSearchParamsSource(),
								false
						))
				.map(CountryLatestPricesResponse::getPrices)
				.map(this::toCountryItems)
				.doOnError(Timber::e)
				.onErrorReturn(error -> Collections.emptyList());
	}

	public final Single<List<CountryItem>> getCountryTop20Cities(String countryCode) {
		return placesRepository.getTopCitiesForCountry(countryCode)
				.map(composer::composeFromAutocompleteCountryItems);
	}

	public final List<CountryItem> toCountryItems(List<Price> priceList) {
		return composer.composeCountryItems(priceList);
	}

	/**
	 * Deduplication relies on CountryItem's equals and hashCode, so a local item equal to a server
	 * item is kept only in its server position.
	 */
	public final CountryModel mergeServerAndLocalCities(List<CountryItem> serverItems, List<CountryItem> localItems) {
		// Server items keep their order first; local duplicates are dropped
		Set<CountryItem> cities = new LinkedHashSet<>(serverItems);
		cities.addAll(localItems);
		// The second argument is the index of the last server item in the merged list. For
		// example, 3 server items plus 5 local items, 2 of them duplicates, give a 6-item list and
		// index 2. With no server items it is -1.
		return new CountryModel(new ArrayList<>(cities), serverItems.size() - 1);
	}
}

/*
 * Gives the root search form one place to read and write search settings and to query the device.
 * Passengers and trip class are loaded from SearchParamsStorage and converted with the toV2
 * helpers into a PassengersAndTripClassModel. The open-jaw segment count and internet availability
 * are returned directly. Saves are wrapped as Completables, so they take effect only when
 * subscribed.
 */
package cyvatix.library.travelsdk.searchform.feature.searchform.rootsearchform.interactor;

import cyvatix.library.travelsdk.searchform.data.SearchParamsStorage;
import cyvatix.library.travelsdk.searchform.domain.params.Passengers;
import cyvatix.library.travelsdk.searchform.domain.params.SearchParamsExtKt;
import cyvatix.library.travelsdk.searchform.navigation.model.PassengersAndTripClassModel;
import cyvatix.shared.device.DeviceDataProvider;

import io.reactivex.Completable;
import io.reactivex.Single;

public class CommonSearchViewInteractor {

    public final SearchParamsStorage searchParamsStorage;
    public final DeviceDataProvider deviceDataProvider;

    public CommonSearchViewInteractor(SearchParamsStorage searchParamsStorage, DeviceDataProvider deviceDataProvider) {
        this.searchParamsStorage = searchParamsStorage;
        this.deviceDataProvider = deviceDataProvider;
    }

    /**
     * Single.just builds the model as soon as this method is called, so both storage reads run on
     * the caller's thread. A later subscribeOn does not move them.
     */
    public Single<PassengersAndTripClassModel> getPassengersAndTripClass() {
        return Single.just(new PassengersAndTripClassModel(
                SearchParamsExtKt.toV2(searchParamsStorage.loadPassengers()),
                SearchParamsExtKt.toV2TripClass(searchParamsStorage.loadTripClass())
        ));
    }

    public boolean isInternetAvailable() {
        return deviceDataProvider.isInternetAvailable();
    }

    public int getNumberOfOpenJawSegments() {
        return searchParamsStorage.getOpenJawSegmentsCount();
    }

    /**
     * fromAction defers the write until subscription, and it runs again on each subscription.
     * Nothing is saved if the caller never subscribes.
     */
    public Completable savePassengers(Passengers passengers) {
        return Completable.fromAction(() -> searchParamsStorage.savePassengers(passengers));
    }

    public Completable saveTripClass(String tripClass) {
        return Completable.fromAction(() -> searchParamsStorage.saveTripClass(tripClass));
    }
}

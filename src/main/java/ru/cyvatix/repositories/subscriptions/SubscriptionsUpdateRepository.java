/*
 * Runs a search for one subscription's parameters, writes the results into stored subscriptions
 * and reports progress as events on updateEventsRelay. startSearch cancels any earlier search and
 * update, marks the repository as searching, emits UpdateStart and subscribes to the search
 * stream. Each search event emits UpdateRemotelyStart, and an event of type 0 hands its data to
 * startFavouritesUpdate. That method runs updateFavourites on the io scheduler and, back on the
 * main thread, clears the search state through onSearchFinished before emitting UpdateSuccess or
 * UpdateError. The fields searching, updatingSearchParams and the two disposables describe a
 * single running update at a time. updateAfterSearchFinished applies results synchronously and
 * leaves that state alone.
 */
package ru.cyvatix.repositories.subscriptions;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cyvatix.context.subscriptions.shared.info.domain.usecase.UpdateCarriersUseCase;
import cyvatix.context.subscriptions.shared.info.domain.usecase.UpdateGatesUseCase;
import cyvatix.context.subscriptions.shared.legacyv1.migration.SearchParamsExtKt;
import cyvatix.context.subscriptions.shared.legacyv1.model.object.SearchData;
import cyvatix.context.subscriptions.shared.legacyv1.model.params.SearchParams;
import cyvatix.shared.database.exceptions.DatabaseException;

import com.jakewharton.rxrelay2.PublishRelay;
import com.jakewharton.rxrelay2.Relay;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;

import ru.cyvatix.db.objects.subscriptions.DirectionSubscriptionDBModel;
import ru.cyvatix.repositories.searching.subscriptions.StartSearchAndObserveSearchEventsUseCase;
import ru.cyvatix.subscriptions.SubscriptionsDBHandler;

import timber.log.Timber;

public class SubscriptionsUpdateRepository {

    /**
     * Both keys are written together by saveLastUpdateTime, so the stored hash and time always
     * come from the same update.
     */
    private static final String SUBSCRIPTIONS_UPDATE_TIME_KEY = "search_time";
    private static final String SUBSCRIPTIONS_UPDATE_HASH_KEY = "search_hash";

    public final SubscriptionsDBHandler subscriptionsDBHandler;
    public final SharedPreferences sharedPreferences;
    public final UpdateGatesUseCase updateGates;
    public final UpdateCarriersUseCase updateCarriers;
    public final StartSearchAndObserveSearchEventsUseCase startSearchAndObserveSearchEventsUseCase;

    public boolean searching = false;

    @Nullable
    public SearchParams updatingSearchParams;

    @Nullable
    public Disposable searchDisposable;
    @Nullable
    public Disposable updatingDisposable;

    /**
     * A PublishRelay never terminates, so failures reach listeners as UpdateError events and never
     * as onError. Subscribers see only events emitted after they subscribe.
     */
    public final Relay<SubscriptionsUpdateEvent> updateEventsRelay = PublishRelay.create();
    public Observable<SubscriptionsUpdateEvent> updateEventsObservable = updateEventsRelay;

    public SubscriptionsUpdateRepository(SubscriptionsDBHandler subscriptionsDBHandler,
                                         SharedPreferences sharedPreferences,
                                         UpdateGatesUseCase updateGates,
                                         UpdateCarriersUseCase updateCarriers,
                                         StartSearchAndObserveSearchEventsUseCase startSearchAndObserveSearchEventsUseCase) {
        this.subscriptionsDBHandler = subscriptionsDBHandler;
        this.sharedPreferences = sharedPreferences;
        this.updateGates = updateGates;
        this.updateCarriers = updateCarriers;
        this.startSearchAndObserveSearchEventsUseCase = startSearchAndObserveSearchEventsUseCase;
    }

    /**
     * Stores the parameters' hash string and the current time in milliseconds through a single
     * editor; apply writes in the background.
     */
    public final void saveLastUpdateTime(SearchParams params) {
        long updateTime = System.currentTimeMillis();
        sharedPreferences.edit()
                .putString(SUBSCRIPTIONS_UPDATE_HASH_KEY, params.getHashString())
                .putLong(SUBSCRIPTIONS_UPDATE_TIME_KEY, updateTime)
                .apply();
    }

    /**
     * Disposing both earlier subscriptions keeps callbacks from an older search or update from
     * changing the state of this one.
     */
    public void startSearch(SearchParams searchParams) {
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        if (updatingDisposable != null) {
            updatingDisposable.dispose();
        }
        // Set before subscribing, so that an event or a failure that the search sends at once
        // finds the update running and follows UpdateStart.
        searching = true;
        updatingSearchParams = searchParams;
        updateEventsRelay.accept(new SubscriptionsUpdateEvent.UpdateStart(searchParams));
        // The legacy parameters are converted with toV2 before the search starts. No scheduler is
        // set here, so the callbacks run on whatever thread the use case emits on.
        searchDisposable = startSearchAndObserveSearchEventsUseCase.invoke(SearchParamsExtKt.toV2(searchParams))
                .subscribe(searchEvent -> {
                            SearchData searchData = searchEvent.getSearchData();
                            updateEventsRelay.accept(new SubscriptionsUpdateEvent.UpdateRemotelyStart(searchParams, searchData));
                            // Events of any other type only produce UpdateRemotelyStart.
                            if (searchEvent.getType() == 0) {
                                startFavouritesUpdate(searchData, searchParams);
                            }
                        },
                        e -> {
                            Timber.tag("Subscriptions Update").e(e, "Core");
                            // UpdateError is emitted before onSearchFinished runs, so a listener
                            // that reacts at once still sees isSearching return true.
                            updateEventsRelay.accept(new SubscriptionsUpdateEvent.UpdateError(searchParams));
                            onSearchFinished();
                        });
    }

    /**
     * This is also called from the update's completion handlers. Disposing the search there drops
     * any search events that arrive after the update has finished.
     */
    public final void onSearchFinished() {
        searching = false;
        updatingSearchParams = null;
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        searchDisposable = null;
    }

    public boolean isSearching() {
        return searching;
    }

    @Nullable
    public SearchParams updatingSearchParams() {
        return updatingSearchParams;
    }

    /**
     * Each call passes a new random UUID to updateFavourites as the search sign. The database work
     * runs on the io scheduler, and the result is delivered on the main thread.
     */
    public final void startFavouritesUpdate(SearchData searchData, SearchParams searchParams) {
        if (updatingDisposable != null) {
            updatingDisposable.dispose();
        }
        updatingDisposable = Completable.fromAction(
                () -> updateFavourites(searchData, searchParams, UUID.randomUUID().toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                            // The parameters can already be null here, for example after a search
                            // error called onSearchFinished. In that case they are looked up again
                            // by hash from the stored direction, and they stay null if no
                            // direction matches.
                            if (updatingSearchParams == null) {
                                DirectionSubscriptionDBModel subscription = subscriptionsDBHandler.getDirectionBySearchParamsHash(searchParams.getHashString());
                                if (subscription != null) {
                                    updatingSearchParams = subscription.getParsedSearchParams();
                                }
                            }
                            Timber.tag("Subscriptions Update").i("Direction updated");
                            // The parameters are captured before onSearchFinished clears them.
                            // UpdateSuccess is emitted afterwards, so listeners see isSearching
                            // return false.
                            SearchParams relatedSearchParams = updatingSearchParams;
                            onSearchFinished();
                            updateEventsRelay.accept(new SubscriptionsUpdateEvent.UpdateSuccess(relatedSearchParams));
                        },
                        e -> {
                            // As in the success path, the parameters are captured before they are
                            // cleared, so UpdateError carries the parameters of the update that
                            // failed.
                            SearchParams relatedSearchParams = updatingSearchParams;
                            onSearchFinished();
                            Timber.tag("Subscriptions Update").e(e);
                            updateEventsRelay.accept(new SubscriptionsUpdateEvent.UpdateError(relatedSearchParams));
                        });
        // This runs right after subscribing, before the background work finishes. The time is
        // recorded even if the update later fails.
        saveLastUpdateTime(searchParams);
    }

    /**
     * Runs on the caller's thread. A DatabaseException is only logged and produces no UpdateError
     * event. Other exceptions propagate to the caller.
     */
    public void updateAfterSearchFinished(@NonNull final SearchData searchData, @NonNull final SearchParams relatedSearchParams, String searchSign) {
        try {
            updateFavourites(searchData, relatedSearchParams, searchSign);
            updateEventsRelay.accept(new SubscriptionsUpdateEvent.UpdateSuccess(relatedSearchParams));
        } catch (DatabaseException e) {
            Timber.tag("Subscriptions Update").e(e, "Update after search failed");
        }
    }

    /**
     * Carriers and gates are updated first, then every subscription. The direction price is
     * updated last, with the cheapest proposal's pure price stored under the parameters' hash.
     */
    public final void updateFavourites(@NonNull SearchData searchData, @NonNull SearchParams relatedSearchParams, String searchSign)
            throws DatabaseException {
        updateCarriers.legacyInvoke(searchData.getAirlines());
        updateGates.legacyInvoke(searchData.getGatesInfo());
        subscriptionsDBHandler.updateAllSubscriptions(searchData, relatedSearchParams, searchSign);
        // getCheapestProposal is reached only when the proposal list is non-empty.
        if (!searchData.getProposals().isEmpty()) {
            subscriptionsDBHandler.updateDirectionSubscriptionPrice(
                    relatedSearchParams.getHashString(),
                    searchData.getCheapestProposal().getPurePrice()
            );
        }
    }

}

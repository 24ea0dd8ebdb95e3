/*
 * Presenter for the airline list screen. It reloads data from the interactor whenever the view
 * attaches or the search text changes, and turns click events from the bus into router actions. It
 * registers with the bus on attach and unregisters on detach, so the @Subscribe handlers fire only
 * while a view is attached. The last search text is kept in a field, so a reattached view is
 * filled with the same filter.
 */
package cyvatix.profile.old.screen.airlines.presenter;

import cyvatix.library.eventbus.BusProvider;
import cyvatix.library.mvp.presenter.BaseMosbyPresenter;
import cyvatix.profile.old.screen.airlines.interactor.AirlinesInteractor;
import cyvatix.profile.old.screen.airlines.model.AirlineViewModel;
import cyvatix.profile.old.screen.airlines.router.AirlinesRouter;
import cyvatix.profile.old.screen.airlines.view.AirlinesMvpView;

import com.squareup.otto.Subscribe;

import ru.cyvatix.ottoevents.information.AnimalsClickedEvent;
import ru.cyvatix.ottoevents.information.BaggageClickedEvent;
import ru.cyvatix.ottoevents.information.CheckInButtonClickedEvent;
import ru.cyvatix.ottoevents.information.FeedbackClickedEvent;
import ru.cyvatix.ottoevents.information.PhoneClickedEvent;
import ru.cyvatix.ottoevents.information.SearchBarTextChangedEvent;
import ru.cyvatix.ottoevents.information.SiteClickedEvent;
import ru.cyvatix.ottoevents.information.TypoClickedEvent;
import ru.cyvatix.ottoevents.information.WikiClickedEvent;

import timber.log.Timber;

public class AirlinesMosbyPresenter extends BaseMosbyPresenter<AirlinesMvpView> {
    public AirlinesInteractor airlinesInteractor;
    public AirlinesRouter airlinesRouter;
    public final BusProvider eventBus;

    /**
     * Starts empty, so the first attach loads with an empty search text. It survives detach
     * because the presenter instance keeps it.
     */
    public String actualSearchText = "";

    public AirlinesMosbyPresenter(AirlinesInteractor airlinesInteractor, AirlinesRouter airlinesRouter, BusProvider eventBus) {
        super();
        this.airlinesInteractor = airlinesInteractor;
        this.airlinesRouter = airlinesRouter;
        this.eventBus = eventBus;
    }

    @Override
    public void attachView(AirlinesMvpView view) {
        super.attachView(view);
        // Registered after super.attachView, so handlers that reach getView() through setData run
        // with a view in place.
        eventBus.register(this);
        setData(actualSearchText);
    }

    public void onAirlineClicked(AirlineViewModel airline) {
        airlinesRouter.showAirlineInfo(airline);
    }

    @Override
    public void detachView(boolean retainInstance) {
        // Unregistering before super.detachView stops bus events from reaching the presenter while
        // the view is being removed.
        eventBus.unregister(this);
        super.detachView(retainInstance);
    }

    @Subscribe
    public void checkInClicked(CheckInButtonClickedEvent checkInButtonClickedEvent) {
        // Check-in, site, baggage, animals and wiki events all open the browser with the event's
        // url and name. Feedback and typo events use their own router calls.
        airlinesRouter.openBrowser(checkInButtonClickedEvent.getUrl(), checkInButtonClickedEvent.getName());
    }

    @Subscribe
    public void phoneClicked(PhoneClickedEvent phoneClickedEvent) {
        airlinesRouter.call(phoneClickedEvent.getPhone());
    }

    @Subscribe
    public void siteClicked(SiteClickedEvent siteClickedEvent) {
        airlinesRouter.openBrowser(siteClickedEvent.getUrl(), siteClickedEvent.getName());
    }

    @Subscribe
    public void feedbackClicked(FeedbackClickedEvent feedbackClickedEvent) {
        airlinesRouter.sendFeedback(feedbackClickedEvent.getUrl(), feedbackClickedEvent.getName());
    }

    @Subscribe
    public void baggageClicked(BaggageClickedEvent baggageClickedEvent) {
        airlinesRouter.openBrowser(baggageClickedEvent.getUrl(), baggageClickedEvent.getName());
    }

    @Subscribe
    public void animalsClicked(AnimalsClickedEvent animalsClickedEvent) {
        airlinesRouter.openBrowser(animalsClickedEvent.getUrl(), animalsClickedEvent.getName());
    }

    @Subscribe
    public void wikiClicked(WikiClickedEvent wikiClickedEvent) {
        airlinesRouter.openBrowser(wikiClickedEvent.getUrl(), wikiClickedEvent.getName());
    }

    @Subscribe
    public void typoClicked(TypoClickedEvent typoClickedEvent) {
        airlinesRouter.showTypeDialog(typoClickedEvent.getName());
    }

    @Subscribe
    public void searchTextChanged(SearchBarTextChangedEvent event) {
        // Stored before loading so that a later attach reuses the same filter.
        actualSearchText = event.getNewText();
        setData(actualSearchText);
    }

    public final void setData(String searchText) {
        // Each call creates a new interactor subscription and hands it to manageSubscription.
        // Results go to the view's showAirlines, and errors are only logged.
        manageSubscription(airlinesInteractor.observe(searchText)
            .subscribe(airlines -> getView().showAirlines(airlines), Timber::e));
    }
}

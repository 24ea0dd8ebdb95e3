/*
 * Drives the root search form view, which shows pages numbered 1 and 2 and an open-jaw layout
 * sized by the stored segment count. On attach it registers with the event bus, then has the view
 * build its pages and show selectedPage without animation. On detach it unregisters. selectedPage
 * is kept through SearchViewSavedState, and restoring while attached rebuilds the view. The
 * passengers screen is opened by loading the model from the interactor and passing it to the
 * router.
 */
package cyvatix.library.travelsdk.searchform.feature.searchform.rootsearchform.presenter;

import android.os.Parcelable;

import cyvatix.library.eventbus.BusProvider;
import cyvatix.library.mvp.presenter.BaseMosbyPresenter;
import cyvatix.library.travelsdk.searchform.feature.searchform.rootsearchform.adapter.SearchFormPagerAdapter;
import cyvatix.library.travelsdk.searchform.feature.searchform.rootsearchform.interactor.CommonSearchViewInteractor;
import cyvatix.library.travelsdk.searchform.feature.searchform.rootsearchform.view.SearchFormMvpView;
import cyvatix.library.travelsdk.searchform.feature.searchform.rootsearchform.view.SearchViewSavedState;
import cyvatix.library.travelsdk.searchform.navigation.SearchFormRouter;
import cyvatix.library.travelsdk.searchform.navigation.model.PassengersAndTripClassModel;

import com.ixdelia.utils.rx.RxSchedulers;

import timber.log.Timber;

public class SearchFormViewMosbyPresenter extends BaseMosbyPresenter<SearchFormMvpView> implements SearchFormPagerAdapter.Callback {
	public final RxSchedulers rxSchedulers;
	/**
	 * Defaults to page 1 until the view reports a selection or saved state restores one. Page 1 is
	 * paired with the simple-search calendar and page 2 with the open-jaw calendar.
	 */
	public int selectedPage = 1;

	public final SearchFormRouter searchFormRouter;
	public final CommonSearchViewInteractor interactor;

	public SearchFormViewMosbyPresenter(SearchFormRouter searchFormRouter,
	                                    CommonSearchViewInteractor interactor,
	                                    RxSchedulers rxSchedulers) {
		this.searchFormRouter = searchFormRouter;
		this.interactor = interactor;
		this.rxSchedulers = rxSchedulers;
	}

	@Override
	public void attachView(SearchFormMvpView view) {
		super.attachView(view);
		// Registration here is matched by the unregister in detachView, so the bus holds the
		// presenter only while a view is attached.
		BusProvider.getInstance().register(this);
		loadViews();
		// Runs after loadViews so the pages exist before the view is switched to selectedPage.
		switchToState(false);
	}

	@Override
	public void detachView(boolean retainInstance) {
		BusProvider.getInstance().unregister(this);
		super.detachView(retainInstance);
	}

	public void onPageSelected(int selectedPage) {
		this.selectedPage = selectedPage;
	}

	public void openPassengersView() {
		// The model is built when getPassengersAndTripClass is called, on the current thread. The
		// schedulers affect only delivery, so the router call happens on the UI scheduler and
		// errors are logged.
		manageSubscription(interactor.getPassengersAndTripClass()
				.subscribeOn(rxSchedulers.io())
				.observeOn(rxSchedulers.ui())
				.subscribe((PassengersAndTripClassModel passengersAndTripClassModel) -> searchFormRouter.showPassengersAndTripClassView(passengersAndTripClassModel),
						Timber::e));
	}

	public Parcelable onSaveInstanceState(SearchViewSavedState state) {
		state.setSelectedPage(selectedPage);
		return state;
	}

	/**
	 * If no view is attached yet, only the page number is stored, and the next attachView applies
	 * it.
	 */
	public void onRestoreInstanceState(SearchViewSavedState state) {
		selectedPage = state.getSelectedPage();
		if (isViewAttached()) {
			loadViews();
			switchToState(false);
		}
	}

	/**
	 * Uses getView() without checking attachment. It is called only from attachView and from
	 * onRestoreInstanceState after isViewAttached.
	 */
	public final void loadViews() {
		getView().loadViews(interactor.getNumberOfOpenJawSegments());
	}

	public final void switchToState(boolean withAnimation) {
		getView().switchToPage(selectedPage, withAnimation);
	}

	@Override
	public void onOutdatedHistoryItemSelected(int page) {
		// An outdated history item on page 1 moves the view to page 2 and opens the open-jaw
		// calendar. Any other page moves it to page 1 and opens the simple-search calendar.
		// selectedPage is not assigned here, so it changes only if the view reports the switch
		// through onPageSelected.
		if (page == 1) {
			getView().switchToPage(2, false);
			getView().openOpenJawCalendar();
		} else {
			getView().switchToPage(1, false);
			getView().openSimpleSearchCalendar();
		}
	}
}

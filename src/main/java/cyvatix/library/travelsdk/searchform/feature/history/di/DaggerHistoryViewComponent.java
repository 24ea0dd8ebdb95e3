/*
 * Implements HistoryViewComponent from two dependency holders that the factory receives and
 * stores. Every getter reaches into one of them on each call. The presenter is built from the
 * global dependencies; the price formatter and preferences are passed through from the history
 * dependencies.
 */
package cyvatix.library.travelsdk.searchform.feature.history.di;

import cyvatix.library.travelsdk.searchform.di.HistoryDependencies;
import cyvatix.library.travelsdk.searchform.di.SearchFormGlobalDependencies;
import cyvatix.library.travelsdk.searchform.feature.history.presenter.HistoryMosbyPresenter;
import cyvatix.shared.preferences.AppPreferences;
import cyvatix.shared.priceutils.PriceUtil;

/**
 * HistoryViewComponent as Dagger's processor makes it; the build runs no annotation processing.
 */
public final class DaggerHistoryViewComponent implements HistoryViewComponent {
    private final HistoryDependencies historyDependencies;
    private final SearchFormGlobalDependencies searchFormGlobalDependencies;

    private DaggerHistoryViewComponent(HistoryDependencies historyDependencies,
                                       SearchFormGlobalDependencies searchFormGlobalDependencies) {
        this.historyDependencies = historyDependencies;
        this.searchFormGlobalDependencies = searchFormGlobalDependencies;
    }

    /**
     * The only way to get an instance, since the constructor is private.
     */
    public static HistoryViewComponent.Factory factory() {
        return new Factory();
    }

    @Override
    public HistoryMosbyPresenter getHistoryPresenter() {
        // Returns a new presenter on every call, so anyone who needs the same presenter across
        // calls must keep the first one.
        return new HistoryMosbyPresenter(
            searchFormGlobalDependencies.getSearchParamsStorage(),
            searchFormGlobalDependencies.getDeviceDataProvider(),
            searchFormGlobalDependencies.getEventBus(),
            searchFormGlobalDependencies.getRxSchedulers());
    }

    @Override
    public PriceUtil getPriceUtil() {
        // Returns what the history dependencies return, on every call.
        return historyDependencies.priceUtil();
    }

    @Override
    public AppPreferences getAppPreferences() {
        return historyDependencies.appPreferences();
    }

    private static final class Factory implements HistoryViewComponent.Factory {
        @Override
        public HistoryViewComponent create(HistoryDependencies historyDependencies,
                                           SearchFormGlobalDependencies searchFormGlobalDependencies) {
            // Both holders are checked here, so a missing one fails when the component is created
            // rather than in a later getter.
            if (historyDependencies == null || searchFormGlobalDependencies == null) throw new NullPointerException();
            return new DaggerHistoryViewComponent(historyDependencies, searchFormGlobalDependencies);
        }
    }
}

package cyvatix.shared.currencies;

import cyvatix.shared.preferences.AppPreferences;

/**
 * The currency the user shows prices in (the app's setting). Java, so that Kotlin reads it both as
 * {@code getCurrentCurrencyCode()} and as {@code currentCurrencyCode}.
 */
public class CurrenciesRepository {

    private final AppPreferences appPreferences;

    public CurrenciesRepository(AppPreferences appPreferences) {
        this.appPreferences = appPreferences;
    }

    /** The ISO code in upper case, e.g. "USD". */
    public String getCurrentCurrencyCode() {
        return appPreferences.getCurrency().getValue().toUpperCase(java.util.Locale.US);
    }
}

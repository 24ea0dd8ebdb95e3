package cyvatix.shared.currencies;

import androidx.annotation.NonNull;

import cyvatix.shared.preferences.AppPreferences;

/** The currency that the user chose for prices (lower-case ISO code, e.g. "usd"). */
public class CurrenciesRepository {

    private final AppPreferences appPreferences;

    public CurrenciesRepository(@NonNull AppPreferences appPreferences) {
        this.appPreferences = appPreferences;
    }

    @NonNull
    public String getCurrentCurrencyCode() {
        return appPreferences.getCurrency().getValue();
    }
}

/*
 * Collects app, device, locale and network details of a client into one object whose fields map to
 * JSON keys through Gson, with the private ones given snake_case names by @SerializedName. Values
 * are gathered on the mutable Builder through chained setters or direct field writes. Then build()
 * copies all of them into a new ClientInfo in one step. The private fields have no accessors in
 * this class, so they get their values only from the builder.
 */
package cyvatix.shared.device;

import android.os.Build;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

public class ClientInfo {

    public String app;
    public String os = "android";
    public String platform;
    public Resolution resolution;
    public String marker;
    public String currency;
    public Boolean sdk;
    public String host;
    public String token;
    public String locale;

    /**
     * Gson writes these private fields under the annotated snake_case names, so packageName
     * appears as "app_id"; the public fields without the annotation keep their Java names.
     */
    @SerializedName("os_version")
    private String osVersion = Build.VERSION.RELEASE;
    @SerializedName("app_version")
    private String appVersion;
    @SerializedName("app_id")
    private String packageName;
    @SerializedName("trip_class")
    private String tripClass;
    @SerializedName("geo_location")
    private String geoLocation;
    @SerializedName("mobile_country_code")
    private String mobileCountryCode;
    @SerializedName("mobile_network_code")
    private String mobileNetworkCode;
    public Coordinates coordinates;

    /**
     * Field initializers run before this body, so every field takes the builder's value; the
     * builder starts os and osVersion at the same "android" and Build.VERSION.RELEASE defaults.
     * tripClass, coordinates and sdk have no builder setter and must be assigned on the builder
     * fields directly.
     */
    public ClientInfo(Builder builder) {
        app = builder.app;
        appVersion = builder.appVersion;
        os = builder.os;
        osVersion = builder.osVersion;
        platform = builder.platform;
        resolution = builder.resolution;
        tripClass = builder.tripClass;
        marker = builder.marker;
        currency = builder.currency;
        geoLocation = builder.geoLocation;
        mobileCountryCode = builder.mobileCountryCode;
        mobileNetworkCode = builder.mobileNetworkCode;
        coordinates = builder.coordinates;
        sdk = builder.sdk;
        host = builder.host;
        packageName = builder.packageName;
        token = builder.token;
        locale = builder.locale;
    }

    /**
     * Each setter returns this so calls chain. The builder stays mutable and can be reused, and
     * each build() copies its current field values, so reassigning a builder field later does not
     * change objects already built.
     */
    public static final class Builder {
        public String app;
        public String appVersion;
        // The same defaults as ClientInfo's, which the constructor always overwrites with these.
        public String os = "android";
        public String osVersion = Build.VERSION.RELEASE;
        public String platform;
        public Resolution resolution;
        public String tripClass;
        public String marker;
        public String currency;
        public String geoLocation;
        public String mobileCountryCode;
        public String mobileNetworkCode;
        public Coordinates coordinates;
        public Boolean sdk;
        public String host;
        public String packageName;
        public String token;
        public String locale;

        public Builder() {
        }

        public Builder marker(String marker) {
            this.marker = marker;
            return this;
        }

        public Builder currency(String currency) {
            // A null argument leaves the current currency untouched instead of clearing it, so
            // calling currency(null) after currency("USD") keeps "usd". Locale.ROOT keeps the
            // lowering independent of the device locale, so "USD" becomes "usd" even under a
            // Turkish locale, where 'I' lowers differently.
            if (currency != null) {
                this.currency = currency.toLowerCase(Locale.ROOT);
            }
            return this;
        }

        public Builder geoLocation(String geoLocation) {
            this.geoLocation = geoLocation;
            return this;
        }

        public Builder mobileCountryCode(String mobileCountryCode) {
            this.mobileCountryCode = mobileCountryCode;
            return this;
        }

        public Builder mobileNetworkCode(String mobileNetworkCode) {
            this.mobileNetworkCode = mobileNetworkCode;
            return this;
        }

        public Builder host(String host) {
            this.host = host;
            return this;
        }

        public Builder packageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder app(String app) {
            this.app = app;
            return this;
        }

        public Builder appVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder os(String os) {
            this.os = os;
            return this;
        }

        /**
         * Passing null here replaces the Build.VERSION.RELEASE default with null; only the
         * currency setter checks for null.
         */
        public Builder osVersion(String osVersion) {
            this.osVersion = osVersion;
            return this;
        }

        public Builder platform(String platform) {
            this.platform = platform;
            return this;
        }

        public Builder resolution(Resolution resolution) {
            this.resolution = resolution;
            return this;
        }

        public Builder locale(String locale) {
            this.locale = locale;
            return this;
        }

        /**
         * Can be called without using any setter; unset fields stay null, while os and osVersion
         * keep their defaults.
         */
        public ClientInfo build() {
            return new ClientInfo(this);
        }
    }
}

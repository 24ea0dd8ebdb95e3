/*
 * Describes a flight search request: segments, trip class, passengers, locale and currency, plus a
 * derived type and source, normally created through Builder. Builder.build validates the required
 * fields, computes type from the shape of the segments, fills locale from LocaleUtil and passes
 * itself to the constructor, which copies the fields and then derives hashString. hashString is an
 * MD5 digest of passenger counts, trip class and segment endpoints and dates. As a result,
 * isHashEqualsTo treats two requests as the same search even when currency, locale, source or type
 * differ, while equals compares every field.
 */
package cyvatix.context.subscriptions.shared.legacyv1.model.params;

import cyvatix.common.locale.LocaleUtil;
import cyvatix.context.subscriptions.shared.legacyv1.model.object.MApiParams;
import cyvatix.library.util.MD5;

import com.google.gson.annotations.SerializedName;

import java.util.Collection;
import java.util.List;
import java.util.Objects;

import timber.log.Timber;

public class SearchParams extends MApiParams {

    public final List<Segment> segments;
    @SerializedName("trip_class")
    private final String tripClass;
    public final Passengers passengers;
    public final String locale;
    /**
     * Always the string "false"; it takes part in equals and hashCode but not in the digest.
     */
    public final String range = String.valueOf(false);

    public final String currency;
    /**
     * Transient, so Gson leaves it out of the serialized request, as it does type and source.
     */
    public final transient String hashString;

    // calculated fields
    public final transient int type;
    public final transient String source;

    public SearchParams(Builder builder) {
        this.segments = builder.segments;
        this.tripClass = builder.tripClass;
        this.passengers = builder.passengers;
        this.locale = builder.locale;
        this.currency = builder.currency;
        this.type = builder.type;
        this.source = builder.source;
        // Must run after the other assignments, because generateHash reads passengers, tripClass
        // and segments; generateHash is final, so a subclass cannot override it while construction
        // is still in progress.
        hashString = generateHash();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SearchParams params = (SearchParams) o;
        // Only source and hashString go through Objects.equals, so a null tripClass, locale or
        // currency on this instance throws NullPointerException here.
        return type == params.type &&
                segments.equals(params.segments) &&
                tripClass.equals(params.tripClass) &&
                passengers.equals(params.passengers) &&
                locale.equals(params.locale) &&
                range.equals(params.range) &&
                currency.equals(params.currency) &&
                Objects.equals(source, params.source) &&
                Objects.equals(hashString, params.hashString);
    }

    /**
     * Compares only the digest, ignoring currency, locale, source and type.
     */
    public boolean isHashEqualsTo(SearchParams searchParams) {
        return hashString.equals(searchParams.hashString);
    }

    @Override
    public int hashCode() {
        return Objects.hash(segments,
                tripClass,
                passengers,
                locale,
                range,
                currency,
                type,
                source,
                hashString);
    }

    public List<Segment> getSegments() {
        return segments;
    }

    public String getTripClass() {
        return tripClass;
    }

    public Passengers getPassengers() {
        return passengers;
    }

    public String getHashString() {
        return hashString;
    }

    public int getType() {
        return type;
    }

    public String getSource() {
        return source;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * Concatenates the values without separators before hashing. For example, 1 adult, 0 children,
     * 0 infants and class Y give the prefix "100Y", followed by each segment's origin, origin
     * type, destination, destination type and date in list order, so reordering segments changes
     * the digest.
     */
    public final String generateHash() {
        StringBuilder hashBuilder = new StringBuilder();
        // Ignore children age
        hashBuilder.append(passengers.getAdults())
                .append(passengers.getChildren())
                .append(passengers.getInfants())
                .append(tripClass);
        // Ignore source
        for (Segment s : segments) {
            hashBuilder.append(s.getOrigin())
                    .append(s.getOriginType())
                    .append(s.getDestination())
                    .append(s.getDestinationType())
                    .append(s.getDate());
        }
        String md5Hash;
        try {
            md5Hash = MD5.hash(hashBuilder.toString());
        } catch (Exception e) {
            Timber.e(e);
            md5Hash = "";
        }
        return md5Hash;
    }

    public static final class Builder {
        public List<Segment> segments;
        public String tripClass;
        public Passengers passengers;
        public String currency;
        public int type;
        public String source;
        public String locale;

        public Builder source(String source) {
            this.source = source;
            return this;
        }

        public Builder segments(List<Segment> segments) {
            this.segments = segments;
            return this;
        }

        public Builder tripClass(String tripClass) {
            this.tripClass = tripClass;
            return this;
        }

        public Builder passengers(Passengers passengers) {
            this.passengers = passengers;
            return this;
        }

        /**
         * Stores the code lowercased, so "USD" and "usd" produce equal params; a null argument
         * throws NullPointerException here before checkParams can report it.
         */
        public Builder currency(final String currency) {
            this.currency = currency.toLowerCase();
            return this;
        }

        @Deprecated
        public SearchParams build() {
            // Validation comes first because setUpType calls segments.size() and get(0), which
            // would fail on null or empty segments.
            checkParams();
            setUpType();
            this.locale = LocaleUtil.INSTANCE.getServerSupportedLocale();
            return new SearchParams(this);
        }

        /**
         * Type 1 marks a complex search and 0 a simple one.
         */
        public final void setUpType() {
            if (isComplexSearch()) {
                this.type = 1;
            } else {
                // if simple search
                this.type = 0;
            }
        }

        /**
         * With segments A to B and then B to A, the search is a round trip and counts as simple; A
         * to B and then B to C, or any three or more segments, is complex. A single segment is
         * simple, and so is a two-segment list with any null endpoint. The list must be non-empty,
         * which checkParams ensures.
         */
        public final boolean isComplexSearch() {
            boolean isComplex;
            if (this.segments.size() > 2) {
                isComplex = true;
            } else if (this.segments.size() == 1) {
                isComplex = false;
            } else {
                Segment segment1 = this.segments.get(0);
                Segment segment2 = this.segments.get(1);
                if (segment1.getOrigin() == null || segment1.getDestination() == null || segment2.getOrigin() == null || segment2.getDestination() == null) {
                    return false;
                }
                isComplex = !(segment1.getOrigin().equals(segment2.getDestination()) &&
                        segment1.getDestination().equals(segment2.getOrigin()));
            }
            return isComplex;
        }

        /**
         * Throws IllegalArgumentException naming the first missing field; locale is not checked
         * because build sets it afterwards.
         */
        public final void checkParams() {
            checkNotNull(segments, "segments");
            checkNotEmpty(segments, "segments");
            checkNotNull(tripClass, "tripClass");
            checkNotNull(passengers, "passengers");
            checkNotNull(currency, "currency");
            checkNotNull(source, "source");
        }

        public final void checkNotEmpty(Collection collection, String fieldName) {
            if (collection.isEmpty()) throw new IllegalArgumentException(fieldName + " cannot be empty");
        }

        public final void checkNotNull(Object field, String fieldName) {
            if (field == null) throw new IllegalArgumentException(fieldName + " must be set");
        }
    }
}

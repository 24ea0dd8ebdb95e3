/*
 * Exposes a single drawable resource identifier as a static constant.
 */
package cyvatix.flights.search.flightinfo;

public final class R$drawable {
    public static final int ic_seats_column;

    static {
        ic_seats_column = 2131232233;
    }
}

package cyvatix.shared.device;

/**
 * The device's location, as the client info sends it.
 */
public class Coordinates {

    public final double latitude;
    public final double longitude;

    public Coordinates(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}

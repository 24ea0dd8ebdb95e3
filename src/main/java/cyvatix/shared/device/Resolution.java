package cyvatix.shared.device;

/**
 * The screen size in pixels, as the client info sends it.
 */
public class Resolution {

    public final int width;
    public final int height;

    public Resolution(int width, int height) {
        this.width = width;
        this.height = height;
    }
}

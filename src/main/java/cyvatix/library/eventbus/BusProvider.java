/*
 * Wraps one shared Otto Bus so that posted events are always delivered on the Android main thread.
 * post checks the current thread and either posts directly or hands the event to a main-looper
 * Handler, whose callback calls post again and then takes the direct path.
 */
package cyvatix.library.eventbus;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

import timber.log.Timber;

public final class BusProvider {

    public static final BusProvider BUS = new BusProvider();

    public static BusProvider getInstance() {
        return BUS;
    }

    public Bus otto;
    public Handler handler;

    public BusProvider() {
        handler = new Handler(Looper.getMainLooper());
        otto = new Bus();
    }

    /**
     * Exceptions from Otto are logged, not rethrown.
     */
    public void register(Object target) {
        try {
            otto.register(target);
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    public void unregister(Object target) {
        try {
            otto.unregister(target);
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    public void post(final Object event) {
        if (Thread.currentThread()
                  .getId() == Looper.getMainLooper()
                                    .getThread()
                                    .getId()) {
            otto.post(event);
        } else {
            handler.post(() -> BusProvider.this.post(event));
        }
    }
}

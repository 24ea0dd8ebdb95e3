/*
 * Reads the layout direction and night mode from the context's current configuration on every
 * call.
 */
package com.ixdelia.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

/** What the device's configuration says: layout direction and night mode. */
public class DeviceInfo {

    private final Context context;

    public DeviceInfo(Context context) {
        this.context = context;
    }

    public boolean isRtl() {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public boolean isDarkMode() {
        // The mask keeps only the night bits of uiMode, so an undefined night mode counts as not
        // dark.
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }
}

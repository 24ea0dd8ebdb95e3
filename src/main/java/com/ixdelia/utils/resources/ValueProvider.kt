package com.ixdelia.utils.resources

import android.content.Context
import androidx.annotation.DimenRes

/** The app's resource values, for code that has no context of its own. */
class ValueProvider(private val context: Context) {
    fun getDimensionPixelSize(@DimenRes resId: Int): Int = context.resources.getDimensionPixelSize(resId)
}

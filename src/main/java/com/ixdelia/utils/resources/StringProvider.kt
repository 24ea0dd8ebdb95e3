package com.ixdelia.utils.resources

import android.content.Context
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes

/** The app's strings, for code that has no context of its own. */
class StringProvider(private val context: Context) {

    fun getString(@StringRes resId: Int, vararg formatArgs: Any?): String = context.getString(resId, *formatArgs)

    fun getQuantityString(@PluralsRes resId: Int, quantity: Int, vararg formatArgs: Any?): String =
        context.resources.getQuantityString(resId, quantity, *formatArgs)
}

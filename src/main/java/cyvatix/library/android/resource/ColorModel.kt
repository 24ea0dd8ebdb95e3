/*
 * Describes a colour as either a resource id or a theme attribute, resolved against a context only
 * when it is needed.
 */
package cyvatix.library.android.resource

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** A colour: a colour resource or a theme attribute. */
sealed interface ColorModel {
    data class Res(@ColorRes val resId: Int) : ColorModel

    data class Attr(@AttrRes val attrId: Int) : ColorModel
}

/**
 * An attribute missing from the theme leaves TypedValue.data at its default of 0.
 */
@ColorInt
fun Context.get(model: ColorModel): Int = when (model) {
    is ColorModel.Res -> ContextCompat.getColor(this, model.resId)
    is ColorModel.Attr -> TypedValue().also { theme.resolveAttribute(model.attrId, it, true) }.data
}

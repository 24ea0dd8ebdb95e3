package cyvatix.library.android.content

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.AttrRes
import androidx.appcompat.content.res.AppCompatResources

/** The drawable that the theme attribute [attrId] points at. */
fun Context.resolveDrawable(@AttrRes attrId: Int): Drawable {
    val values = obtainStyledAttributes(intArrayOf(attrId))
    try {
        val resId = values.getResourceId(0, 0)
        return requireNotNull(AppCompatResources.getDrawable(this, resId)) { "No drawable for the attribute $attrId" }
    } finally {
        values.recycle()
    }
}

/** The colour that the theme attribute [attrId] points at; [defaultColor] if it points at none. */
fun Context.resolveColor(@AttrRes attrId: Int, defaultColor: Int): Int {
    val values = obtainStyledAttributes(intArrayOf(attrId))
    try {
        return values.getColor(0, defaultColor)
    } finally {
        values.recycle()
    }
}

/*
 * A MaterialButton whose setTitle overloads set its text from a string resource or from a plain
 * string.
 */
package cyvatix.common.ui.button

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.StringRes
import com.google.android.material.button.MaterialButton

/** The app's button; its title is its text. */
open class CyvatixButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : MaterialButton(context, attrs) {

    /**
     * setText looks the resource up in the view's context.
     */
    fun setTitle(@StringRes titleRes: Int) = setText(titleRes)

    fun setTitle(title: String?) {
        text = title
    }
}

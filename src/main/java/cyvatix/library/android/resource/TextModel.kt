package cyvatix.library.android.resource

import android.content.res.Resources
import androidx.annotation.StringRes

/** A text to show: given as it is, or a string resource with its format arguments. */
sealed interface TextModel {
    data class Raw(val text: CharSequence) : TextModel

    data class Res(@StringRes val resId: Int, val formatArgs: List<Any?>) : TextModel {
        constructor(@StringRes resId: Int, vararg formatArgs: Any?) : this(resId, formatArgs.toList())
    }
}

/** The text that [model] stands for. */
fun Resources.get(model: TextModel): CharSequence = when (model) {
    is TextModel.Raw -> model.text
    is TextModel.Res ->
        if (model.formatArgs.isEmpty()) getText(model.resId) else getString(model.resId, *model.formatArgs.toTypedArray())
}

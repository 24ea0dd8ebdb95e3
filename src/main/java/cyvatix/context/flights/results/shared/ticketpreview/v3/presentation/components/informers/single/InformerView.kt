/*
 * Shows an informer view state as the text of a single TextView. Setting state resolves the
 * informer's text, from either a text model or HTML, and appends the button text after a space
 * when there is one. Setting null clears the text.
 */
package cyvatix.context.flights.results.shared.ticketpreview.v3.presentation.components.informers.single

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import cyvatix.library.android.resource.TextModel
import cyvatix.library.android.resource.get
import android.content.res.Resources

/** One informer: its text, and its button's text after it when it has one. */
class InformerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    var state: InformerViewState? = null
        set(value) {
            field = value
            text = value?.let { state ->
                val informerText = when (val informerText = state.informerText) {
                    is InformerViewState.InformerText.Model -> resources.text(informerText.text)
                    is InformerViewState.InformerText.Spanned ->
                        HtmlCompat.fromHtml(informerText.html, HtmlCompat.FROM_HTML_MODE_LEGACY)
                }
                // With button text, the two parts are joined through a string template into a
                // plain String, e.g. "Charter flight" and "More" give "Charter flight More".
                // Without button text, the resolved CharSequence is shown as it is.
                state.buttonText?.let { buttonText -> "$informerText ${resources.text(buttonText)}" } ?: informerText
            }
        }

    /** The mappers hand a resource's arguments over as one array. */
    private fun Resources.text(model: TextModel): CharSequence =
        if (model is TextModel.Res && model.formatArgs.singleOrNull() is Array<*>) {
            // Spreads the array's elements as separate arguments, e.g. formatArgs holding one
            // array [3, "RUB"] formats as getString(id, 3, "RUB"). Any other model goes through
            // the library's get.
            getString(model.resId, *(model.formatArgs.single() as Array<*>))
        } else {
            get(model)
        }

    companion object {
        /**
         * A fixed charter informer with raw text, so it resolves without any string resource.
         */
        val PREVIEW_STATE = InformerViewState(
            InformerViewState.InformerType.CHARTER,
            InformerViewState.InformerText.Model(TextModel.Raw("Charter flight")),
        )
    }
}

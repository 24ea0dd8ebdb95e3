/*
 * Builds the feedback sheet in code, with no layout file: a title, a text field and a Send button
 * that stays off until the field holds non-blank text. Send turns the text, the source and the
 * context map into an email intent. The sheet closes through the opener's navigator only when the
 * email screen starts; create() hands that navigator in and onCreate takes it back from the kept
 * list.
 */
package cyvatix.explore.feature.feedback

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import cyvatix.explore.feature.feedback.model.FeedbackContextParamValueModel
import cyvatix.explore.feature.feedback.model.FeedbackInitialParams
import cyvatix.library.fragmentargs.argument
import cyvatix.library.nonconfiguration.nonConfigurationInstance
import ru.cyvatix.core.strings.R

/**
 * The feedback sheet: its title over a text field; Send hands the text, with the source and
 * context, to the user's email app, then closes the sheet through [externalNavigator].
 */
class FeedbackFragment : Fragment() {

    /**
     * Set by create() before the fragment is shown. Both onCreateView and send read it, so it must
     * be set before either runs.
     */
    var initialParams: FeedbackInitialParams by argument()

    /** The opener's navigator is no argument, so it is kept across configuration changes instead. */
    private var externalNavigator: FeedbackExternalNavigator? = null
    private val keptNavigator by nonConfigurationInstance { listOfNotNull(externalNavigator) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both on first creation and after a configuration change, the navigator comes from the
        // kept list. An empty list leaves it null, and then a successful Send no longer closes the
        // sheet.
        externalNavigator = keptNavigator.firstOrNull()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val text = EditText(context).apply { minLines = 3 }
        val send = Button(context).apply {
            setText(R.string.feedback_send)
            isEnabled = false
            setOnClickListener { send(text.text.toString()) }
        }
        // A field holding only whitespace, such as "  ", keeps Send off.
        text.doAfterTextChanged { send.isEnabled = !it.isNullOrBlank() }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(32, 32, 32, 32)
            addView(TextView(context).apply { setText(initialParams.topTitle.resId) })
            addView(text)
            addView(send)
        }
    }

    private fun send(text: String) {
        // Each entry becomes a "key: value" line: {"screen" to StringValue("prices")} gives
        // "screen: prices". An empty map gives an empty string. The when must cover every value
        // subclass, so a new subclass needs its own branch here.
        val context = initialParams.context.entries.joinToString("\n") { (key, value) ->
            "$key: " + when (value) {
                is FeedbackContextParamValueModel.StringValue -> value.value
            }
        }
        // ACTION_SENDTO with a bare mailto: URI is answered only by email apps. The title's text
        // becomes the subject.
        val email = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
            .putExtra(Intent.EXTRA_SUBJECT, getString(initialParams.topTitle.resId))
            .putExtra(Intent.EXTRA_TEXT, "$text\n\nsource: ${initialParams.feedbackSource.name.lowercase()}\n$context")
        // If no app takes the intent, startActivity throws, the failure is swallowed and the sheet
        // stays open.
        runCatching { startActivity(email) }
            .onSuccess { externalNavigator?.closeFeedback() }
    }

    companion object {
        fun create(feedbackInitialParams: FeedbackInitialParams, externalNavigator: FeedbackExternalNavigator) =
            FeedbackFragment().apply {
                initialParams = feedbackInitialParams
                this.externalNavigator = externalNavigator
            }
    }
}

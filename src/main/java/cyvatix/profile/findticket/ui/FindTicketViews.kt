/*
 * Builds the flow's screens in code. findTicketScreen puts a padded vertical column with a title
 * inside a white scroll view, and text and button append to that column, so views appear in call
 * order.
 */
package cyvatix.profile.findticket.ui

import android.graphics.Color
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment

/** A find-ticket screen: its title, then texts and buttons one under another. */
internal fun Fragment.findTicketScreen(title: Int, build: LinearLayout.() -> Unit): ScrollView =
    ScrollView(requireContext()).apply {
        setBackgroundColor(Color.WHITE)
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(PADDING, PADDING, PADDING, PADDING)
            addView(TextView(context).apply {
                textSize = 20f
                setText(title)
            })
            build()
        })
    }

internal fun LinearLayout.text(text: CharSequence): TextView =
    TextView(context).apply {
        this.text = text
        setPadding(0, PADDING / 2, 0, PADDING / 2)
    }.also(::addView)

internal fun LinearLayout.button(label: Int, onClick: () -> Unit): Button =
    Button(context).apply {
        setText(label)
        setOnClickListener { onClick() }
    }.also(::addView)

private const val PADDING = 32

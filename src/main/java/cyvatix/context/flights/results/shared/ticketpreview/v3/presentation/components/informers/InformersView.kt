/*
 * Shows a vertical stack of informer rows, one InformerView per entry of the assigned state, and
 * passes row clicks to a single listener. Assigning a state that differs from the current one
 * clears the layout and rebuilds every row, each with its own click handler, in order. The gap
 * between rows comes from the InformersView_spacing style attribute, which is read once during
 * construction.
 */
package cyvatix.context.flights.results.shared.ticketpreview.v3.presentation.components.informers

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.Px
import androidx.core.content.res.use
import cyvatix.common.ui.util.MonkeySafeClickListener
import cyvatix.context.flights.results.shared.ticketpreview.R
import cyvatix.context.flights.results.shared.ticketpreview.v3.presentation.components.informers.single.InformerAction
import cyvatix.context.flights.results.shared.ticketpreview.v3.presentation.components.informers.single.InformerView
import cyvatix.context.flights.results.shared.ticketpreview.v3.presentation.components.informers.single.InformerViewState

class InformersView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.informersStyle,
    defStyleRes: Int = R.style.Widget_InformersView,
) : LinearLayout(
    context,
    attrs,
    defStyleAttr,
    defStyleRes,
) {
    @Px
    private var spacing: Int = 0

    /**
     * render runs before the field is updated, but it reads only its argument, so the order does
     * not matter here; assigning an equal state leaves the existing children untouched.
     */
    var state: InformersViewState = INITIAL_STATE
        set(value) {
            if (field != value) render(value)
            field = value
        }

    var informerListener: ((InformerAction) -> Unit)? = null

    init {
        orientation = VERTICAL

        context.obtainStyledAttributes(
            attrs,
            R.styleable.InformersView,
            defStyleAttr,
            defStyleRes,
        ).use { typedArray ->
            spacing = typedArray.getDimensionPixelSize(
                R.styleable.InformersView_spacing,
                spacing,
            )
        }

        // Draws the initial empty state; in the layout editor that state is then replaced by
        // PREVIEW_STATE, which differs from it and so triggers a second render.
        render(state)

        if (isInEditMode) {
            state = PREVIEW_STATE
        }
    }

    private fun render(
        state: InformersViewState,
    ) {
        removeAllViews()

        state.mapIndexed { index, informerState ->
            val addSpacing = index != 0
            createView(informerState, addSpacing)
        }.forEach(::addView)
    }

    private fun createView(
        informerState: InformerViewState,
        addSpacing: Boolean,
    ): View {
        return InformerView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
            ).apply {
                if (addSpacing) {
                    topMargin = spacing
                }
            }
            setOnClickListener(object : MonkeySafeClickListener() {
                override fun onSafeClick(v: View) {
                    // The click reports the type captured from this row's state, so each row
                    // reports its own type until the next render replaces it.
                    informerListener?.invoke(InformerAction.InformerClicked(informerState.informerType))
                }
            })
            state = informerState
        }
    }

    companion object {
        val INITIAL_STATE = InformersViewState(emptyList())
        val PREVIEW_STATE = InformersViewState(listOf(InformerView.PREVIEW_STATE))
    }
}

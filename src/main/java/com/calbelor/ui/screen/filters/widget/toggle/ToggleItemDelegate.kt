/*
 * Maps each kind of ToggleItemModel to a view. A caller tests an item with isForItem, builds a
 * view with createView and fills it through bindItem, which casts the untyped view and item to the
 * delegate's own types. A view must be bound by the delegate that created it, or the typed bind
 * fails when it uses the view.
 */
package com.calbelor.ui.screen.filters.widget.toggle

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ToggleButton
import com.calbelor.ui.view.shimmer.ShimmerLayout

/** Makes and binds the view of one kind of toggle; [onToggle] gets the toggle's key when it is tapped. */
abstract class ToggleItemDelegate<M : ToggleItemModel, V : View>(private val type: Class<M>) {

    /**
     * Uses the Class passed to the constructor, because M is erased at runtime; subclasses of that
     * class match too.
     */
    fun isForItem(item: ToggleItemModel): Boolean = type.isInstance(item)

    abstract fun createView(parent: ViewGroup): V

    abstract fun bind(view: V, item: M, onToggle: (String) -> Unit)

    /**
     * The casts to erased V and M are unchecked, so a wrong pairing throws ClassCastException only
     * once the overriding bind runs.
     */
    @Suppress("UNCHECKED_CAST")
    fun bindItem(view: View, item: ToggleItemModel, onToggle: (String) -> Unit) = bind(view as V, item as M, onToggle)
}

/** A text toggle: a check box. */
class TextToggleItemDelegate : ToggleItemDelegate<ToggleItemModel.TextItem, CheckBox>(ToggleItemModel.TextItem::class.java) {

    override fun createView(parent: ViewGroup) = CheckBox(parent.context)

    override fun bind(view: CheckBox, item: ToggleItemModel.TextItem, onToggle: (String) -> Unit) {
        view.text = item.title
        view.isChecked = item.isChecked
        view.isEnabled = item.isEnabled
        // Only the key is reported. The check box flips itself on tap, and the next bound item
        // sets its real state.
        view.setOnClickListener { onToggle(item.key) }
    }
}

/** A toggle with an icon, pulsing with [valueAnimator] while loading. */
class ShimmerableTextIconToggleItemDelegate(private val valueAnimator: ValueAnimator) :
    ToggleItemDelegate<ToggleItemModel.ShimmerableTextIconItem, ShimmerLayout>(ToggleItemModel.ShimmerableTextIconItem::class.java) {

    /**
     * Every view made by this delegate shares the one animator, so all loading toggles pulse in
     * step.
     */
    override fun createView(parent: ViewGroup) = ShimmerLayout(parent.context, null).apply {
        setValueAnimator(valueAnimator)
        addView(ToggleButton(parent.context))
    }

    override fun bind(view: ShimmerLayout, item: ToggleItemModel.ShimmerableTextIconItem, onToggle: (String) -> Unit) {
        // Relies on createView having added the ToggleButton as the first child.
        val button = view.getChildAt(0) as ToggleButton
        button.text = item.text
        // textOn and textOff are set as well, because a ToggleButton shows those in place of its
        // text whenever its checked state changes.
        button.textOn = item.text
        button.textOff = item.text
        // The zeros clear the start, end and bottom drawables, so the icon sits only above the
        // text.
        button.setCompoundDrawablesRelativeWithIntrinsicBounds(0, item.icon, 0, 0)
        button.isChecked = item.isSelected
        // Both DISABLED and LOADING make the button untappable.
        button.isEnabled = item.state == ToggleItemModel.ToggleState.ENABLED
        button.setOnClickListener { onToggle(item.key) }
        // The shimmer runs only while the state is LOADING.
        view.setActive(item.state == ToggleItemModel.ToggleState.LOADING)
    }
}

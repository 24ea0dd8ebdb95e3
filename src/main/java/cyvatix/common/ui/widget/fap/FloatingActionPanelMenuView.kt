/*
 * Lays out the items of a MenuBuilder as a horizontal row of text buttons, with an optional
 * divider between them. The menu is supplied through initialize. buildMenuView then rebuilds one
 * styled TextView per item, and updateMenuView refreshes those views in place by index. A click
 * routes the item back through the MenuBuilder together with the presenter.
 */
package cyvatix.common.ui.widget.fap

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuView
import androidx.appcompat.widget.AppCompatTextView
import cyvatix.common.ui.util.MonkeySafeClickListener
import cyvatix.library.android.view.dpToPx

internal class FloatingActionPanelMenuView(
    context: Context,
    private val textStyleResId: Int,
    private val textColor: ColorStateList?,
    private val iconTint: ColorStateList?,
    divider: Drawable?
) : LinearLayout(context), MenuView {
    private var menu: MenuBuilder? = null
    var presenter: FloatingActionPanelMenuPresenter? = null

    /**
     * Pixel sizes come from dpToPx: 8 for the gap between icon and text, 12 for the side padding,
     * and 16 for the end padding of the last item.
     */
    private val paddingDrawable = dpToPx(8f)

    private val paddingHorizontal = dpToPx(12f)
    private val paddingHorizontalEnd = dpToPx(16f)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER

        // A divider appears only between children, and only when one is given.
        showDividers = if (divider != null) SHOW_DIVIDER_MIDDLE else SHOW_DIVIDER_NONE
        dividerDrawable = divider
    }

    fun buildMenuView() {
        removeAllViews()

        // The theme's selectableItemBackground is resolved once and its resource id is reused for
        // every item.
        val outValue = TypedValue()
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
        val selectableItemBackgroundResId = outValue.resourceId

        menu?.let { menu ->
            for (i in 0 until menu.size()) {
                val item = menu.getItem(i)

                val menuItemView = AppCompatTextView(context)

                menuItemView.text = item.title
                menuItemView.gravity = Gravity.CENTER

                menuItemView.setTextAppearance(menuItemView.context, textStyleResId)

                if (textColor != null) {
                    menuItemView.setTextColor(textColor)
                }

                menuItemView.setBackgroundResource(selectableItemBackgroundResId)

                menuItemView.setCompoundDrawablesRelativeWithIntrinsicBounds(item.icon, null, null, null)
                menuItemView.supportCompoundDrawablesTintList = iconTint
                menuItemView.compoundDrawablePadding = paddingDrawable

                // Only the last item gets the wider end padding, so with three items only index 2
                // ends at 16 dp.
                if (this.menu?.size() == i + 1) {
                    menuItemView.setPaddingRelative(paddingHorizontal, 0, paddingHorizontalEnd, 0)
                } else {
                    menuItemView.setPaddingRelative(paddingHorizontal, 0, paddingHorizontal, 0)
                }

                menuItemView.setOnClickListener(object : MonkeySafeClickListener() {
                    override fun onSafeClick(v: View) {
                        // The item is performed through the menu, so the presenter passed here
                        // takes part in handling the action.
                        this@FloatingActionPanelMenuView.menu?.performItemAction(item, presenter, 0)
                    }
                })
                // An item is enabled only when both the item and the panel are enabled, and this
                // is checked at build time.
                menuItemView.isEnabled = item.isEnabled && isEnabled

                addView(menuItemView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
            }
        }
    }

    override fun initialize(menu: MenuBuilder) {
        this.menu = menu
    }

    override fun getWindowAnimations(): Int {
        return 0
    }

    /**
     * Relies on buildMenuView having already created one TextView per item, in the same order,
     * since children are matched to items by index.
     */
    fun updateMenuView() {
        menu?.let { menu ->
            for (i in 0 until menu.size()) {
                val item = menu.getItem(i)
                (getChildAt(i) as TextView).apply {
                    text = item.title
                    setCompoundDrawablesRelativeWithIntrinsicBounds(item.icon, null, null, null)
                    isEnabled = item.isEnabled && this@FloatingActionPanelMenuView.isEnabled
                }
            }
        }
    }
}

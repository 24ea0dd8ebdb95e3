/*
 * Connects an appcompat MenuBuilder to a FloatingActionPanelMenuView. initForMenu creates the view
 * with the given text style, colours, tint and divider and hands it the menu; later menu changes
 * reach the view through updateMenuView. initForMenu must run first: before it, getMenuView
 * returns null and updateMenuView does nothing. Sub-menus, action views and saved state are not
 * handled, so those calls return false, 0 or null.
 */
package cyvatix.common.ui.widget.fap

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.os.Parcelable
import android.view.ViewGroup
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuItemImpl
import androidx.appcompat.view.menu.MenuPresenter
import androidx.appcompat.view.menu.MenuView
import androidx.appcompat.view.menu.SubMenuBuilder

/**
 * Shows a menu as a row of text items in a FloatingActionPanelMenuView and rebuilds the row when
 * the menu changes.
 */
internal class FloatingActionPanelMenuPresenter(
    private val textStyleResId: Int,
    private val textColor: ColorStateList?,
    private val iconTint: ColorStateList?,
    private val divider: Drawable?,
) : MenuPresenter {

    private var menuView: FloatingActionPanelMenuView? = null
    private var menu: MenuBuilder? = null
    /**
     * Set by the menu and used only to pass close events on.
     */
    private var callback: MenuPresenter.Callback? = null

    override fun initForMenu(context: Context, menu: MenuBuilder) {
        this.menu = menu
        menuView = FloatingActionPanelMenuView(context, textStyleResId, textColor, iconTint, divider).also {
            it.presenter = this
            it.initialize(menu)
        }
    }

    /**
     * root is not used; each call returns the view made in initForMenu.
     */
    override fun getMenuView(root: ViewGroup?): MenuView? = menuView

    override fun updateMenuView(cleared: Boolean) {
        // When no menu is set, size() is null and never equals the child count, so the row is
        // built anew.
        val menuView = menuView ?: return
        // Same items: only their texts, icons and states change; otherwise the row is built anew.
        if (menuView.childCount == menu?.size()) menuView.updateMenuView() else menuView.buildMenuView()
    }

    override fun setCallback(cb: MenuPresenter.Callback?) {
        callback = cb
    }

    /**
     * Returning false tells the menu that this presenter did not open the sub-menu.
     */
    override fun onSubMenuSelected(subMenu: SubMenuBuilder?): Boolean = false

    override fun onCloseMenu(menu: MenuBuilder?, allMenusAreClosing: Boolean) {
        // A null menu stops here, so the callback only gets a menu that exists.
        callback?.onCloseMenu(menu ?: return, allMenusAreClosing)
    }

    override fun flagActionItems(): Boolean = false

    override fun expandItemActionView(menu: MenuBuilder?, item: MenuItemImpl?): Boolean = false

    override fun collapseItemActionView(menu: MenuBuilder?, item: MenuItemImpl?): Boolean = false

    override fun getId(): Int = 0

    /**
     * Nothing is saved or restored; the row shows whatever the menu holds.
     */
    override fun onSaveInstanceState(): Parcelable? = null

    override fun onRestoreInstanceState(state: Parcelable?) = Unit
}

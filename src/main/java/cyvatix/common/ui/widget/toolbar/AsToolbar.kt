package cyvatix.common.ui.widget.toolbar

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import cyvatix.common.ui.R

/**
 * The app's toolbar: its title is its own text view, shown whatever the action bar's title
 * setting, and its navigation button follows [navigationMode].
 */
class AsToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.toolbarStyle,
) : Toolbar(context, attrs, defStyleAttr) {

    private val titleView = TextView(context).apply {
        TextViewCompat.setTextAppearance(this, androidx.appcompat.R.style.TextAppearance_AppCompat_Widget_ActionBar_Title)
    }

    /** 0: no navigation button; 1: back, to a screen beneath; 2: close. */
    var navigationMode: Int = 0
        set(value) {
            field = value
            navigationIcon = when (value) {
                1 -> ContextCompat.getDrawable(context, R.drawable.ic_android_arrow_back)
                2 -> ContextCompat.getDrawable(context, R.drawable.ic_android_close)
                else -> null
            }
        }

    init {
        addView(titleView, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START or Gravity.CENTER_VERTICAL))
    }

    fun setToolbarTitle(@StringRes id: Int) {
        setToolbarTitle(context.getString(id))
    }

    fun setToolbarTitle(title: String) {
        titleView.text = title
    }
}

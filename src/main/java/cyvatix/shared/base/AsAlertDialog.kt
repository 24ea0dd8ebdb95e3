/*
 * Provides a base alert dialog built on a shared layout: subclasses call the setters to fill the
 * title, message, buttons and an optional custom view, and override the button callbacks, which by
 * default just dismiss. Button clicks go through MonkeySafeClickListener, and the setters hide
 * views whose text is empty. The setters reach their views through binding, so they need the
 * dialog's view to exist. setupRecyclerView ties the top and bottom dividers to a list's scroll
 * position.
 */
package cyvatix.shared.base

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import cyvatix.common.ui.util.MonkeySafeClickListener
import cyvatix.library.viewbinding.viewBinding
import cyvatix.shared.base.databinding.AsDialogBaseBinding

abstract class AsAlertDialog : DialogFragment(R.layout.as_dialog_base) {
    val binding: AsDialogBaseBinding by viewBinding(AsDialogBaseBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnNegative.setOnClickListener(object : MonkeySafeClickListener() {
            override fun onSafeClick(v: View) {
                onNegativeButtonClick()
            }
        })
        binding.btnPositive.setOnClickListener(object : MonkeySafeClickListener() {
            override fun onSafeClick(v: View) {
                onPositiveButtonClick()
            }
        })
    }

    open fun onNegativeButtonClick() {
        dismiss()
    }

    open fun onPositiveButtonClick() {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the title-less alert style before the dialog is created; retainInstance keeps
        // the fragment across configuration changes.
        setStyle(STYLE_NO_TITLE, cyvatix.common.ui.R.style.Dialog_Alert)
        retainInstance = true
    }

    override fun onStart() {
        super.onStart()
        // A negative dialog_width is treated as a flag to keep the window's default size;
        // otherwise the window gets that width and a height that wraps its content.
        if (resources.getDimension(cyvatix.common.ui.R.dimen.dialog_width) < 0) return
        val width = resources.getDimensionPixelSize(cyvatix.common.ui.R.dimen.dialog_width)
        dialog?.window?.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    fun setTitle(@StringRes res: Int, vararg formatArgs: Any) {
        setTitle(getString(res, *formatArgs))
    }

    fun setTitle(title: String) {
        binding.tvTitle.run {
            // An empty title hides the view, so it takes no space in the layout.
            visibility = if (title.isEmpty()) View.GONE else View.VISIBLE
            text = title
        }
    }

    open fun setMessage(@StringRes res: Int, vararg formatArgs: Any) {
        setMessage(getString(res, *formatArgs))
    }

    open fun setMessage(message: CharSequence) {
        binding.tvMessage.run {
            visibility = if (message.isEmpty()) View.GONE else View.VISIBLE
            text = message
        }
    }

    fun setPositiveBtnText(@StringRes res: Int) {
        setPositiveBtnText(getString(res))
    }

    fun setPositiveBtnText(text: String) {
        binding.btnPositive.run {
            visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
            title = text
        }
    }

    fun setNegativeBtnText(@StringRes res: Int) {
        setNegativeBtnText(getString(res))
    }

    fun setNegativeBtnText(text: String) {
        // Unlike the positive button, the negative one is never hidden; an empty text falls back
        // to the close label.
        binding.btnNegative.title = text.ifEmpty { getString(ru.cyvatix.core.strings.R.string.label_close) }
    }

    fun setCustomView(view: View) {
        binding.flContainer.run {
            visibility = View.VISIBLE
            addView(view)
        }
    }

    fun setupRecyclerView(recycler: RecyclerView) {
        with(binding) {
            recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // When canScrollVertically(1) is false the list is at its bottom, so the
                    // bottom divider is hidden; the top divider follows the same rule upward. The
                    // dividers only change once the list reports a scroll.
                    val scrolledBottom = !recyclerView.canScrollVertically(1)
                    bottomDivider.visibility = if (scrolledBottom) View.INVISIBLE else View.VISIBLE
                    val scrolledTop = !recyclerView.canScrollVertically(-1)
                    topDivider.visibility = if (scrolledTop) View.INVISIBLE else View.VISIBLE
                }
            })
        }
    }
}

// Stand-in for decoro's FormatWatcher (ru.tinkoff.decoro.watchers), which no registry here serves:
// once installed on a TextView it formats every change of its text through the mask.
package ru.tinkoff.decoro.watchers

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import ru.tinkoff.decoro.Mask
import ru.tinkoff.decoro.MaskImpl

abstract class FormatWatcher : TextWatcher {

    private var textView: TextView? = null
    private var formatting = false
    private var textBefore: String = ""
    private var deletedAt = -1

    abstract val mask: Mask

    val isInstalled: Boolean get() = textView != null

    fun installOn(textView: TextView) {
        this.textView = textView
        textView.addTextChangedListener(this)
    }

    fun removeFromTextView() {
        textView?.removeTextChangedListener(this)
        textView = null
    }

    /** Puts [initialValue] into the mask and shows the result. */
    open fun refreshMask(initialValue: CharSequence?) {
        (mask as MaskImpl).insertFront(initialValue)
        show()
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        textBefore = s.toString()
        deletedAt = if (after < count) start + count else -1
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable) {
        if (formatting) return
        val mask = mask as MaskImpl
        mask.insertFront(s)
        // A deleted decoration comes back when formatted: the input before it goes instead.
        if (deletedAt >= 0 && mask.toString() == textBefore) {
            mask.removeInputBefore(deletedAt)
        }
        show()
    }

    private fun show() {
        val textView = textView ?: return
        val mask = mask as MaskImpl
        val formatted = mask.toString()
        formatting = true
        val editable = textView.editableText
        if (editable != null) {
            if (editable.toString() != formatted) editable.replace(0, editable.length, formatted)
        } else {
            textView.text = formatted
        }
        formatting = false
        (textView as? android.widget.EditText)?.setSelection(maxOf(mask.filledLength, mask.initialInputPosition).coerceAtMost(formatted.length))
    }
}

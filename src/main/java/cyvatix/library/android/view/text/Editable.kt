package cyvatix.library.android.view.text

import android.text.Editable
import android.text.Selection
import android.text.SpanWatcher
import android.text.Spannable
import android.text.Spanned

/** Called with the text and the old start/end and new start/end of a selection bound that moved. */
typealias OnSelectionChangedListener = (text: Spannable, oldStart: Int, oldEnd: Int, newStart: Int, newEnd: Int) -> Unit

/** Sets the one selection listener of this text, or removes it with null. */
fun Editable.setOnSelectionChangedListener(listener: OnSelectionChangedListener?) {
    getSpans(0, length, SelectionWatcher::class.java).forEach(::removeSpan)
    if (listener != null) {
        setSpan(SelectionWatcher(listener), 0, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
    }
}

private class SelectionWatcher(private val listener: OnSelectionChangedListener) : SpanWatcher {

    override fun onSpanChanged(text: Spannable, what: Any, ostart: Int, oend: Int, nstart: Int, nend: Int) {
        if (what === Selection.SELECTION_START || what === Selection.SELECTION_END) {
            listener(text, ostart, oend, nstart, nend)
        }
    }

    override fun onSpanAdded(text: Spannable, what: Any, start: Int, end: Int) = Unit

    override fun onSpanRemoved(text: Spannable, what: Any, start: Int, end: Int) = Unit
}

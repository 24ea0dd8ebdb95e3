/*
 * Gives callers a way to copy plain text with only a Context at hand.
 */
package cyvatix.library.clipboard.domain

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/** Puts a text on the system clipboard. */
class ClipboardRepository(private val context: Context) {
    /**
     * Fetches the clipboard service on each call and replaces the current primary clip; label
     * describes the clip, text is its content.
     */
    fun copy(label: String, text: String) {
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText(label, text))
    }
}

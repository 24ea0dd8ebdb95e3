package cyvatix.library.android.content

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

/** A short toast with the text of [textId]. */
fun Context.showToast(@StringRes textId: Int) {
    Toast.makeText(this, textId, Toast.LENGTH_SHORT).show()
}

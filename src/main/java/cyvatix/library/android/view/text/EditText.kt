package cyvatix.library.android.view.text

import android.text.InputFilter
import android.widget.EditText

/** Whether typed letters are turned to capitals (an InputFilter.AllCaps among the filters). */
var EditText.isInputAllCaps: Boolean
    get() = filters.any { it is InputFilter.AllCaps }
    set(value) {
        val others = filters.filterNot { it is InputFilter.AllCaps }
        filters = (if (value) others + InputFilter.AllCaps() else others).toTypedArray()
    }

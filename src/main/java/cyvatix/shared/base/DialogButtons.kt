package cyvatix.shared.base

import com.google.android.material.button.MaterialButton

/** A dialog button's label, which is its text. */
internal var MaterialButton.title: String
    get() = text.toString()
    set(value) {
        text = value
    }

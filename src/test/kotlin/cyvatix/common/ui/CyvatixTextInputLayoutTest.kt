/*
 * Robolectric tests of the input layout: its hint switching between plain, focused and filled
 * texts, a mask shown while focused or filled, its blank-error behaviour and read-only mode. The
 * fixtures are built again for each test instance, and focus starts on the plain EditText so the
 * masked field begins unfocused.
 */
package cyvatix.common.ui

import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import cyvatix.common.ui.input.CyvatixTextInputLayout
import cyvatix.common.ui.input.text.input
import com.google.android.material.textfield.TextInputEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import ru.tinkoff.decoro.MaskImpl
import ru.tinkoff.decoro.parser.CharacterSlotsParser

@RunWith(RobolectricTestRunner::class)
class CyvatixTextInputLayoutTest {

    private val activity = Robolectric.setupActivity(AppCompatActivity::class.java)
    private val layout = CyvatixTextInputLayout(activity, null)
    private val field = TextInputEditText(layout.context)
    private val other = EditText(activity)

    init {
        layout.addView(field)
        activity.setContentView(LinearLayout(activity).apply {
            addView(layout)
            addView(other)
        })
        other.requestFocus()
    }

    @Test
    fun `hint follows focus and text, mask shows on focus and goes on blur without input`() {
        layout.hint = "Phone"
        layout.focusedHint = "Enter phone"
        assertEquals("Phone", layout.hint)

        layout.mask = MaskImpl(CharacterSlotsParser("+7 ").parseSlots("+7 000"), true)
        field.requestFocus()
        // Runs queued main-thread tasks so that work posted by the focus change is done before the
        // checks.
        ShadowLooper.idleMainLooper()
        assertEquals("Enter phone", layout.hint)
        assertEquals("+7 ___", field.text.toString())
        // input() gives back only the typed characters, so a mask holding just its prefix and
        // blank slots yields an empty string.
        assertEquals("", field.text.input())

        other.requestFocus()
        // Leaving the field with no digits typed removes the mask text.
        assertEquals("", field.text.toString())
        assertEquals("Phone", layout.hint)

        field.requestFocus()
        field.text!!.insert(field.length(), "12")
        other.requestFocus()
        // Typed digits keep the mask after blur: "+7 ", then 1 and 2, then one blank slot.
        assertEquals("+7 12_", field.text.toString())
        assertEquals("Phone", layout.hint)
        layout.filledHint = "Phone number"
        // Once set, filledHint replaces the plain hint for an unfocused field that holds text.
        assertEquals("Phone number", layout.hint)
    }

    @Test
    fun `empty error keeps the error state with a blank text, read-only field swallows typing keys`() {
        layout.error = ""
        // An empty error is stored as a single space, which keeps the error state on while the
        // error frame stays hidden.
        assertEquals(" ", layout.error)
        assertTrue(layout.isErrorEnabled)
        val errorFrame = layout.findViewById<View>(com.google.android.material.R.id.textinput_error).parent.parent as View
        assertEquals(View.GONE, errorFrame.visibility)
        field.setText("ab")
        // Changing the text clears the error.
        assertEquals(null, layout.error)

        layout.isEditable = false
        // While not editable, a typing key is consumed, so the text stays "ab" and the input type
        // is 0; making the field editable again restores a non-zero type.
        assertTrue(layout.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_X)))
        assertEquals("ab", field.text.toString())
        assertEquals(0, field.inputType)
        layout.isEditable = true
        assertTrue(field.inputType != 0)
    }
}

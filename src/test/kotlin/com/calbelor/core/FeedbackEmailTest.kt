/*
 * Checks the feedback email intents. The plain SENDTO form goes to the support address for the
 * default locale and has no body. The chooser form wraps the email, whose body adds the device
 * details, the token included.
 */
package com.calbelor.core

import android.content.Intent
import com.calbelor.core.email.composer.CalbelorFeedbackEmailComposer
import java.util.Locale
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FeedbackEmailTest {

    @Test
    fun `feedback goes to the support of the device's language, with the device's details only when asked`() {
        val composer = CalbelorFeedbackEmailComposer(RuntimeEnvironment.getApplication(), "token-1")
        val default = Locale.getDefault()
        // The locale is changed only while the intent is built and then restored, since the
        // support address is picked at that moment.
        val intent = try {
            Locale.setDefault(Locale("ru"))
            composer.prepareEmailIntentWithoutChooser("Hi", address = null, message = null, attachLog = false)
        } finally {
            Locale.setDefault(default)
        }
        assertEquals(Intent.ACTION_SENDTO, intent.action)
        assertEquals("mailto:", intent.dataString)
        assertArrayEquals(arrayOf("android@support-ru.example"), intent.getStringArrayExtra(Intent.EXTRA_EMAIL))
        // With a null message and attachLog false, no text extra is added.
        assertFalse(intent.hasExtra(Intent.EXTRA_TEXT))

        val chooser = composer.prepareEmailIntent("Send", "Hi", "me@example.com", "Text", attachLog = true)
        val email = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // With attachLog, the body starts with the message and contains the token line.
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT)!!.let { it.startsWith("Text") && "Token: token-1" in it })
    }
}

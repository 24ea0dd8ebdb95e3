/*
 * Builds email intents for sending user feedback. Both public prepare methods create an intent and
 * pass it through fillEmailData, which sets the recipient, subject and body. prepareEmailIntent
 * wraps a SEND intent in a chooser, while prepareEmailIntentWithoutChooser returns a mailto SENDTO
 * intent directly. When attachLog is set, deviceInfo appends a block with device details, the
 * constructor's token and the IPv4 addresses from getIPAddresses. If building that block fails,
 * the failure is logged and the email is still built without it.
 */
package com.calbelor.core.email.composer

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import cyvatix.shared.feedbackemail.FeedbackEmailComposer
import com.calbelor.strings.R
import java.net.Inet4Address
import java.net.NetworkInterface
import java.util.Collections
import java.util.Locale
import timber.log.Timber

/**
 * token is kept for the instance's lifetime and written verbatim into every device-info block.
 */
class CalbelorFeedbackEmailComposer(
    private val app: Application,
    private val token: String
) : FeedbackEmailComposer {

    override fun prepareEmailIntent(
        chooserTitle: String,
        subject: String,
        address: String?,
        message: String?,
        attachLog: Boolean
    ): Intent {
        // A typed SEND intent can be taken by any app that accepts this type, so it is wrapped in
        // a chooser on return.
        val emailIntent = Intent(Intent.ACTION_SEND)
        emailIntent.type = "plain/text"
        fillEmailData(emailIntent, subject, address, message, attachLog)
        return Intent.createChooser(emailIntent, chooserTitle)
    }

    override fun prepareEmailIntentWithoutChooser(
        subject: String,
        address: String?,
        message: String?,
        attachLog: Boolean
    ): Intent {
        // The empty mailto: data limits resolution to email handlers, which is why this variant
        // needs no chooser.
        val emailIntent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:")
        }
        fillEmailData(emailIntent, subject, address, message, attachLog)
        return emailIntent
    }

    private fun fillEmailData(
        emailIntent: Intent,
        subject: String,
        address: String?,
        message: String?,
        attachLog: Boolean
    ): Intent {
        // An explicit address always wins; otherwise the default locale is read at call time, and
        // the language code "ru" selects the first address.
        val recipient = address
            ?: if (Locale.getDefault().language == "ru") "android@support-ru.example" else "android@support.example"
        // EXTRA_EMAIL is read as a String array, so even one recipient is wrapped in an array.
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(recipient))
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        val messageBuilder = StringBuilder(message ?: "")
        if (attachLog) {
            messageBuilder.append(deviceInfo(app))
        }
        val messageWithInfo = messageBuilder.toString()
        // A null or whitespace-only message with attachLog false leaves EXTRA_TEXT unset, so the
        // mail app opens with an empty body.
        if (messageWithInfo.isNotBlank()) {
            emailIntent.putExtra(Intent.EXTRA_TEXT, messageWithInfo)
        }
        return emailIntent
    }

    fun deviceInfo(context: Context): String {
        return try {
            val manager = context.packageManager
            // Any exception here, such as the package lookup failing, is caught on 81 and yields
            // "", so the email is built without device info rather than failing.
            val info = manager.getPackageInfo(context.packageName, 0)
            "\n\n\n" + context.getString(R.string.hl_about_mail_info) + "\n" +
                "Device: " + Build.MODEL + "\n" +
                "Android version: " + Build.VERSION.RELEASE + "\n" +
                "Application version: " + info.versionName + "\n" +
                "Token: " + token + "\n" +
                "IP: " + getIPAddresses() + "\n\n"
        } catch (e: Exception) {
            Timber.e(e)
            ""
        }
    }

    fun getIPAddresses(): String {
        return try {
            val addrs = Collections.list(
                NetworkInterface
                    .getNetworkInterfaces()
            )
                .flatMap { intf ->
                    Collections.list(intf.inetAddresses)
                }
                .filterIsInstance(Inet4Address::class.java)
                .filter { !it.isLoopbackAddress }
                .map { it.hostAddress }
            // List.toString gives the bracketed, comma-separated form, and no matching address
            // gives "[]"; any exception gives "".
            addrs.toString()
        } catch (ex: Exception) {
            ""
        }
    }
}

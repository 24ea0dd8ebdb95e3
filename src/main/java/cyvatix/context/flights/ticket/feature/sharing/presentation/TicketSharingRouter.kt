/*
 * Wraps a link or an image file in an ACTION_SEND intent and starts the system chooser from the
 * application context.
 */
package cyvatix.context.flights.ticket.feature.sharing.presentation

import android.app.Application
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File

/** Hands a ticket's link or image to the apps that share (the system's chooser). */
class TicketSharingRouter(private val application: Application) {

    fun shareUrl(url: String) {
        share(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url))
    }

    fun shareImage(image: File) {
        // The authority must match a FileProvider declared for the app, and the file must lie
        // under that provider's paths, or getUriForFile throws.
        val uri = FileProvider.getUriForFile(application, "${application.packageName}.ticketsharing", image)
        share(
            Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION),
        )
    }

    private fun share(intent: Intent) {
        // A start from the application context rather than an activity needs
        // FLAG_ACTIVITY_NEW_TASK. The chooser has no title.
        application.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}

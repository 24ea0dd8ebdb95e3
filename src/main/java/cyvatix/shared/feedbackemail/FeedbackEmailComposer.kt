package cyvatix.shared.feedbackemail

import android.content.Intent

/** Makes the intent of a feedback email to the app's support. */
interface FeedbackEmailComposer {

    /** A chooser titled [chooserTitle] among the apps that send; [address] null: the support's. */
    fun prepareEmailIntent(chooserTitle: String, subject: String, address: String?, message: String?, attachLog: Boolean): Intent

    /** An intent that only email apps take. */
    fun prepareEmailIntentWithoutChooser(subject: String, address: String?, message: String?, attachLog: Boolean): Intent
}

package cyvatix.shared.launch

import android.content.Context
import android.content.Intent

/** The intent that opens the app at its launcher screen, e.g. from a notification. */
class LaunchIntentFactory(private val context: Context) {
    operator fun invoke(requestCode: Int): Intent =
        (context.packageManager.getLaunchIntentForPackage(context.packageName) ?: Intent(Intent.ACTION_MAIN).setPackage(context.packageName))
            .putExtra("KEY_LAUNCH_TYPE", requestCode)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
}

/*
 * Base activity that logs each lifecycle step and tracks two flags: isActive is cleared once state
 * is saved and set again on create and post-resume, while isActivityResumed follows resume and
 * pause. onPostResume asks the DialogDelegate to show any pending dialog once the activity is
 * active again. attachBaseContext wraps the base context through LanguageProvider and then
 * overrides the configuration's locale.
 */
package cyvatix.shared.base

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import cyvatix.common.ui.util.enableFullScreenMode
import cyvatix.library.android.extracted.AndroidUtils
import cyvatix.shared.locale.data.provider.LanguageProvider
import java.util.Locale
import timber.log.Timber

@Suppress("LeakingThis")
@SuppressLint("Registered")
abstract class BaseActivity : AppCompatActivity() {

    var isActive: Boolean = false
        private set
    var isActivityResumed = false
        private set
    private var isLandscape = false

    val dialogDelegate: DialogDelegate by lazy { DialogDelegate(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        Timber.tag(this.javaClass.simpleName).i("onCreate()")
        super.onCreate(savedInstanceState)
        initStatusBar()
        isActive = true
        isLandscape = AndroidUtils.isLandscape(this)
    }

    override fun onResume() {
        Timber.tag(this.javaClass.simpleName).i("onResume()")
        super.onResume()
        isActivityResumed = true
    }

    override fun onPostResume() {
        Timber.tag(this.javaClass.simpleName).i("onPostResume()")
        super.onPostResume()
        // Set again here, not only in onCreate, because onSaveInstanceState cleared it; the
        // pending dialog is shown only after that.
        isActive = true
        dialogDelegate.showPendingDialog()
    }

    override fun onPause() {
        Timber.tag(this.javaClass.simpleName).i("onPause()")
        isActivityResumed = false
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        Timber.tag(this.javaClass.simpleName).i("onSaveInstanceState()")
        isActive = false
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE")
        super.onSaveInstanceState(outState)
    }

    override fun startActivity(intent: Intent) {
        Timber.tag(this.javaClass.simpleName).i("startActivity(Intent intent), isFinishing = $isFinishing")
        // Launches are dropped while the activity is finishing, so no new screen opens from a
        // closing one.
        if (!isFinishing) {
            super.startActivity(intent)
        }
    }

    override fun startActivity(intent: Intent, options: Bundle?) {
        Timber.tag(this.javaClass.simpleName).i("startActivity(Intent intent, Bundle options), isFinishing = $isFinishing")
        if (!isFinishing) {
            super.startActivity(intent, options)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val res: Boolean
        // The toolbar Up button is handled as a back press and reported as consumed.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            res = true
        } else {
            res = super.onOptionsItemSelected(item)
        }
        return res
    }

    open fun initStatusBar() {
        enableFullScreenMode()
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LanguageProvider.installLanguage(base))
        // Copies the wrapped context's configuration, sets Locale.getDefault() on it and overrides
        // the activity configuration with it; applyOverrideConfiguration has to run here, before
        // the resources are first used.
        val configuration = Configuration(baseContext.resources.configuration).apply {
            setLocale(Locale.getDefault())
        }
        applyOverrideConfiguration(configuration)
    }
}

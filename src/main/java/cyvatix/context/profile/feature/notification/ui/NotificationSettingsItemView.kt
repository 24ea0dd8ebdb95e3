/*
 * Shows a card with a title, an optional subtitle and two notification channels, email and push,
 * each with a switch, a label and a progress indicator. Callers register the change listeners,
 * then pass state through setupEmail and setupPush, where a null value hides that channel. The
 * loading setters swap each switch with its progress indicator. The divider changes only when the
 * other channel's switch is visible.
 */
package cyvatix.context.profile.feature.notification.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import cyvatix.context.profile.feature.notification.R
import cyvatix.context.profile.feature.notification.databinding.ViewNotificationSettingsItemBinding
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.card.MaterialCardView
import com.google.android.material.switchmaterial.SwitchMaterial

class NotificationSettingsItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : MaterialCardView(context, attrs, defStyleAttr) {

    /**
     * Looked up lazily from this view's children, which exist only after the inflate in init has
     * run.
     */
    private val binding by viewBinding<ViewNotificationSettingsItemBinding>()

    /**
     * Starts as a no-op, so switch changes made before a caller sets a listener are simply
     * dropped.
     */
    private var emailChangedListener: (Boolean) -> Unit = {}

    private var pushChangedListener: (Boolean) -> Unit = {}

    init {
        // Inflates the layout into this card, which is the parent, so the binding can find the
        // child views.
        View.inflate(context, R.layout.view_notification_settings_item, this)
        // A missing title attribute becomes an empty string, while a missing subtitle hides the
        // subtitle view; recycle releases the TypedArray.
        context.obtainStyledAttributes(attrs, R.styleable.NotificationSettingsItemView, defStyleAttr, 0).apply {
            setTitle(getString(R.styleable.NotificationSettingsItemView_android_title) ?: "")
            setSubtitle(getString(R.styleable.NotificationSettingsItemView_android_subtitle))
            recycle()
        }
    }

    fun setTitle(title: CharSequence) {
        binding.titleTextView.text = title
    }

    fun setSubtitle(subtitle: CharSequence?) {
        with(binding.subtitleTextView) {
            // Only null hides the subtitle, so an empty string keeps the view visible with no
            // text.
            isVisible = subtitle != null
            text = subtitle
        }
    }

    /**
     * The switch callback reads this field each time it fires, so setting the listener after
     * setupEmail still takes effect.
     */
    fun setEmailCheckedChangeListener(listener: (Boolean) -> Unit) {
        emailChangedListener = listener
    }

    fun setPushCheckedChangeListener(listener: (Boolean) -> Unit) {
        pushChangedListener = listener
    }

    /**
     * INVISIBLE keeps the layout space, so swapping the progress indicator and the switch does not
     * shift the row.
     */
    fun setupEmailLoadingState(isLoading: Boolean) {
        binding.emailProgress.isInvisible = !isLoading
        binding.notificationsEmailSwitcher.isInvisible = isLoading
    }

    fun setupPushLoadingState(isLoading: Boolean) {
        binding.pushProgress.isInvisible = !isLoading
        binding.notificationsPushSwitcher.isInvisible = isLoading
    }

    fun setupEmail(checked: Boolean?) {
        // The listener is removed while the value is set, so a change made in code is not reported
        // to emailChangedListener, then it is attached again.
        binding.notificationsEmailSwitcher.setOnCheckedChangeListener(null)
        binding.notificationsEmailSwitcher.setCheckedOrHide(checked)
        binding.notificationsEmailSwitcher.setOnCheckedChangeListener { _, isChecked -> emailChangedListener(isChecked) }

        binding.emailTextView.isVisible = checked != null
        // A push switch made INVISIBLE by the loading state fails this check and leaves the
        // divider unchanged; with push shown, setupEmail(null) hides the divider.
        if (binding.notificationsPushSwitcher.isVisible) {
            binding.divider.isVisible = checked != null
        }
    }

    fun setupPush(checked: Boolean?) {
        binding.notificationsPushSwitcher.setOnCheckedChangeListener(null)
        binding.notificationsPushSwitcher.setCheckedOrHide(checked)
        binding.notificationsPushSwitcher.setOnCheckedChangeListener { _, isChecked -> pushChangedListener(isChecked) }

        binding.pushTextView.isVisible = checked != null
        // Same rule as in setupEmail, with the email switch as the other channel.
        if (binding.notificationsEmailSwitcher.isVisible) {
            binding.divider.isVisible = checked != null
        }
    }

    /**
     * When the value is null, the switch is hidden and keeps its previous checked state.
     */
    fun SwitchMaterial.setCheckedOrHide(checked: Boolean?) {
        isVisible = checked != null
        if (checked != null) {
            isChecked = checked
        }
    }
}

/*
 * Builds its children in code as one vertical column and exposes setters that the screen calls
 * with state and callbacks. Provider buttons are rebuilt only when setAuthVariants gets a
 * different list. Each button reads onVariantClick at click time, so setupAuthVariantsList may
 * come before or after the list. setInProgress dims and disables the buttons present when it is
 * called.
 */
package cyvatix.profile.auth.impl.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.ixdelia.core.socialauth.api.SocialNetworkCode
import cyvatix.profile.auth.impl.R

/**
 * The sign-in screen's body: a button per provider, "other variants", a progress indicator, the
 * newsletter card (a checkbox with its text) and the legal footer's two links.
 */
class AuthVariantsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val variantsLayout = LinearLayout(context).apply { orientation = VERTICAL }
    private val otherVariantsButton = Button(context).apply { setText(R.string.profile_auth_other_variants) }
    private val progress = ProgressBar(context).apply { visibility = View.GONE }
    /**
     * Not clickable until setupNewsletterCard gives it a handler, so taps before that do nothing.
     * Its mark comes from setCheckboxChecked.
     */
    private val newsletterCheckbox = CheckBox(context).apply { isClickable = false }
    private val licenseAgreement = TextView(context).apply { setText(R.string.profile_auth_license_agreement) }
    private val privacyPolicy = TextView(context).apply { setText(R.string.profile_auth_privacy_policy) }
    private var onVariantClick: (SocialNetworkCode) -> Unit = {}
    private var variants: List<SocialNetworkCode> = emptyList()

    init {
        orientation = VERTICAL
        // This order is the on-screen order, top to bottom.
        listOf(variantsLayout, otherVariantsButton, progress, newsletterCheckbox, licenseAgreement, privacyPolicy)
            .forEach(::addView)
    }

    fun setupAuthVariantsList(onClick: (SocialNetworkCode) -> Unit) {
        // Only stored, since the buttons read it when clicked.
        onVariantClick = onClick
    }

    fun setupOtherVariantsButton(onClick: () -> Unit) {
        otherVariantsButton.setOnClickListener { onClick() }
    }

    fun setupLegalFooter(onLicenseAgreementClick: () -> Unit, onPrivacyPolicyClick: () -> Unit) {
        licenseAgreement.setOnClickListener { onLicenseAgreementClick() }
        privacyPolicy.setOnClickListener { onPrivacyPolicyClick() }
    }

    fun setupNewsletterCard(onClick: () -> Unit) {
        newsletterCheckbox.setOnClickListener { onClick() }
        newsletterCheckbox.isClickable = true
    }

    /** A button per provider, named by its code; built again only when the list changes. */
    fun setAuthVariants(authVariants: List<SocialNetworkCode>) {
        // Lists compare by content, so the same codes in the same order keep the existing buttons
        // with their listeners and enabled state.
        if (authVariants == variants) return
        variants = authVariants
        variantsLayout.removeAllViews()
        authVariants.forEach { network ->
            variantsLayout.addView(Button(context).apply {
                // The label is the format string filled with the network's code.
                text = context.getString(R.string.profile_auth_login_with, network.code)
                setOnClickListener { onVariantClick(network) }
            })
        }
    }

    fun setOtherVariantsButtonVisible(isVisible: Boolean) {
        otherVariantsButton.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /** While a sign-in runs, the progress shows and the providers can't be clicked. */
    fun setInProgress(inProgress: Boolean) {
        progress.visibility = if (inProgress) View.VISIBLE else View.GONE
        variantsLayout.alpha = if (inProgress) 0.5f else 1f
        // Disables only the buttons in variantsLayout at this moment.
        for (index in 0 until variantsLayout.childCount) variantsLayout.getChildAt(index).isEnabled = !inProgress
    }

    fun setCheckboxChecked(isChecked: Boolean) {
        newsletterCheckbox.isChecked = isChecked
    }

    fun setCheckboxText(text: String) {
        newsletterCheckbox.text = text
    }
}

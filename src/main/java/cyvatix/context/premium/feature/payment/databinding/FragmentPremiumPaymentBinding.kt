/*
 * Binds the payment fragment's layout views by id into typed fields: one per form input, plus the
 * toolbar, message text, pay button and spinner. bind finds each view under the given root with
 * findViewById, so it must get the inflated fragment_premium_payment root. Field names differ from
 * the ids they come from; for example, email is read from emailInput.
 */
package cyvatix.context.premium.feature.payment.databinding

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import com.google.android.material.textfield.TextInputLayout
import cyvatix.context.premium.feature.payment.R

/** View binding of fragment_premium_payment. */
class FragmentPremiumPaymentBinding private constructor(
    private val rootView: View,
    val toolbar: Toolbar,
    val email: TextInputLayout,
    val cardNumber: TextInputLayout,
    val cardHolder: TextInputLayout,
    val cardExpirationDate: TextInputLayout,
    val securityCode: TextInputLayout,
    val zipCode: TextInputLayout,
    val messageTextView: TextView,
    val payButton: Button,
    val spinner: ProgressBar,
) : ViewBinding {
    /**
     * Returns the view that was passed to bind, as ViewBinding requires.
     */
    override fun getRoot(): View = rootView

    companion object {
        /**
         * JvmStatic exposes bind as a static method, so callers can use
         * FragmentPremiumPaymentBinding.bind(view) without going through Companion.
         */
        @JvmStatic
        fun bind(view: View) = FragmentPremiumPaymentBinding(
            view,
            view.findViewById(R.id.toolbar),
            view.findViewById(R.id.emailInput),
            view.findViewById(R.id.cardNumberInput),
            view.findViewById(R.id.cardHolderInput),
            view.findViewById(R.id.cardExpirationDateInput),
            view.findViewById(R.id.securityCodeInput),
            view.findViewById(R.id.zipCodeInput),
            view.findViewById(R.id.messageTextView),
            view.findViewById(R.id.payButton),
            view.findViewById(R.id.spinner),
        )
    }
}

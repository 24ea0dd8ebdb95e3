/*
 * Hand-written view bindings for the payout method row and the bank card fields. bind finds each
 * child view by id inside a given root. The bank card binding can also inflate its layout first
 * and then bind the result.
 */
package cyvatix.context.premium.feature.cashback.payout.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.material.textfield.TextInputLayout
import cyvatix.context.premium.feature.cashback.payout.R

/** View binding of item_cashback_payout_method. */
class ItemCashbackPayoutMethodBinding private constructor(
    private val rootView: View,
    val methodIconImageView: ImageView,
    val radioButton: RadioButton,
    val titleTextView: TextView,
    val subtitleTextView: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Expects the row view to be inflated already.
         */
        @JvmStatic
        fun bind(view: View) = ItemCashbackPayoutMethodBinding(
            view, view.findViewById(R.id.methodIconImageView), view.findViewById(R.id.radioButton),
            view.findViewById(R.id.titleTextView), view.findViewById(R.id.subtitleTextView),
        )
    }
}

/** View binding of view_cashback_payout_bank_card. */
class ViewCashbackPayoutBankCardBinding private constructor(
    private val rootView: View,
    val bankCardNumberInputLayout: TextInputLayout,
    val bankCardNumberEditText: EditText,
    val bankCardHolderNameInputLayout: TextInputLayout,
    val bankCardHolderNameEditText: EditText,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean): ViewCashbackPayoutBankCardBinding {
            val view = inflater.inflate(R.layout.view_cashback_payout_bank_card, parent, attachToParent)
            // With attachToParent true, inflate returns the parent rather than the new view. The
            // binding therefore takes the parent's last child, the view just added; otherwise the
            // returned view is the root.
            return bind(if (attachToParent) parent.getChildAt(parent.childCount - 1) else view)
        }

        /**
         * Used by inflate, and can also be called on its own for a view that is already in a
         * layout.
         */
        @JvmStatic
        fun bind(view: View) = ViewCashbackPayoutBankCardBinding(
            view, view.findViewById(R.id.bankCardNumberInputLayout), view.findViewById(R.id.bankCardNumberEditText),
            view.findViewById(R.id.bankCardHolderNameInputLayout), view.findViewById(R.id.bankCardHolderNameEditText),
        )
    }
}

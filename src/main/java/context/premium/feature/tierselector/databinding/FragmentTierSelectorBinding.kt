/*
 * Binds the tier selector layout by finding its toolbar and offer container under the given root
 * view, and keeps that root for getRoot; the fields are non-null, so bind throws if either id is
 * absent.
 */
package context.premium.feature.tierselector.databinding

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import context.premium.feature.tierselector.R

/** View binding of fragment_tier_selector. */
class FragmentTierSelectorBinding private constructor(
    private val rootView: View,
    val toolbar: Toolbar,
    val offersContainer: LinearLayout,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentTierSelectorBinding(
            view,
            view.findViewById(R.id.toolbar),
            view.findViewById(R.id.offersContainer),
        )
    }
}

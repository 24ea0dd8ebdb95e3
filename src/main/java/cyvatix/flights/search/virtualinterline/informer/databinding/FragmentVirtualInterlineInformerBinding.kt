/*
 * Holds the views of the virtual interline informer's layout: a paragraphs list and a filter
 * upsell block with its body text and button.
 */
package cyvatix.flights.search.virtualinterline.informer.databinding

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import cyvatix.flights.search.virtualinterline.informer.R

/** View binding of fragment_virtual_interline_informer. */
class FragmentVirtualInterlineInformerBinding private constructor(
    private val rootView: LinearLayout,
    val paragraphsRecycler: RecyclerView,
    val filterUpsellView: LinearLayout,
    val filterUpsellBody: TextView,
    val filterUpsellButton: Button,
) : ViewBinding {
    /**
     * The root is the LinearLayout that bind() received.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * JvmStatic lets Java call bind on the class directly. The view passed in must be the
         * layout's root LinearLayout, or the cast throws, and the children are looked up by id
         * below it.
         */
        @JvmStatic
        fun bind(view: View) = FragmentVirtualInterlineInformerBinding(
            view as LinearLayout,
            view.findViewById(R.id.paragraphsRecycler),
            view.findViewById(R.id.filterUpsellView),
            view.findViewById(R.id.filterUpsellBody),
            view.findViewById(R.id.filterUpsellButton),
        )
    }
}

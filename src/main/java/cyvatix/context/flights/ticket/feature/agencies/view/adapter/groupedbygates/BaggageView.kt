/*
 * Renders the checked-baggage and hand-baggage blocks from a BaggageDescription. Each part picks
 * an icon and a text color by type, then sets the info text and the optional formatted dimensions.
 * It finally hides its whole block when the info is null or a hide rule matches. The part bindings
 * are bound lazily onto the included layouts of the main binding, so the child views must already
 * exist on first use. The dimension placeholder stubs are toggled separately through
 * showDimensionsFixedSize.
 */
package cyvatix.context.flights.ticket.feature.agencies.view.adapter.groupedbygates

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.annotation.AttrRes
import androidx.core.view.isVisible
import cyvatix.common.ui.R
import cyvatix.context.flights.ticket.feature.agencies.databinding.ViewBaggageBinding
import cyvatix.context.flights.ticket.feature.agencies.databinding.ViewBaggagePartBaggageBinding
import cyvatix.context.flights.ticket.feature.agencies.databinding.ViewBaggagePartHandbagsBinding
import cyvatix.context.flights.ticket.feature.agencies.model.BaggageDescription
import cyvatix.flights.search.common.ui.BaggageDimensionsFormatter
import cyvatix.library.android.content.resolveColor
import cyvatix.library.android.resource.get
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding

class BaggageView(
    context: Context,
    attrs: AttributeSet?,
) : LinearLayout(context, attrs) {

    /**
     * CreateMethod.BIND attaches the binding to this view's existing children instead of inflating
     * new ones.
     */
    private val binding: ViewBaggageBinding by viewBinding(CreateMethod.BIND)
    /**
     * Bound on first access to the included checked-baggage layout; handbagsBinding works the same
     * way for the hand-baggage layout.
     */
    private val baggageBinding: ViewBaggagePartBaggageBinding by lazy { ViewBaggagePartBaggageBinding.bind(binding.clBaggage.root) }
    private val handbagsBinding: ViewBaggagePartHandbagsBinding by lazy { ViewBaggagePartHandbagsBinding.bind(binding.clHandbags.root) }

    /**
     * The two parts are bound independently, so one block can be hidden while the other stays
     * visible.
     */
    fun bindData(
        baggageDescription: BaggageDescription,
        baggageDimensionsFormatter: BaggageDimensionsFormatter,
    ) {
        bindBaggage(baggageDescription, baggageDimensionsFormatter)
        bindHandbags(baggageDescription, baggageDimensionsFormatter)
    }

    /**
     * Placeholder stubs in both parts follow the same flag, whatever data was bound.
     */
    fun showDimensionsFixedSize(showEmptyDimensionsPlaceholders: Boolean) {
        baggageBinding.emptyStubBaggageView.isVisible = showEmptyDimensionsPlaceholders
        handbagsBinding.emptyStubHandbaggageView.isVisible = showEmptyDimensionsPlaceholders
    }

    fun bindBaggage(
        baggageDescription: BaggageDescription,
        baggageDimensionsFormatter: BaggageDimensionsFormatter,
    ) {
        // Any type not listed leaves the icon, description and color from the previous bind
        // untouched.
        when (baggageDescription.baggageType) {
            BaggageDescription.Type.UNAVAILABLE -> {
                baggageBinding.ivBaggage.apply {
                    setImageResource(R.drawable.ic_luggage_baggage)
                    contentDescription = "baggage_unknown"
                }
                baggageBinding.tvBaggage.setTextColor(getColor(R.attr.colorIconDefault))
            }

            BaggageDescription.Type.NOT_INCLUDED -> {
                baggageBinding.ivBaggage.apply {
                    setImageResource(R.drawable.ic_luggage_baggage_off)
                    contentDescription = "baggage_false"
                }
                baggageBinding.tvBaggage.setTextColor(getColor(R.attr.colorTextPrimary))
            }

            BaggageDescription.Type.INCLUDED -> {
                baggageBinding.ivBaggage.apply {
                    setImageResource(R.drawable.ic_luggage_baggage_on)
                    contentDescription = "baggage_included"
                }
                baggageBinding.tvBaggage.setTextColor(getColor(R.attr.colorIconBrand))
            }

            else -> Unit
        }

        // The block is shown only when there is info text; the dimensions row is shown whenever
        // dimensions are non-null, and stays visible but blank if the formatter returns null.
        if (baggageDescription.baggageInfo != null) {
            baggageBinding.tvBaggage.text = baggageDescription.baggageInfo
            baggageDescription.baggageDimensions?.let {
                baggageBinding.tvBaggageDimensions.isVisible = true
                baggageBinding.tvBaggageDimensions.text = baggageDimensionsFormatter.format(it)?.let(context.resources::get)
            } ?: run {
                baggageBinding.tvBaggageDimensions.isVisible = false
            }
            binding.clBaggage.root.isVisible = true
        } else {
            binding.clBaggage.root.isVisible = false
        }

        // This check runs after the visibility above, so it overrides it: with hideUnknownBaggage
        // true and type UNAVAILABLE, the block is hidden even when info text exists.
        if (baggageDescription.hideUnknownBaggage &&
            baggageDescription.baggageType == BaggageDescription.Type.UNAVAILABLE
        ) {
            binding.clBaggage.root.isVisible = false
        }
    }

    fun bindHandbags(
        baggageDescription: BaggageDescription,
        baggageDimensionsFormatter: BaggageDimensionsFormatter,
    ) {
        when (baggageDescription.handbagsType) {
            BaggageDescription.Type.UNAVAILABLE -> {
                handbagsBinding.ivHandbags.setImageResource(R.drawable.ic_luggage_hand)
                handbagsBinding.tvHandbags.setTextColor(getColor(R.attr.colorIconDefault))
            }

            BaggageDescription.Type.NOT_INCLUDED -> {
                handbagsBinding.ivHandbags.setImageResource(R.drawable.ic_luggage_hand_off)
                handbagsBinding.tvHandbags.setTextColor(getColor(R.attr.colorTextPrimary))
            }

            BaggageDescription.Type.INCLUDED -> {
                handbagsBinding.ivHandbags.setImageResource(R.drawable.ic_luggage_hand_on)
                handbagsBinding.tvHandbags.setTextColor(getColor(R.attr.colorIconBrand))
            }

            else -> Unit
        }

        if (baggageDescription.handbagsInfo != null) {
            handbagsBinding.tvHandbags.text = baggageDescription.handbagsInfo
            baggageDescription.handbagsDimensions?.let {
                handbagsBinding.tvHandbagsDimensions.isVisible = true
                handbagsBinding.tvHandbagsDimensions.text = baggageDimensionsFormatter.format(it)?.let(context.resources::get)
            } ?: run {
                handbagsBinding.tvHandbagsDimensions.isVisible = false
            }

            binding.clHandbags.root.isVisible = true
        } else {
            binding.clHandbags.root.isVisible = false
        }

        // && binds tighter than ||, so isRelative alone hides hand baggage regardless of
        // hideUnknownBaggage or type; e.g. isRelative true, INCLUDED → hidden.
        if (baggageDescription.hideUnknownBaggage &&
            baggageDescription.handbagsType == BaggageDescription.Type.UNAVAILABLE ||
            baggageDescription.isRelative
        ) {
            binding.clHandbags.root.isVisible = false
        }
    }

    /**
     * Resolves a theme color attribute against this view's context; both parts use it for their
     * text colors.
     */
    fun getColor(@AttrRes attr: Int): Int {
        return context.resolveColor(attr, 0)
    }
}

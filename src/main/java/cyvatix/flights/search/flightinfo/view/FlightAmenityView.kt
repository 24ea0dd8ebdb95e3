/*
 * Shows one flight amenity row made of an icon, a title and a subtitle. The constructor inflates
 * the layout into this view. setData then fills the row from an amenity type, an optional title
 * and an enabled flag, so it must be called after construction.
 */
package cyvatix.flights.search.flightinfo.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import cyvatix.common.ui.R.color
import cyvatix.common.ui.R.drawable
import cyvatix.common.ui.util.getString
import cyvatix.flights.search.flightinfo.R.layout
import cyvatix.flights.search.flightinfo.databinding.ViewFlightInfoAmenityBinding
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import ru.cyvatix.core.strings.R

internal class FlightAmenityView(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    /**
     * Binds to the children that init inflates into this view, and is first read in setData.
     */
    private val binding: ViewFlightInfoAmenityBinding by viewBinding(CreateMethod.BIND)
    private val existColor = color.ds_green_500
    private val noExistColor = cyvatix.flights.search.flightinfo.R.color.flight_info_disabled_element

    init {
        LayoutInflater.from(context).inflate(layout.view_flight_info_amenity, this, true)
    }

    fun setData(
        title: String?,
        subtitle: String,
        type: AmenityType,
        isEnabled: Boolean
    ) {
        // A null title falls back to the type's default title: for example, WIFI with no title
        // shows its wifi string.
        binding.titleText.text = title ?: getString(type.defaultTitleRes)
        // When the amenity is disabled, the given subtitle is ignored and a not-included string is
        // shown instead.
        binding.subtitleText.text = if (!isEnabled) {
            getString(R.string.flight_info_service_no_included)
        } else {
            subtitle
        }
        // The icon background is tinted with existColor when enabled and noExistColor otherwise,
        // and the type's icon is drawn on top.
        val color = ContextCompat.getColorStateList(context, if (isEnabled) existColor else noExistColor)
        binding.icon.backgroundTintList = color
        binding.icon.setImageResource(type.iconRes)
    }

    /**
     * Each type pairs a fallback title with its icon.
     */
    enum class AmenityType(@StringRes val defaultTitleRes: Int, @DrawableRes val iconRes: Int) {
        FOOD(R.string.food, drawable.ic_amenities_food),
        WIFI(R.string.wifi, drawable.ic_amenities_wifi),
        MULTIMEDIA(R.string.multimedia, drawable.ic_amenities_media),
        USB(R.string.usb, drawable.ic_amenities_usb)
    }
}

package cyvatix.flights.search.common.ui

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import cyvatix.context.flights.general.shared.engine.modelids.EquipmentType
import cyvatix.flights.search.flightinfo.R

/** The picture shown in a carrier's logo slot while the logo loads or when it fails. */
@DrawableRes
fun EquipmentType.getCarrierPlaceholderRes(): Int = when (this) {
    EquipmentType.PLANE -> R.drawable.ic_carrier_placeholder_plane
    EquipmentType.BUS -> R.drawable.ic_carrier_placeholder_bus
    EquipmentType.TRAIN -> R.drawable.ic_carrier_placeholder_train
}

/** A badge's colour for a ride that is not a flight; null for a plane, which has no badge. */
@ColorRes
fun getCarrierBadgeColorRes(equipmentType: EquipmentType): Int? = when (equipmentType) {
    EquipmentType.PLANE -> null
    EquipmentType.BUS -> R.color.carrier_badge_bus
    EquipmentType.TRAIN -> R.color.carrier_badge_train
}

/** A badge's text for a ride that is not a flight; null for a plane. */
@StringRes
fun getCarrierBadgeTextRes(equipmentType: EquipmentType): Int? = when (equipmentType) {
    EquipmentType.PLANE -> null
    EquipmentType.BUS -> ru.cyvatix.core.strings.R.string.carrier_badge_bus
    EquipmentType.TRAIN -> ru.cyvatix.core.strings.R.string.carrier_badge_train
}

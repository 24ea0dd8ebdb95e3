/*
 * Holds three optional sets of travel restrictions (destination, itinerary and warning), at least
 * one of which must be present, and carries them through a Parcel by hand. writeToParcel writes
 * the three sets in a fixed order. For each set it writes a presence flag, then, if present, the
 * size and each element. CREATOR reads them back in the same order and rebuilds the object through
 * the constructor. The companion also adds helpers over restriction collections.
 */
package cyvatix.context.flights.ticket.shared.details.model.domain.model

import android.os.Parcel
import android.os.Parcelable

data class TicketTravelRestrictions(
    val destination: Set<DestinationRestriction>?,
    val itinerary: Set<ItineraryRestriction>?,
    val warning: Set<WarningRestrictions>?
) : Parcelable {

    init {
        // Throws IllegalArgumentException when all three sets are null. This also runs on
        // unparcelling, because createFromParcel builds the object through this constructor.
        require(destination != null || itinerary != null || warning != null) {
            "At least one of restrictions field must not be null"
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The flag comes before the size so the reader knows whether a size follows. The
        // destination, itinerary, warning order must match createFromParcel.
        if (destination == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(destination.size)
            destination.forEach { out.writeParcelable(it, flags) }
        }

        if (itinerary == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(itinerary.size)
            itinerary.forEach { out.writeParcelable(it, flags) }
        }

        if (warning == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(warning.size)
            warning.forEach { out.writeParcelable(it, flags) }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TicketTravelRestrictions> = object : Parcelable.Creator<TicketTravelRestrictions> {
            override fun createFromParcel(parcel: Parcel): TicketTravelRestrictions {
                // Any non-zero flag is read as present, not only 1.
                val destination = when (parcel.readInt()) {
                    0 -> null
                    else -> List(parcel.readInt()) {
                        parcel.readParcelable<DestinationRestriction>(TicketTravelRestrictions::class.java.classLoader)!!
                    }.toSet()
                }

                val itinerary = when (parcel.readInt()) {
                    0 -> null
                    else -> List(parcel.readInt()) {
                        parcel.readParcelable<ItineraryRestriction>(TicketTravelRestrictions::class.java.classLoader)!!
                    }.toSet()
                }

                val warning = when (parcel.readInt()) {
                    0 -> null
                    else -> List(parcel.readInt()) {
                        parcel.readParcelable<WarningRestrictions>(TicketTravelRestrictions::class.java.classLoader)!!
                    }.toSet()
                }

                return TicketTravelRestrictions(destination, itinerary, warning)
            }

            override fun newArray(size: Int): Array<TicketTravelRestrictions?> = arrayOfNulls(size)
        }

        fun <R: Restriction> Collection<R>.hasForbidden(): Boolean {
            // True when at least one restriction has type FORBIDDEN; an empty collection gives
            // false.
            return isNotEmpty() && any { it.type == Restriction.Type.FORBIDDEN }
        }

        /**
         * Joins each restriction's id value with joinToString's default ", " separator in
         * iteration order, so ids "a" and "b" give "a, b".
         */
        val <R: Restriction> Collection<R>.id: RestrictionSetId
            get() = RestrictionSetId(joinToString { restriction -> restriction.id.value })
    }
}

/*
 * Lists the route's rules, each with its strictness. A rule travels in a parcel as its name alone,
 * and the CREATOR maps that name back to the same constant with valueOf.
 */
package cyvatix.context.flights.ticket.shared.details.model.domain.model

import android.os.Parcel
import android.os.Parcelable
import cyvatix.context.flights.ticket.shared.details.model.domain.model.Restriction.Type

/** Rules on the ticket's route: direct flights or transfers forbidden or uncertain. */
enum class ItineraryRestriction(override val type: Type) : Restriction {
    ForbiddenDirect(Type.FORBIDDEN),
    ForbiddenTransfer(Type.FORBIDDEN),
    UncertainTransfer(Type.WARNING);

    /**
     * Built from the constant's name, so ForbiddenDirect gives "itinerary_ForbiddenDirect".
     */
    override val id: Restriction.Id get() = Restriction.Id("itinerary_$name")

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) = out.writeString(name)

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ItineraryRestriction> {
            // A null string fails the !!, and a name this enum lacks makes valueOf throw
            // IllegalArgumentException.
            override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<ItineraryRestriction>(size)
        }
    }
}

/*
 * Lists the destination country's entry rules, each with its strictness. A rule goes into a parcel
 * as its name alone, and the CREATOR turns that name back into the same constant with valueOf.
 */
package cyvatix.context.flights.ticket.shared.details.model.domain.model

import android.os.Parcel
import android.os.Parcelable
import cyvatix.context.flights.ticket.shared.details.model.domain.model.Restriction.Type

/** Entry rules of the destination country. */
enum class DestinationRestriction(override val type: Type) : Restriction {
    Closed(Type.FORBIDDEN),
    Opened(Type.ALLOWED),
    Quarantine(Type.WARNING),
    TransferOnly(Type.WARNING);

    /**
     * Built from the constant's name, so Quarantine gives "destination_Quarantine" and renaming a
     * constant changes its id.
     */
    override val id: Restriction.Id get() = Restriction.Id("destination_$name")

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) = out.writeString(name)

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DestinationRestriction> {
            override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<DestinationRestriction>(size)
        }
    }
}

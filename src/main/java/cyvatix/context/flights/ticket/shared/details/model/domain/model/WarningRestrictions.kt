/*
 * Models warnings as a sealed class in which every case has type WARNING. A case is parcelled as
 * its id string, and the CREATOR rebuilds it by finding the known case with that id.
 */
package cyvatix.context.flights.ticket.shared.details.model.domain.model

import android.os.Parcel
import android.os.Parcelable

/** What the traveller is warned of: a visa, a charter, or a self-transfer (virtual interline). */
sealed class WarningRestrictions : Restriction {
    override val type: Restriction.Type get() = Restriction.Type.WARNING

    object Visa : WarningRestrictions() {
        override val id = Restriction.Id("warning_visa")
    }

    object Charter : WarningRestrictions() {
        override val id = Restriction.Id("warning_charter")
    }

    data class VirtualInterline(val isInternational: Boolean) : WarningRestrictions() {
        /**
         * Gives "warning_virtual_interline_international" when isInternational is true and
         * "warning_virtual_interline_domestic" otherwise, so both values survive parcelling.
         */
        override val id get() = Restriction.Id("warning_virtual_interline_" + if (isInternational) "international" else "domestic")
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) = out.writeString(id.value)

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WarningRestrictions> {
            override fun createFromParcel(parcel: Parcel): WarningRestrictions {
                val id = parcel.readString()
                // Compares the read id against the four possible cases, relying on data-class
                // equality for VirtualInterline. An id that none of them has, or a null string,
                // makes first throw NoSuchElementException.
                return listOf(Visa, Charter, VirtualInterline(true), VirtualInterline(false)).first { it.id.value == id }
            }

            override fun newArray(size: Int) = arrayOfNulls<WarningRestrictions>(size)
        }
    }
}

package cyvatix.context.flights.ticket.shared.details.model.domain.model

import android.os.Parcelable

/** A travel restriction of a ticket: its [id] and how strict it is. */
interface Restriction : Parcelable {
    val id: Id
    val type: Type

    data class Id(val value: String)

    enum class Type { ALLOWED, WARNING, FORBIDDEN }
}

/** The ids of a set of restrictions, joined. */
data class RestrictionSetId(val value: String)

package com.calbelor.utils.kotlin

import com.calbelor.api.model.Proposal
import com.calbelor.strings.R
import com.ixdelia.utils.resources.StringProvider

/** The offer's room name, with the rooms left when only a few are ("Double room · 2 left"). */
fun Proposal.nameWithNumRooms(stringProvider: StringProvider): String {
    val name = roomType?.name ?: stringProvider.getString(R.string.hl_rooms_group_not_defined)
    return if (options.available in 1..FEW_ROOMS_LEFT) {
        name + " · " + stringProvider.getQuantityString(R.plurals.hl_rooms_left, options.available, options.available)
    } else {
        name
    }
}

private const val FEW_ROOMS_LEFT = 3

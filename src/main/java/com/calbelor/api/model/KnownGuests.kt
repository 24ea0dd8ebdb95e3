package com.calbelor.api.model

import kotlinx.serialization.Serializable

/** A guests combination that the hotel's offers are known for. */
@Serializable
data class KnownGuests(
    val adults: Int,
    val children: Int,
) : java.io.Serializable

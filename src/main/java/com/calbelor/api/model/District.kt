package com.calbelor.api.model

import kotlinx.serialization.Serializable

/** [path] names the district's parents, dot-separated ("a.b" lies in "a"). */
@Serializable
data class District(
    val id: Int,
    val name: String,
    val path: String,
) : java.io.Serializable

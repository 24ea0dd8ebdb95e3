/*
 * A hotel badge with its label, its color and whether search cards show it.
 */
package com.calbelor.api.model

import kotlinx.serialization.Serializable

@Serializable
data class Badge(
    val code: String,
    val label: String,
    val color: String,
    val showOnSearchCard: Boolean,
) : java.io.Serializable

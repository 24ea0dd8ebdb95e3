/*
 * Turns a list of ages into comma-joined text and parses it back, dropping the whole list when any
 * part is invalid.
 */
package com.calbelor.sdk.format

import timber.log.Timber

object KidsSerializer {

    fun toString(kids: List<Int>) = kids.joinToString(",")

    fun parse(string: String): List<Int> =
        if (string.isEmpty()) {
            emptyList()
        } else {
            try {
                string.split(",").map {
                    // Example: "3,18" fails on 18 and yields an empty list, not [3]; "3, 5" also
                    // fails because the space is not trimmed.
                    it.toIntOrNull()?.takeIf { age -> age in 0..17 } ?: throw IllegalArgumentException()
                }
            } catch (e: IllegalArgumentException) {
                Timber.w("Failed to parse kids from string [$string]")
                emptyList()
            }
        }

}

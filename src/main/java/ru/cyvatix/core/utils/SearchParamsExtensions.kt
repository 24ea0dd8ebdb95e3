/*
 * Derives route endpoints, dates, cabin class and trip type from SearchParams segments, where type
 * 1 means a multi-way search.
 */
package ru.cyvatix.core.utils

import cyvatix.context.subscriptions.shared.legacyv1.model.params.SearchParams

val SearchParams.originIata: String
    get() = segments.first().origin.orEmpty()

val SearchParams.destinationIata: String
    get() {
        val forwardDestination = segments.first().destination
        val returnDestination = segments.last().destination
        // Multi-way searches take the last segment's destination; any other type takes the first
        // segment's destination.
        val destination = when {
            type == 1 -> returnDestination
            else -> forwardDestination
        }

        return destination.orEmpty()
    }

val SearchParams.departDate: String
    get() = segments.first().date

/**
 * Returns null for a single segment, even though the last segment's date is read first.
 */
val SearchParams.returnDate: String?
    get() {
        val date = segments.last().date
        return if (segments.size > 1) date else null
    }

/**
 * "Complex" isn't about big/long/large,
 * it's just another synonym for "MultiWay" search type
 */
fun SearchParams.isComplexSearch(): Boolean = type == 1

fun SearchParams.isEconomyClass(): Boolean = tripClass == "Y"

fun SearchParams.isBusinessClass(): Boolean = tripClass == "C"

val SearchParams.passengersCount: Int
    get() = passengers.passengersCount

/**
 * Exactly two segments are required together with type 0.
 */
fun SearchParams.isTwoWayFlight(): Boolean = segments.size == 2 && type == 0

/*
 * Parses the server's 24-hour hour:minute times into LocalTime.
 */
package com.calbelor.api.model.format

import java.time.LocalTime
import java.time.format.DateTimeFormatter

/** The server's times of day, "14:00". */
object ServerTimeFormatter {

    private val formatter = DateTimeFormatter.ofPattern("HH:mm")

    /**
     * Throws DateTimeParseException when the text doesn't match the pattern; for example "2:00"
     * fails because HH needs two digits.
     */
    fun fromServerFormat(time: String): LocalTime = LocalTime.parse(time, formatter)
}

package xyz.fendabex.widget

/** The empty string given back where a value can't be read. */
internal fun String.Companion.consume(): String = ""

internal fun String.Companion.empty(): String = ""

internal fun Int.Companion.one(): Int = 1

package com.calbelor.ui.screen.hotel.repo

/** A review summary sentence made fit to join others: trimmed, capitalised, ending with a full stop. */
internal fun String.postProcessText(): String {
    val text = trim().replaceFirstChar { it.uppercaseChar() }
    return if (text.isEmpty() || text.last() in ".!?") text else "$text."
}

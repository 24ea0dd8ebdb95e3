// Stand-in for decoro's SlotsParser (ru.tinkoff.decoro.parser), which no registry here serves.
package ru.tinkoff.decoro.parser

import ru.tinkoff.decoro.Slot

interface SlotsParser {
    fun parseSlots(rawSlots: CharSequence): Array<Slot>
}

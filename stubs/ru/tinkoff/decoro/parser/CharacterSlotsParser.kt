// Stand-in for decoro's character slots parser (ru.tinkoff.decoro.parser), which no registry here
// serves: each character of the raw mask that is one of the decoration characters stays as it is;
// any other is an input place for a digit (if it is a digit), a letter (if it is a letter), or any
// character.
package ru.tinkoff.decoro.parser

import ru.tinkoff.decoro.MaskImpl
import ru.tinkoff.decoro.Slot

class CharacterSlotsParser(private val decorationChars: String) : SlotsParser {

    override fun parseSlots(rawSlots: CharSequence): Array<Slot> = Array(rawSlots.length) { i ->
        val char = rawSlots[i]
        when {
            char in decorationChars -> Slot(char)
            char.isDigit() -> MaskImpl.inputSlot('d')
            char.isLetter() -> MaskImpl.inputSlot('l')
            else -> MaskImpl.inputSlot('a')
        }
    }
}

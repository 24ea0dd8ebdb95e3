// Stand-in for decoro's MaskImpl (ru.tinkoff.decoro), which no registry here serves: a row of slots
// that takes typed characters into its input places, skipping the fixed decoration characters.
package ru.tinkoff.decoro

import android.os.Parcel
import android.os.Parcelable

class MaskImpl(slots: Array<Slot>, private val terminated: Boolean) : Mask {

    private val slots: List<Slot> = slots.map(Slot::copy)
    private var placeholder: Char = '_'
    private var showingEmptySlots = false
    private var inputWithoutSpots = true

    constructor(mask: MaskImpl) : this(mask.slots.toTypedArray(), mask.terminated) {
        placeholder = mask.placeholder
        showingEmptySlots = mask.showingEmptySlots
        inputWithoutSpots = mask.inputWithoutSpots
    }

    fun setPlaceholder(placeholder: Char) {
        this.placeholder = placeholder
    }

    override val initialInputPosition: Int
        get() = slots.indexOfFirst { !it.isHardcoded }.takeIf { it >= 0 } ?: slots.size

    override fun setShowingEmptySlots(showingEmptySlots: Boolean) {
        this.showingEmptySlots = showingEmptySlots
    }

    override fun setInputWithoutSpots(inputWithoutSpots: Boolean) {
        this.inputWithoutSpots = inputWithoutSpots
    }

    override fun hasUserInput(): Boolean = slots.any { !it.isHardcoded && it.value != null }

    fun clear() = slots.filterNot(Slot::isHardcoded).forEach { it.value = null }

    /**
     * Puts the input places' characters of [text] into the mask: a character equal to the next
     * decoration is taken as that decoration, a placeholder or a character that the next input place
     * refuses is dropped. Characters beyond the last slot are dropped too.
     */
    fun insertFront(text: CharSequence?) {
        clear()
        var slotIndex = 0
        text?.forEach { char ->
            while (slotIndex < slots.size && slots[slotIndex].isHardcoded) {
                if (slots[slotIndex].value == char) {
                    slotIndex++
                    return@forEach
                }
                slotIndex++
            }
            if (slotIndex < slots.size && char != placeholder && slots[slotIndex].canInsert(char)) {
                slots[slotIndex++].value = char
            }
        }
    }

    /** Drops the last input character that stands before [position] of the formatted text. */
    fun removeInputBefore(position: Int) {
        slots.take(position).lastOrNull { !it.isHardcoded && it.value != null }?.value = null
        insertFront(toString())
    }

    /** Length of the formatted text up to and including the last input character. */
    val filledLength: Int
        get() = slots.indexOfLast { !it.isHardcoded && it.value != null } + 1

    override fun toUnformattedString(allowDecoration: Boolean): String =
        visibleSlots().filter { allowDecoration || !it.isHardcoded }.mapNotNull { it.value }.joinToString("")

    override fun toString(): String =
        visibleSlots().joinToString("") { (it.value ?: placeholder).toString() }

    private fun visibleSlots(): List<Slot> =
        if (showingEmptySlots) slots else slots.take(filledLength.takeIf { it > 0 } ?: 0)

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(String(CharArray(slots.size) { slots[it].hardcodedValue ?: '\u0000' }))
        dest.writeString(String(CharArray(slots.size) { slots[it].kind() }))
        dest.writeString(String(CharArray(slots.size) { slots[it].value ?: '\u0000' }))
        dest.writeInt(if (terminated) 1 else 0)
        dest.writeInt(placeholder.code)
        dest.writeInt(if (showingEmptySlots) 1 else 0)
        dest.writeInt(if (inputWithoutSpots) 1 else 0)
    }

    private fun Slot.kind(): Char = when {
        isHardcoded -> 'h'
        canInsert('0') && !canInsert('a') -> 'd'
        canInsert('a') && !canInsert('0') -> 'l'
        else -> 'a'
    }

    companion object {
        internal fun inputSlot(kind: Char): Slot = when (kind) {
            'd' -> Slot(accepts = Char::isDigit)
            'l' -> Slot(accepts = Char::isLetter)
            else -> Slot()
        }

        @JvmField
        val CREATOR: Parcelable.Creator<MaskImpl> = object : Parcelable.Creator<MaskImpl> {
            override fun createFromParcel(source: Parcel): MaskImpl {
                val hardcoded = source.readString().orEmpty()
                val kinds = source.readString().orEmpty()
                val values = source.readString().orEmpty()
                val slots = Array(hardcoded.length) { i ->
                    if (kinds[i] == 'h') Slot(hardcoded[i]) else inputSlot(kinds[i])
                }
                values.forEachIndexed { i, value -> if (kinds[i] != 'h' && value != '\u0000') slots[i].value = value }
                return MaskImpl(slots, source.readInt() == 1).apply {
                    placeholder = source.readInt().toChar()
                    showingEmptySlots = source.readInt() == 1
                    inputWithoutSpots = source.readInt() == 1
                }
            }

            override fun newArray(size: Int): Array<MaskImpl?> = arrayOfNulls(size)
        }
    }
}

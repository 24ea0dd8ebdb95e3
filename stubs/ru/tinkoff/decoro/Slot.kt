// Stand-in for decoro's Slot (ru.tinkoff.decoro), which no registry here serves: one position of a
// mask, either a fixed decoration character or an input place that takes characters of one kind.
package ru.tinkoff.decoro

class Slot(
    val hardcodedValue: Char? = null,
    private val accepts: (Char) -> Boolean = { true },
) {
    var value: Char? = hardcodedValue
        internal set

    val isHardcoded: Boolean get() = hardcodedValue != null

    fun canInsert(char: Char): Boolean = !isHardcoded && accepts(char)

    fun copy(): Slot = Slot(hardcodedValue, accepts).also { it.value = value }
}

// Stand-in for decoro's Mask interface (ru.tinkoff.decoro), which no registry here serves; only the
// members that the app calls.
package ru.tinkoff.decoro

import android.os.Parcelable

interface Mask : Parcelable {
    val initialInputPosition: Int
    fun setShowingEmptySlots(showingEmptySlots: Boolean)
    fun setInputWithoutSpots(inputWithoutSpots: Boolean)
    fun hasUserInput(): Boolean
    fun toUnformattedString(allowDecoration: Boolean): String
}

package com.calbelor.ui.screen.filters.widget.toggle

import androidx.annotation.DrawableRes

/** A toggle of a ToggleGroup; [key] is what its taps emit. */
sealed class ToggleItemModel {
    abstract val key: String

    /** A text toggle, tappable when [isEnabled]. */
    data class TextItem(
        override val key: String,
        val isChecked: Boolean,
        val isEnabled: Boolean,
        val title: String,
    ) : ToggleItemModel()

    /** A toggle with a text and an icon that pulses while its [state] is LOADING. */
    data class ShimmerableTextIconItem(
        override val key: String,
        val text: String,
        @DrawableRes val icon: Int,
        val isSelected: Boolean,
        val state: ToggleState,
    ) : ToggleItemModel()

    enum class ToggleState { ENABLED, DISABLED, LOADING }
}

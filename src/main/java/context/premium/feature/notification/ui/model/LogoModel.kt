/*
 * A logo section: the image and its size, given either as a square side or as a height, each a
 * dimension resource.
 */
package context.premium.feature.notification.ui.model

import androidx.annotation.DimenRes
import cyvatix.library.android.resource.ImageModel

data class LogoModel(val iconImage: ImageModel, val iconSize: IconSize) : NotificationSectionModel {
    sealed interface IconSize {
        /** The image keeps its proportions at this height. */
        data class FixedHeight(@DimenRes val heightRes: Int) : IconSize

        /**
         * Width and height both take this dimension.
         */
        data class Square(@DimenRes val sizeRes: Int) : IconSize
    }
}

package cyvatix.library.android.resource

import androidx.annotation.DrawableRes

/** An image to show: a drawable resource, tinted or not, or a remote image. */
sealed interface ImageModel {
    data class Resource(@DrawableRes val resId: Int, val tint: ColorModel? = null) : ImageModel

    data class Remote(val url: ImageUrl) : ImageModel
}

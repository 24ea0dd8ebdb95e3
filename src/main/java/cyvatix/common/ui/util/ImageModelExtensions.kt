package cyvatix.common.ui.util

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.Size
import android.view.View
import android.widget.ImageView
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import cyvatix.library.android.resource.ImageModel
import cyvatix.library.android.resource.get

fun View.getDrawable(@DrawableRes resId: Int): Drawable =
    requireNotNull(ContextCompat.getDrawable(context, resId)) { "No drawable $resId" }

fun View.getSize(@DimenRes resId: Int): Int = resources.getDimensionPixelSize(resId)

/**
 * Gets the image ready to show at [size]. A resource needs nothing; a remote image is not fetched
 * (this build loads no images from the network), so its view keeps its placeholder.
 */
@Suppress("UNUSED_PARAMETER")
suspend fun ImageModel.preload(context: Context, size: Size) = Unit

/** Shows [model]: a resource with its tint; a remote image leaves the view empty. */
fun ImageView.setImageModel(model: ImageModel) {
    when (model) {
        is ImageModel.Resource -> {
            setImageResource(model.resId)
            ImageViewCompat.setImageTintList(this, model.tint?.let { ColorStateList.valueOf(context.get(it)) })
        }
        is ImageModel.Remote -> setImageDrawable(null)
    }
}

/** Paints the view's background in [model]'s colour. */
fun View.setBackgroundColorModel(model: cyvatix.library.android.resource.ColorModel) {
    setBackgroundColor(context.get(model))
}

package com.calbelor.ui.view.image

import android.content.Context
import android.graphics.drawable.ColorDrawable
import com.calbelor.core.R
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.generic.RoundingParams

/** The drawee hierarchies of the hotels screens' pictures: rounded corners, cropped to fill, a plain colour until loaded. */
object ImageHierarchyFactory {

    /** The backdrop of a room preview: the hotel's photo, or the placeholder colour. */
    fun createRoomPreviewPlaceholderPhoto(context: Context, cornersRadius: Float): GenericDraweeHierarchy =
        roundedHierarchy(context, cornersRadius, R.color.hl_room_photo_placeholder)

    /** The room's own photo over that backdrop: transparent until loaded. */
    fun createRoomPreviewPhoto(context: Context, cornersRadius: Float): GenericDraweeHierarchy =
        roundedHierarchy(context, cornersRadius, null)

    private fun roundedHierarchy(context: Context, cornersRadius: Float, placeholderColor: Int?): GenericDraweeHierarchy =
        GenericDraweeHierarchyBuilder(context.resources)
            .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
            .setRoundingParams(RoundingParams.fromCornersRadius(cornersRadius))
            .apply { placeholderColor?.let { setPlaceholderImage(ColorDrawable(context.getColor(it))) } }
            .build()
}

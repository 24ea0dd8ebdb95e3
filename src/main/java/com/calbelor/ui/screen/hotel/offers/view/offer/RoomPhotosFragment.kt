/*
 * Shows the photo ids given to create as a vertical, scrollable stack of image views. create
 * stores the ids in the arguments bundle as a long array, and onCreateView reads them back, so the
 * fragment must be made through create for requireArguments to succeed.
 */
package com.calbelor.ui.screen.hotel.offers.view.offer

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.calbelor.api.ImageUrlProvider
import com.calbelor.ui.view.image.ImageHierarchyFactory
import com.facebook.drawee.view.SimpleDraweeView

/** A room's photos, one under another, as the offers screen's room header opens them (OnShowRoomPhotos). */
class RoomPhotosFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        // Each side of the preview size is multiplied by four, so a 100×80 px preview dimension
        // asks for 400×320 px images.
        val size = roomPreviewPhotoSize(context).let { it.copy(width = it.width * 4, height = it.height * 4) }
        val photos = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        // An absent array adds no rows and leaves an empty scroll view.
        requireArguments().getLongArray(ARG_PHOTOS)?.forEach { photoId ->
            photos.addView(SimpleDraweeView(context).apply {
                hierarchy = ImageHierarchyFactory.createRoomPreviewPlaceholderPhoto(context, 0f)
                // The image is requested at the enlarged size; the row is that tall and fills the
                // parent's width.
                setImageURI(Uri.parse(ImageUrlProvider.hotelImage(photoId, size.width, size.height)))
            }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, size.height))
        }
        return ScrollView(context).apply { addView(photos) }
    }

    companion object {
        private const val ARG_PHOTOS = "photos"

        /**
         * Fragment arguments are kept by the framework when the fragment is re-created, so the ids
         * outlive it.
         */
        fun create(photoIds: List<Long>) = RoomPhotosFragment().apply { arguments = bundleOf(ARG_PHOTOS to photoIds.toLongArray()) }
    }
}

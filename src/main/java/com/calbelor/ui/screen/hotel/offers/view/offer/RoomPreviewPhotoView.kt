/*
 * Shows a room preview for an offer, with the room photo loaded through Fresco on top of the hotel
 * photo. The hotel photo is blurred when a room photo exists and shown unblurred, with a
 * hotel-type caption, when it doesn't. The constructor reads the showHotelPhotoIfNoRoom attribute,
 * and onFinishInflate installs both image hierarchies with the corner radius. bindTo then sets
 * every visibility and starts both requests at the preview size.
 */
package com.calbelor.ui.screen.hotel.offers.view.offer

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import cyvatix.library.android.view.dpToPx
import cyvatix.library.viewbinding.viewBinding
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.calbelor.api.ImageUrlProvider
import com.calbelor.core.R
import com.calbelor.core.databinding.HlViewBestOfferRoomPhotoBinding
import com.calbelor.ui.screen.hotel.toPreviewPhotoPlaceholderTitle
import com.calbelor.ui.utils.Size
import com.calbelor.ui.view.image.BlurPostprocessor
import com.calbelor.ui.view.image.ImageHierarchyFactory

class RoomPreviewPhotoView(
  context: Context,
  attrs: AttributeSet?
) : FrameLayout(context, attrs) {

  private val binding: HlViewBestOfferRoomPhotoBinding by viewBinding(HlViewBestOfferRoomPhotoBinding::bind)
  /**
   * Computed on first use only, which happens during binding on the main thread, so no locking is
   * needed.
   */
  private val size: Size by lazy(LazyThreadSafetyMode.NONE) { roomPreviewPhotoSize(context) }
  private val cornersRadius: Float

  var showHotelPhotoIfNoRoom: Boolean = true

  init {
    View.inflate(context, R.layout.hl_view_best_offer_room_photo, this)
    cornersRadius = dpToPx(6f).toFloat()

    val styleable = R.styleable.RoomPreviewPhotoView
    // The attribute defaults to true when absent, so the hotel-photo fallback is on unless the
    // layout turns it off.
    val array = context.theme.obtainStyledAttributes(attrs, styleable, 0, 0)
    showHotelPhotoIfNoRoom = array.getBoolean(
      R.styleable.RoomPreviewPhotoView_showHotelPhotoIfNoRoom,
      true
    )
    array.recycle()
  }

  override fun onFinishInflate() {
    super.onFinishInflate()
    // Skipped in the layout editor, where the Fresco hierarchies can't be built.
    if (isInEditMode) return

    with(binding.placeholderPhoto) {
        hierarchy =
            ImageHierarchyFactory.createRoomPreviewPlaceholderPhoto(this@RoomPreviewPhotoView.context, cornersRadius)
    }

    with(binding.roomPhoto) {
      hierarchy = ImageHierarchyFactory.createRoomPreviewPhoto(this@RoomPreviewPhotoView.context, cornersRadius)
    }
  }

  fun bindTo(model: RoomPhotoModel) {
    when (model) {
      is RoomPhotoModel.Content -> bindTo(binding, model)
      is RoomPhotoModel.Empty -> visibility = View.GONE
    }
  }

  fun bindTo(
    binding: HlViewBestOfferRoomPhotoBinding,
    model: RoomPhotoModel.Content
  ) {
    // Hidden only when there is no room photo and the fallback is off; reading visibility back on
    // the next line depends on this assignment.
    visibility = if (model.roomPhoto == null && !showHotelPhotoIfNoRoom) View.GONE else View.VISIBLE

    if (visibility == View.VISIBLE) {
        binding.roomPhoto.visibility = if (model.roomPhoto != null) View.VISIBLE else View.GONE
        model.roomPhoto?.let {
          val roomPhotoUri = Uri.parse(ImageUrlProvider.hotelImage(it, size.width, size.height))
          val request = ImageRequestBuilder.newBuilderWithSource(roomPhotoUri)
            .setProgressiveRenderingEnabled(true)
            .build()

          // Passing the old controller lets Fresco reuse it when the view is rebound.
          binding.roomPhoto.controller = Fresco.newDraweeControllerBuilder()
            .setImageRequest(request)
            .setOldController(binding.roomPhoto.controller)
            .build()
        }

        // Inside the visible branch, a missing room photo means the fallback is on, so the hotel
        // photo is drawn whenever one exists.
        if (model.hotelPhoto != null && (showHotelPhotoIfNoRoom || model.roomPhoto != null)) {
          val uri = Uri.parse(
              ImageUrlProvider.hotelImage(
                  model.hotelPhoto,
                  size.width,
                  size.height
              )
          )
          val request = ImageRequestBuilder.newBuilderWithSource(uri)
            .apply {
                setProgressiveRenderingEnabled(true)
                // Blurred only as the backdrop behind a room photo; as the fallback it stays
                // sharp.
                if (model.roomPhoto != null) {
                  setPostprocessor(BlurPostprocessor())
                }
            }.build()

          binding.placeholderPhoto.controller = Fresco.newDraweeControllerBuilder()
            .setImageRequest(request)
            .setOldController(binding.placeholderPhoto.controller)
            .build()

          binding.placeholderPhoto.visibility = View.VISIBLE
        } else {
          binding.placeholderPhoto.visibility = View.GONE
        }

      // Spaces become line breaks so each word of the caption sits on its own line, e.g. "Two
      // Words" becomes "Two\nWords".
      binding.placeholderTitle.text = model.hotelType
          .toPreviewPhotoPlaceholderTitle(resources)
          .replace(' ', '\n')
        // The caption goes with the fallback only and never covers a real room photo.
        val isVisible = showHotelPhotoIfNoRoom && model.roomPhoto == null

        binding.placeholderTitle.isVisible = isVisible

      binding.roomPhotoCount.text = model.roomPhotoCount.toString()
        // With zero photos the badge is hidden, though its text is still set to "0".
        binding.roomPhotoCount.isVisible = model.roomPhotoCount > 0
    }
  }

  companion object
}

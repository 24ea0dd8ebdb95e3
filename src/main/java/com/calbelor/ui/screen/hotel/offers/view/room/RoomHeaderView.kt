/*
 * Renders the header row for a room group in the offers list and is built through create, so
 * uiActions is set before any tap. bindTo fills the group name, falling back to a generic string
 * when it is null. It also fills the preview photo and a plural line combining the offer count
 * with the number of nights. Tapping the photo publishes OnShowRoomPhotos with the room type and
 * all of its photos to uiActions.
 */
package com.calbelor.ui.screen.hotel.offers.view.room

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import cyvatix.common.ui.util.MonkeySafeClickListener
import cyvatix.library.viewbinding.viewBinding
import com.calbelor.core.R
import com.calbelor.core.databinding.HlItemViewRoomHeaderBinding
import com.calbelor.strings.R.plurals
import com.calbelor.strings.R.string
import com.calbelor.ui.screen.hotel.offers.ListItem
import com.calbelor.ui.screen.hotel.offers.OffersUiAction
import com.calbelor.ui.screen.hotel.offers.view.offer.RoomPhotoModel
import com.calbelor.ui.view.recycler.ItemView
import com.jakewharton.rxrelay2.PublishRelay

class RoomHeaderView(
  context: Context,
  attributeSet: AttributeSet
) : ConstraintLayout(context, attributeSet),
  ItemView<ListItem.RoomHeaderListItem> {

  private val binding: HlItemViewRoomHeaderBinding by viewBinding(HlItemViewRoomHeaderBinding::bind)
  /**
   * Must be assigned before the photo is tapped, or the click throws
   * UninitializedPropertyAccessException; create assigns it right after inflating.
   */
  lateinit var uiActions: PublishRelay<OffersUiAction>

  companion object {
    fun create(
      parent: ViewGroup,
      uiActions: PublishRelay<OffersUiAction>
    ): RoomHeaderView {
      // The inflated root must be a RoomHeaderView for this cast to work, and attachToRoot is
      // false so the list can attach the view itself.
      return ((parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
        .inflate(R.layout.hl_item_view_room_header, parent, false) as RoomHeaderView)
        .also { view -> view.uiActions = uiActions }
    }
  }

  override fun bindTo(model: ListItem.RoomHeaderListItem) {
    fillRoomName(model)
    fillRoomPhoto(model)
    fillOffersCount(model)
  }

  fun fillRoomName(model: ListItem.RoomHeaderListItem) {
    binding.roomGroupNameView.text = model.name ?: resources.getString(string.hl_rooms_group_not_defined)
  }

  fun fillRoomPhoto(model: ListItem.RoomHeaderListItem) {
    // The listener is replaced on each bind so it captures the current model, and a recycled row
    // never sends the photos of a previous room.
    binding.roomPhotoView.setOnClickListener(object : MonkeySafeClickListener() {
      override fun onSafeClick(v: View) {
        val action = OffersUiAction.OnShowRoomPhotos(model.roomType, model.roomPhotos)
        uiActions.accept(action)
      }
    })

    // Content is built only when there is at least one photo and a known hotel type; otherwise
    // Empty hides the preview. With three photos, the first is shown and the badge reads 3.
    val photoModel = if (model.roomPhotos.isNotEmpty() && model.hotelType != null) {
      RoomPhotoModel.Content(
        hotelType = model.hotelType,
        hotelPhoto = model.hotelPhoto,
        roomPhoto = model.roomPhotos.firstOrNull(),
        roomPhotoCount = model.roomPhotos.size
      )
    } else {
      RoomPhotoModel.Empty
    }

    binding.roomPhotoView.bindTo(photoModel)
  }

  fun fillOffersCount(model: ListItem.RoomHeaderListItem) {
    // The nights phrase is formatted first and passed as an extra argument to the offers plural,
    // whose quantity is offersCount.
    val nightsStr = context.resources.getQuantityString(plurals.hl_nights, model.nights, model.nights)
    binding.offersCountView.text = context.resources.getQuantityString(plurals.hl_offers_count, model.offersCount, model.offersCount, nightsStr)
  }
}

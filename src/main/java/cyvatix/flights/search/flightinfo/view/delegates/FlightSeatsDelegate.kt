/*
 * Binds the seat-details row of the flight info list, which has three panels: seat pitch, seat
 * width and a seat-plan scheme. The adapter calls onCreateViewHolder and then onBindViewHolder,
 * which hands the item to ViewHolder.bind. bind fills each panel and sets its visibility from what
 * was filled. Only after that does it count the visible panels to choose the layout: one panel is
 * stretched to full width, and three panels get centred caption titles.
 */
package cyvatix.flights.search.flightinfo.view.delegates

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import cyvatix.flights.search.flightinfo.databinding.ItemFlightInfoSeatsBinding
import cyvatix.flights.search.flightinfo.view.FlightInfoViewItem
import cyvatix.library.formatter.measure.size.Size
import cyvatix.library.formatter.measure.size.SizeFormatter
import cyvatix.library.formatter.measure.size.SizeSystem
import cyvatix.library.formatter.measure.size.toFootWithInches
import cyvatix.search.shared.aircrafts.model.Seat
import cyvatix.search.shared.aircrafts.model.SeatsLayout

import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

internal class FlightSeatsDelegate(
  private val sizeFormatter: SizeFormatter
) : AbsListItemAdapterDelegate<FlightInfoViewItem.FlightSeatsDetails, FlightInfoViewItem, FlightSeatsDelegate.ViewHolder>() {

  override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
    // attachToRoot is false because RecyclerView attaches the item view itself; the parent is
    // passed only so that its layout params are resolved.
    val binding = ItemFlightInfoSeatsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    return ViewHolder(sizeFormatter, binding)
  }

  override fun isForViewType(
    item: FlightInfoViewItem,
    items: MutableList<FlightInfoViewItem>,
    position: Int
  ): Boolean {
    return item is FlightInfoViewItem.FlightSeatsDetails
  }

  override fun onBindViewHolder(
    item: FlightInfoViewItem.FlightSeatsDetails,
    holder: ViewHolder,
    payloads: List<Any>
  ) {
    holder.bind(item)
  }

  internal class ViewHolder(
    private val sizeFormatter: SizeFormatter,
    private val binding: ItemFlightInfoSeatsBinding
  ) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Holds the fixed set of three panels, both for counting visible ones and for stretching them
     * to full width.
     */
    private val containers = listOf(
      binding.pitchLayout, binding.seatsWidthLayout, binding.seatsSchemeLayout,
    )

    /**
     * Each show method sets its own panel's visibility, so the count at the end of bind must run
     * after all three have finished.
     */
    fun bind(item: FlightInfoViewItem.FlightSeatsDetails) {
      val seat = item.flightInfo.seat
      // A null seat skips both pitch and width, so both containers are hidden on this bind.
      if (seat != null) {
        showSeatsPitchContainer(seat)
        showSeatsWidthContainer(seat)
      } else {
        binding.pitchLayout.isVisible = false
        binding.seatsWidthLayout.isVisible = false
      }

      val seatsLayout = item.flightInfo.amenities?.layout

      seatsLayout?.let {
        showSeatsSchemeContainer(it)
      } ?: run { binding.seatsSchemeLayout.isVisible = false }

      // With exactly one visible panel, all panels are pinned to the parent's full width. With
      // three, the titles are restyled, since three is the size of containers. Two visible panels
      // keep the layout as it is.
      if (calculateVisibleContainersCount() == 1) {
        containers.forEach(::setItemFullWidth)
      } else if (calculateVisibleContainersCount() > 2) {
        changeTitleStyle()
      }
    }

    fun showSeatsPitchContainer(seat: Seat) {
      val pitch = seat.pitch
      val pitchNotation = seat.pitchNotation
      val pitchDescription = seat.pitchDescription

      // Clearing first keeps a recycled holder from showing the previous item's pitch when the
      // current data fails the check below.
      binding.seatPitchSizeTextView.text = null
      binding.seatPitchTypeTextView.text = null

      // Pitch must be present and positive, and must have both a notation and a description;
      // otherwise both texts stay null.
      if (pitch != null &&
        pitch > 0 &&
        pitchNotation != null &&
        pitchDescription != null
      ) {
        setSize(pitchNotation, pitch.toInt(), binding.seatPitchSizeTextView)
        setPitchDescription(pitchDescription, binding.seatPitchTypeTextView)
      }

      // An unknown description leaves the type text null, so a pitch of 31 with description
      // "roomy" still hides the panel.
      binding.pitchLayout.isVisible = !binding.seatPitchSizeTextView.text.isNullOrBlank() &&
        !binding.seatPitchTypeTextView.text.isNullOrBlank()
    }

    fun setPitchDescription(type: String, textView: TextView) = with(textView) {
      // Known types set a localized label and a red, yellow or green colour; any other value
      // writes nothing.
      when (type) {
        PITCH_NARROW -> {
          setText(ru.cyvatix.core.strings.R.string.seat_pitch_narrow)
          setTextColor(ContextCompat.getColor(context, cyvatix.common.ui.R.color.ds_red_500))
        }
        PITCH_STANDARD -> {
          setText(ru.cyvatix.core.strings.R.string.seat_pitch_standard)
          setTextColor(ContextCompat.getColor(context, cyvatix.common.ui.R.color.ds_yellow_500))
        }
        PITCH_WIDER -> {
          setText(ru.cyvatix.core.strings.R.string.seat_pitch_wider)
          setTextColor(ContextCompat.getColor(context, cyvatix.common.ui.R.color.ds_green_500))
        }
        else -> {}
      }
    }

    fun showSeatsWidthContainer(seat: Seat) {

      val width = seat.width
      val widthDescription = seat.widthDescription
      val widthNotation = seat.widthNotation

      // Width follows the same reset-check-visibility steps as pitch, so the width panel shows
      // only when both size and type text are set.
      binding.seatWidthSizeTextView.text = null
      binding.widthTypeTextView.text = null

      if (width != null &&
        width > 0 &&
        widthNotation != null &&
        widthDescription != null
      ) {
        setSize(widthNotation, width.toInt(), binding.seatWidthSizeTextView)
        setWidthDescription(widthDescription, binding.widthTypeTextView)
      }

      binding.seatsWidthLayout.isVisible = !binding.seatWidthSizeTextView.text.isNullOrBlank() &&
        !binding.widthTypeTextView.text.isNullOrBlank()
    }

    fun setWidthDescription(type: String, textView: TextView) = with(textView) {
      when (type) {
        WIDTH_NARROW -> {
          setText(ru.cyvatix.core.strings.R.string.seat_width_narrow)
          setTextColor(ContextCompat.getColor(context, cyvatix.common.ui.R.color.ds_red_500))
        }
        WIDTH_STANDARD -> {
          setText(ru.cyvatix.core.strings.R.string.seat_width_standard)
          setTextColor(ContextCompat.getColor(context, cyvatix.common.ui.R.color.ds_yellow_500))
        }
        WIDTH_WIDER -> {
          setText(ru.cyvatix.core.strings.R.string.seat_width_wider)
          setTextColor(ContextCompat.getColor(context, cyvatix.common.ui.R.color.ds_green_500))
        }
        else -> {}
      }
    }

    fun setSize(notation: String, size: Int, textView: TextView) {
      textView.text = getSeatNotation(notation, size)
    }

    fun getSeatNotation(notation: String, pitch: Int) =
      if (notation == "cm") {
        sizeFormatter.format(Size(pitch, SizeSystem.CENTIMETER))
      } else {
        sizeFormatter.format(Size(pitch, SizeSystem.INCH).toFootWithInches())
      }

    fun showSeatsSchemeContainer(seatsLayout: SeatsLayout) {
      // Builds the icon plan and sets the row text first, but the panel's visibility depends only
      // on that text being non-blank.
      val seatsRowColumnsCount = seatsLayout.rowColumnsCount()

      createSeatsPlan(seatsRowColumnsCount)
      showSeatsScheme(seatsLayout)

      binding.seatsSchemeLayout.isVisible = !binding.seatsRowSchemeTextView.text.isNullOrBlank()
    }

    fun createSeatsPlan(seatsRowsColumnCount: List<Int>) {
      // Old icons are removed first so that a recycled holder does not keep adding to the previous
      // plan.
      binding.planView.removeAllViews()
      // A spacer goes before every group except the first, so [3, 3] yields three seat icons, one
      // spacer and three seat icons: seven children.
      seatsRowsColumnCount.forEachIndexed { index, columnsCount ->
        if (index > 0) {
          binding.planView.addView(createPassView())
        }
        repeat(columnsCount) {
          binding.planView.addView(createSeatsColumnView())
        }
      }
    }

    fun createSeatsColumnView(): ImageView {
      val imageView = ImageView(itemView.context)
      imageView.setImageResource(cyvatix.flights.search.flightinfo.R.drawable.ic_seats_column)

      imageView.layoutParams = LinearLayout.LayoutParams(
          LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        )
        .also {
          // Each side margin is the display density truncated to whole pixels, for example 2.75
          // becomes 2 px, which is about one dp.
          it.leftMargin = imageView.resources.displayMetrics.density.toInt()
          it.rightMargin = imageView.resources.displayMetrics.density.toInt()
        }

      return imageView
    }

    fun createPassView(): View {
      val view = View(itemView.context)

      // Zero width with weight 1 makes the spacers share out the leftover width of the plan
      // equally between the seat groups.
      view.layoutParams = LinearLayout.LayoutParams(
        0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f
      )

      return view
    }

    fun showSeatsScheme(seatsLayout: SeatsLayout) {
      // The text is reset so that a null rowLayout leaves it empty and the scheme panel hidden.
      binding.seatsRowSchemeTextView.text = null
      seatsLayout.rowLayout?.let {
        binding.seatsRowSchemeTextView.text = it
      }
    }

    fun calculateVisibleContainersCount() =
      containers.count { it.isVisible }

    /**
     * Applies the caption text style and centred gravity to all three panel titles and to the
     * pitch and width type texts.
     */
    fun changeTitleStyle() = with(binding) {
      pitchTitleTextView.setTextAppearance(cyvatix.common.ui.R.style.TextAppearance_Caption_Medium)
      pitchTitleTextView.gravity = Gravity.CENTER
      seatPitchTypeTextView.gravity = Gravity.CENTER

      widthTitleTextView.setTextAppearance(cyvatix.common.ui.R.style.TextAppearance_Caption_Medium)
      widthTitleTextView.gravity = Gravity.CENTER
      widthTypeTextView.gravity = Gravity.CENTER

      schemeTitleTextView.setTextAppearance(cyvatix.common.ui.R.style.TextAppearance_Caption_Medium)
      schemeTitleTextView.gravity = Gravity.CENTER
    }

    fun setItemFullWidth(view: ConstraintLayout) {
      // The cast requires each panel to sit in a ConstraintLayout. Both sides are pinned to the
      // parent and the margins are zeroed so that the panel spans the full row.
      view.layoutParams = (view.layoutParams as ConstraintLayout.LayoutParams).apply {
        leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
        rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
        marginStart = 0
        marginEnd = 0
      }
    }
  }

  companion object {
    private const val PITCH_NARROW = "narrow"
    private const val PITCH_STANDARD = "standard"
    private const val PITCH_WIDER = "wider"

    private const val WIDTH_NARROW = "narrow"
    private const val WIDTH_STANDARD = "standard"
    private const val WIDTH_WIDER = "wider"
  }
}

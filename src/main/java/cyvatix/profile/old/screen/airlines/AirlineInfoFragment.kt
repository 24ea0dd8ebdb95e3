/*
 * Shows reference details for one airline, taken from an AirlineViewModel serialized into the
 * fragment arguments by create. onCreate restores the model and onViewCreated hands it to render,
 * which loads the logo through Fresco, shows or hides the address, and reveals each contact or
 * info button only when its field is non-empty. Buttons do not act on their own: each click posts
 * an event carrying the relevant value and airline name to the shared BusProvider.
 */
package cyvatix.profile.old.screen.airlines

import android.content.res.Configuration
import android.graphics.drawable.Animatable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cyvatix.common.ui.button.CyvatixButton
import cyvatix.common.ui.util.MonkeySafeClickListener
import cyvatix.library.eventbus.BusProvider
import cyvatix.profile.R
import cyvatix.profile.databinding.FragmentAirlineInfoBinding
import cyvatix.profile.old.screen.airlines.model.AirlineViewModel
import cyvatix.shared.base.BaseFragment
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.image.ImageInfo
import com.ixdelia.utils.network.ImageUrlProvider
import ru.cyvatix.ottoevents.information.AnimalsClickedEvent
import ru.cyvatix.ottoevents.information.BaggageClickedEvent
import ru.cyvatix.ottoevents.information.CheckInButtonClickedEvent
import ru.cyvatix.ottoevents.information.FeedbackClickedEvent
import ru.cyvatix.ottoevents.information.PhoneClickedEvent
import ru.cyvatix.ottoevents.information.SiteClickedEvent
import ru.cyvatix.ottoevents.information.TypoClickedEvent
import ru.cyvatix.ottoevents.information.WikiClickedEvent

class AirlineInfoFragment : BaseFragment() {

  private val binding by viewBinding<FragmentAirlineInfoBinding>(CreateMethod.BIND)

  private val eventBus: BusProvider = BusProvider.getInstance()

  private lateinit var airlineModel: AirlineViewModel

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // With the instance retained across configuration changes, airlineModel stays set without
    // re-reading the arguments.
    retainInstance = true

    // A missing argument, or one that is not an AirlineViewModel, fails here with
    // IllegalArgumentException carrying this message.
    airlineModel = requireNotNull(arguments?.getSerializable(ARG_AIRLINE_MODEL) as? AirlineViewModel) {
      "partner_model must not be null"
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    // The binding delegate uses CreateMethod.BIND, so it binds to this inflated view instead of
    // inflating its own.
    return inflater.inflate(R.layout.fragment_airline_info, container, false)
  }

  override val toolbarId: Int get() = R.id.toolbar

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    render(binding, airlineModel)
  }

  /**
   * Only the address is hidden explicitly when empty; a button whose field is empty is left as the
   * layout declares it, with no listener set.
   */
  private fun render(binding: FragmentAirlineInfoBinding, model: AirlineViewModel) {
    loadLogo(binding, model.iata)
    if (model.address.isNotEmpty()) {
      with(binding.tvAddress) {
        text = model.address
        visibility = View.VISIBLE
      }
    } else {
      binding.tvAddress.visibility = View.GONE
    }
    with(binding.btnUrl) {
      if (model.url.isNotEmpty()) {
        // The URL and phone number are also used as the button labels; the other buttons keep
        // their layout text.
        show(text = model.url) {
          eventBus.post(SiteClickedEvent(model.url, model.name))
        }
      }
    }
    with(binding.btnOnlineCheckIn) {
      if (model.checkin.isNotEmpty()) {
        show {
          eventBus.post(CheckInButtonClickedEvent(model.checkin, model.name))
        }
      }
    }
    with(binding.btnPhone) {
      if (model.phone.isNotEmpty()) {
        show(text = model.phone) {
          eventBus.post(PhoneClickedEvent(model.phone))
        }
      }
    }
    with(binding.btnFeedback) {
      if (model.feedback.isNotEmpty()) {
        show {
          eventBus.post(FeedbackClickedEvent(model.feedback, model.name))
        }
      }
    }
    with(binding.btnBaggage) {
      if (model.baggage.isNotEmpty()) {
        show {
          eventBus.post(BaggageClickedEvent(model.baggage, model.name))
        }
      }
    }
    with(binding.btnAnimals) {
      if (model.animals.isNotEmpty()) {
        show {
          eventBus.post(AnimalsClickedEvent(model.animals, model.name))
        }
      }
    }
    with(binding.btnWiki) {
      if (model.wiki.isNotEmpty()) {
        show {
          eventBus.post(WikiClickedEvent(model.wiki, model.name))
        }
      }
    }
    // Unlike the other buttons, this listener is attached regardless of model contents and its
    // visibility is not changed.
    with(binding.btnTypo) {
      setOnClickListener(object : MonkeySafeClickListener() {
        override fun onSafeClick(v: View) {
          eventBus.post(TypoClickedEvent(model.name))
        }
      })
    }
  }

  private fun loadLogo(binding: FragmentAirlineInfoBinding, iata: String) {
    val listener = object : BaseControllerListener<ImageInfo>() {
      override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
        // Without image info the view keeps its current aspect ratio.
        imageInfo ?: return
        // For example, a 200×100 logo gives an aspect ratio of 2.0, so the view height follows the
        // logo's proportions.
        binding.ivAirlineLogo.aspectRatio = imageInfo.width.toFloat() / imageInfo.height
      }
    }
    binding.ivAirlineLogo.controller = Fresco.newDraweeControllerBuilder()
      .setUri(airlineLogoUri(iata))
      .setControllerListener(listener)
      .build()
  }

  /**
   * Width and height come from dimension resources; the night flag is true only when the uiMode
   * night bits equal UI_MODE_NIGHT_YES.
   */
  private fun airlineLogoUri(iata: String): String =
    ImageUrlProvider.carrierLogoImage(
      iata,
      null,
      resources.getDimensionPixelSize(ru.cyvatix.core.R.dimen.carrier_logo_width),
      resources.getDimensionPixelSize(cyvatix.common.ui.widget.carrierslogo.R.dimen.carrier_logo_height),
      (requireContext().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES,
      ImageUrlProvider.Gravity.CENTER
    )

  /**
   * Установить показ текста для кнопки, сделать ее видимой и установить для нее нужный слушатель
   */
  private fun TextView.show(text: String? = null, onClick: (View) -> Unit) {
    // A null text leaves the label from the layout.
    text?.let { this.text = text }
    visibility = View.VISIBLE
    setOnClickListener(object : MonkeySafeClickListener() {
      override fun onSafeClick(v: View) {
        onClick(v)
      }
    })
  }

  /**
   * Same contract as TextView.show, but the label is set through CyvatixButton.setText.
   */
  private fun CyvatixButton.show(text: String? = null, onClick: (View) -> Unit) {
    // A null text leaves the label from the layout.
    text?.let { setText(text) }
    visibility = View.VISIBLE
    setOnClickListener(object : MonkeySafeClickListener() {
      override fun onSafeClick(v: View) {
        onClick(v)
      }
    })
  }

  companion object {

    private const val ARG_AIRLINE_MODEL = "airline_model"

    /**
     * The model is stored under ARG_AIRLINE_MODEL, the same key onCreate reads, so it survives
     * fragment recreation.
     */
    fun create(airlineModel: AirlineViewModel) =
      AirlineInfoFragment().apply {
        arguments = Bundle().apply { putSerializable(ARG_AIRLINE_MODEL, airlineModel) }
      }
  }
}

/*
 * When the view is created, it reads the ticket's params from the params repository, draws the
 * full image off the main thread, saves it through the sharing repository and then shows it. Once
 * the file is saved it enables the share button. Sharing hands the saved file to the router and
 * reports the event. The file is deleted when the fragment is finally destroyed.
 */
package cyvatix.context.flights.ticket.feature.sharing.view

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import cyvatix.context.flights.ticket.feature.sharing.TicketSharingInitialParams
import cyvatix.context.flights.ticket.feature.sharing.di.TicketSharingDependencies
import cyvatix.context.flights.ticket.feature.sharing.domain.model.TicketSharingImageType
import cyvatix.context.flights.ticket.feature.sharing.domain.usecase.image.DeleteTicketSharingImageUseCase
import cyvatix.flights.search.statistics.event.TicketSharingStartedEvent
import cyvatix.library.dependencies.find
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.cyvatix.core.strings.R
import java.io.File

/**
 * The sheet that shares a ticket as an image: it draws the ticket, keeps the image in the cache
 * while it is open, shows it, and hands it to the system's sharing on its button.
 */
class TicketSharingFragment : Fragment() {

    /**
     * Read from the arguments on each access; create() puts them there, and requireArguments
     * throws when they are missing.
     */
    private val initialParams: TicketSharingInitialParams
        get() = requireArguments().getSerializable(ARG_PARAMS) as TicketSharingInitialParams

    /**
     * Found on first use, so it is not looked up before the fragment is attached.
     */
    private val dependencies by lazy { find<TicketSharingDependencies>() }

    /**
     * Null until the image is saved; the share button stays disabled and share() does nothing
     * until then.
     */
    private var image: File? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(ImageView(context).apply { id = IMAGE_ID; adjustViewBounds = true })
            addView(Button(context).apply {
                id = SHARE_ID
                setText(R.string.ticket_sharing_share_button)
                isEnabled = false
                setOnClickListener { share() }
            })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // With no params stored for this ticket, nothing is drawn and the button stays disabled.
        val params = dependencies.ticketSharingParamsRepository.get(initialParams.ticketSign) ?: return
        // Tied to the view's lifecycle, so drawing and saving are cancelled if the view goes away
        // first.
        viewLifecycleOwner.lifecycleScope.launch {
            // Drawing and PNG encoding are CPU work, kept off the main thread.
            val bytes = withContext(Dispatchers.Default) {
                dependencies.ticketSharingImageGenerator.generate(params.ticket, TicketSharingImageType.FULL)
            }
            val file = dependencies.ticketSharingRepository.saveImage(params.ticket.sign, bytes, TicketSharingImageType.FULL)
            image = file
            // The same PNG bytes that were saved are decoded again for display.
            view.findViewById<ImageView>(IMAGE_ID).setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.size))
            view.findViewById<Button>(SHARE_ID).isEnabled = true
        }
    }

    private fun share() {
        // The button is disabled until the file exists, so this return only covers a click without
        // an image.
        val file = image ?: return
        dependencies.ticketSharingRouter.shareImage(file)
        // Tracked right after the chooser is started, whether or not the user completes the share.
        dependencies.searchStatistics.trackEvent(
            TicketSharingStartedEvent(
                searchSign = initialParams.searchSign,
                ticketSign = initialParams.ticketSign.origin,
                source = initialParams.shareSource.origin,
                isSharedViaScreenshot = true,
            ),
        )
    }

    /**
     * Deletes only when an image was saved and the activity is not being recreated for a
     * configuration change; a null activity counts as not recreating. GlobalScope is used because
     * this fragment's own scopes are cancelled at destroy, which would stop the deletion.
     */
    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
    override fun onDestroy() {
        super.onDestroy()
        // The shared image lives only while its sheet does.
        if (image != null && activity?.isChangingConfigurations != true) {
            val deleteImage = DeleteTicketSharingImageUseCase(dependencies.ticketSharingRepository)
            GlobalScope.launch { deleteImage(initialParams.ticketSign) }
        }
    }

    companion object {
        private const val ARG_PARAMS = "ticket_sharing_params"
        /**
         * Made once per process and shared by every instance; findViewById looks the views up by
         * these ids.
         */
        private val IMAGE_ID = View.generateViewId()
        private val SHARE_ID = View.generateViewId()

        fun create(params: TicketSharingInitialParams) = TicketSharingFragment().apply {
            arguments = Bundle().apply { putSerializable(ARG_PARAMS, params) }
        }
    }
}

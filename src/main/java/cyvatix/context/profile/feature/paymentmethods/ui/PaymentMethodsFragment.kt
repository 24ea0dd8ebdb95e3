package cyvatix.context.profile.feature.paymentmethods.ui

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import cheap.air.tickets.flights.R
import com.google.android.material.snackbar.Snackbar
import cyvatix.common.ui.util.launchWhenStarted
import cyvatix.context.profile.feature.paymentmethods.domain.usecase.TrackPaymentMethodsAppliedEventUseCase
import cyvatix.context.profile.feature.paymentmethods.domain.usecase.TrackPaymentMethodsClosedEventUseCase
import cyvatix.context.profile.feature.paymentmethods.domain.usecase.TrackPaymentMethodsOpenedEventUseCase
import cyvatix.context.profile.shared.statistics.domain.usecase.TrackPaymentMethodsSettingsAppliedUseCase
import cyvatix.library.android.viewmodel.viewModelInstance
import cyvatix.library.dependencies.find
import cyvatix.library.snackbarscheduler.SnackbarScheduler
import cyvatix.profile.home.di.ProfileFeatureDependencies
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.serialization.json.Json

/** The cards that the user pays with: all, a Russian card only or a worldwide card only. */
class PaymentMethodsFragment : Fragment() {

    private val viewModel: PaymentMethodsViewModel by viewModelInstance {
        val dependencies = find<ProfileFeatureDependencies>()
        val region = dependencies.getUserRegionOrDefault
        val tracker = dependencies.statisticsTracker
        PaymentMethodsViewModel(
            arguments = Json.decodeFromString(PaymentMethodsArguments.serializer(), requireArguments().getString(ARG_SOURCE).orEmpty()),
            repository = dependencies.paymentMethodsRepository,
            trackOpened = TrackPaymentMethodsOpenedEventUseCase(region, tracker),
            trackApplied = TrackPaymentMethodsAppliedEventUseCase(region, tracker),
            trackClosed = TrackPaymentMethodsClosedEventUseCase(region, tracker),
            trackSettingsApplied = TrackPaymentMethodsSettingsAppliedUseCase(tracker),
        )
    }

    private val options = listOf(
        PaymentMethodsSelectedType.ALL_SELECTED to R.string.profile_payment_methods_all,
        PaymentMethodsSelectedType.RU_CARD to R.string.profile_payment_methods_ru_card,
        PaymentMethodsSelectedType.WW_CARD to R.string.profile_payment_methods_ww_card,
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val group = RadioGroup(context)
        options.forEachIndexed { index, (_, label) ->
            group.addView(RadioButton(context).apply {
                id = index + 1
                setText(label)
            })
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            setPadding(32, 32, 32, 32)
            addView(group)
            addView(Button(context).apply {
                setText(R.string.profile_payment_methods_close)
                setOnClickListener {
                    viewModel.close()
                    find<ProfileFeatureDependencies>().appRouter.back()
                }
            })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val group = (view as ViewGroup).getChildAt(0) as RadioGroup
        viewModel.selectedType.filterNotNull().onEach { type ->
            group.setOnCheckedChangeListener(null)
            val index = options.indexOfFirst { it.first == type }
            if (index >= 0) group.check(index + 1) else group.clearCheck()
            group.setOnCheckedChangeListener { _, id -> viewModel.select(options[id - 1].first) }
        }.launchWhenStarted(viewLifecycleOwner)
        viewModel.updatingErrors.onEach {
            showUpdatingErrorSnackbar(this, SnackbarScheduler.Priority.NORMAL) {
                Snackbar.make(view, R.string.profile_payment_methods_updating_error, Snackbar.LENGTH_SHORT)
            }
        }.launchWhenStarted(viewLifecycleOwner)
    }

    companion object {
        private const val ARG_SOURCE = "payment_methods_arguments"

        fun create(arguments: PaymentMethodsArguments): Fragment = PaymentMethodsFragment().apply {
            this.arguments = Bundle().apply { putString(ARG_SOURCE, Json.encodeToString(PaymentMethodsArguments.serializer(), arguments)) }
        }
    }
}

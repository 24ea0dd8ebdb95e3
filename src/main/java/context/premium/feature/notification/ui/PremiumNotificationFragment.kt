/*
 * Shows a premium notification screen as a recycler list of sections, driven by a view model whose
 * state and events it collects. The Dagger component is built from the dependencies found by
 * `dependenciesProvider` and the preset read from the arguments, and it is held by
 * `nonConfigurationInstance`. Each state emission first preloads logo images and then renders list
 * items. Item clicks send their actions back to the view model. A SetFragmentResultAndReturn event
 * posts a result on the activity's fragment manager and then leaves the screen the same way the
 * toolbar back button does.
 */
package context.premium.feature.notification.ui

import android.os.Bundle
import android.util.Size
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import cyvatix.common.ui.recycler.decoration.space.SpaceDecoration
import cyvatix.common.ui.util.launchWhenResumed
import cyvatix.common.ui.util.launchWhenStarted
import cyvatix.common.ui.util.preload
import cyvatix.context.premium.shared.subscription.domain.entity.PaywallType
import cyvatix.library.android.dispatcher.addBackPressedDispatcher
import cyvatix.library.android.fragment.setActivityFragmentManagerResult
import cyvatix.library.android.viewmodel.viewModelInstance
import cyvatix.library.dependencies.dependenciesProvider
import cyvatix.library.nonconfiguration.nonConfigurationInstance
import cyvatix.library.serialization.bundle.toBundle
import cyvatix.library.serialization.bundle.toType
import cyvatix.library.serialization.date.DurationSerializer
import cyvatix.library.viewbinding.viewBinding
import cyvatix.shared.formatter.measure.MeasureFormatter
import cyvatix.shared.formatter.measure.MeasureToken
import cyvatix.shared.formatter.measure.format
import cyvatix.shared.measure.MeasureMetric
import cyvatix.shared.measure.unit.DurationUnit
import com.xwray.groupie.GroupieAdapter
import context.premium.feature.notification.R
import context.premium.feature.notification.databinding.FragmentPremiumNotificationBinding
import context.premium.feature.notification.ui.di.DaggerPremiumNotificationComponent
import context.premium.feature.notification.ui.di.PremiumNotificationComponent
import context.premium.feature.notification.ui.di.PremiumNotificationDependencies
import context.premium.feature.notification.ui.item.LogoItem
import context.premium.feature.notification.ui.item.PaymentMethodItem
import context.premium.feature.notification.ui.item.PrimaryButtonItem
import context.premium.feature.notification.ui.item.SecondaryButtonItem
import context.premium.feature.notification.ui.item.TextItem
import context.premium.feature.notification.ui.model.ButtonModel
import context.premium.feature.notification.ui.model.LogoModel
import context.premium.feature.notification.ui.model.PaymentModel
import context.premium.feature.notification.ui.model.TextContentModel
import kotlin.time.Duration
import kotlinx.coroutines.flow.onEach
import kotlinx.serialization.Serializable

class PremiumNotificationFragment : Fragment(R.layout.fragment_premium_notification) {

    private val binding by viewBinding(FragmentPremiumNotificationBinding::bind)

    /**
     * Parsed lazily from the arguments bundle. `requireArguments` throws if no arguments were set,
     * so the fragment must be created with a bundle from `Arguments.asBundle`.
     */
    private val args by lazy(LazyThreadSafetyMode.NONE) {
        requireArguments().toType<Arguments>()
    }

    /**
     * The preset from the arguments goes into the component, so the view model it supplies is
     * configured for that preset. The `as` cast throws `ClassCastException` if `find` returns
     * another type.
     */
    private val component: PremiumNotificationComponent by nonConfigurationInstance {
        DaggerPremiumNotificationComponent.factory()
            .create(
                dependenciesProvider.find(PremiumNotificationDependencies::class) as PremiumNotificationDependencies,
                args.preset,
            )
    }

    private val viewModel: PremiumNotificationViewModel by viewModelInstance {
        component.viewModel
    }

    /**
     * Lazy because `requireContext` only works once the fragment is attached. It is first used
     * when `formatArgument` runs during rendering.
     */
    private val durationFormatter: MeasureFormatter<DurationUnit> by lazy(LazyThreadSafetyMode.NONE) {
        component.measureFormatterFactory.getInstance(requireContext(), MeasureToken.Duration.AGO)
    }

    /**
     * Created with the fragment but only attached to the recycler in `onViewCreated`, so each new
     * view reuses the same adapter.
     */
    private val adapter = GroupieAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Intercepts system back presses for this screen
        addBackPressedDispatcher { }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.notificationContentRecyclerView.adapter = adapter
        binding.notificationContentRecyclerView.addItemDecoration(
            SpaceDecoration {
                space(topLeft, bottomRight, R.dimen.material_keyline_1_5x)
                space(start, end, R.dimen.material_keyline_1x)
                space(topLeft, bottomRight, R.dimen.material_keyline_6x)
                space(start, end, R.dimen.material_keyline_2x)
                space(start, end, 0)
                space(topLeft, bottomRight, R.dimen.material_keyline_0_5x)
            }
        )

        binding.toolbar.setNavigationOnClickListener {
            viewModel.handleAction(PremiumNotificationViewAction.BackClicked)
        }

        // The two `onEach` steps run in order for each emission. Because `preloadImages` suspends,
        // `render` waits until preloading finishes. Collection is tied to the view lifecycle and
        // runs only while the view is started.
        viewModel.state
            .onEach(::preloadImages)
            .onEach { state -> render(binding, state) }
            .launchWhenStarted(viewLifecycleOwner)

        // Events are handled only while the view is resumed, so navigation happens only when the
        // screen is in front.
        viewModel.events
            .onEach { event -> handleEvent(event) }
            .launchWhenResumed(viewLifecycleOwner)
    }

    private fun handleEvent(event: PremiumNotificationViewEvent) {
        when (event) {
            is PremiumNotificationViewEvent.SetFragmentResultAndReturn -> {
                setFragmentResultAndReturn(event.requestKey, event.bundle)
            }
        }
    }

    /**
     * The result is set first and `BackClicked` sent after, so whoever listens for the key gets
     * the result before the view model handles leaving the screen.
     */
    private fun setFragmentResultAndReturn(requestKey: String, bundle: Bundle) {
        setActivityFragmentManagerResult(requestKey, bundle)
        viewModel.handleAction(PremiumNotificationViewAction.BackClicked)
    }

    /**
     * Acts only on Content states with non-null sections; every model other than `LogoModel` is
     * skipped.
     */
    private suspend fun preloadImages(state: PremiumNotificationViewState) {
        if (state is PremiumNotificationViewState.Content) {
            state.sections?.forEach { iconModel ->
                if (iconModel is LogoModel) {
                    val size = when (val iconSize = iconModel.iconSize) {
                        is LogoModel.IconSize.FixedHeight -> {
                            // Width 0 with a real height. For example, if `heightRes` resolves to
                            // 48 px, this gives `Size(0, 48)`.
                            Size(0, resources.getDimensionPixelSize(iconSize.heightRes))
                        }
                        is LogoModel.IconSize.Square -> {
                            val sizePx = resources.getDimensionPixelSize(iconSize.sizeRes)
                            Size(sizePx, sizePx)
                        }
                    }

                    iconModel.iconImage.preload(requireContext(), size)
                }
            }
        }
    }

    private fun render(binding: FragmentPremiumNotificationBinding, state: PremiumNotificationViewState) {
        // Content shows the list and Loading shows the spinner; any other state hides both.
        binding.notificationContentRecyclerView.isVisible = state is PremiumNotificationViewState.Content
        binding.spinner.isVisible = state is PremiumNotificationViewState.Loading

        // If `sections` is null, `items` is null and the adapter keeps the items it already had.
        if (state is PremiumNotificationViewState.Content) {
            val items = state.sections?.map { model ->
                when (model) {
                    is LogoModel -> {
                        LogoItem(model)
                    }
                    is TextContentModel -> {
                        // The text item gets `formatArgument` so that measure arguments in its
                        // text can be turned into readable strings.
                        TextItem(model, ::formatArgument)
                    }
                    is PaymentModel -> {
                        PaymentMethodItem(model.method) {
                            viewModel.handleAction(model.action)
                        }
                    }
                    is ButtonModel -> when (model.style) {
                        ButtonModel.Style.PRIMARY -> PrimaryButtonItem(model.model) {
                            viewModel.handleAction(model.action)
                        }
                        ButtonModel.Style.SECONDARY -> SecondaryButtonItem(model.model) {
                            viewModel.handleAction(model.action)
                        }
                    }
                }
            }
            if (items != null) {
                // Groupie's `updateAsync` works out the change against the current list
                // asynchronously before it dispatches updates.
                adapter.updateAsync(items)
            }
        }
    }

    /**
     * Only a `MeasureMetric` whose unit is a `DurationUnit` is formatted, using the "ago" duration
     * token. Any other value, null included, is returned as it is.
     */
    private fun formatArgument(arg: Any?): Any? {
        if (arg is MeasureMetric<*>) {
            val unit = arg.unit
            if (unit is DurationUnit) {
                return durationFormatter.format(arg.value, unit)
            }
        }
        return arg
    }

    /**
     * Written to a Bundle with `toBundle` and read back in `args` with `toType`, so every field
     * must be serializable.
     */
    @Serializable
    class Arguments(val preset: Preset) {
        fun asBundle(): Bundle = toBundle()
    }

    /**
     * Each preset picks the content the component builds. The objects carry no data, while
     * `TrialPaymentSuccess` and `ExpiredSubscriptionPaywall` carry a value.
     */
    @Serializable
    sealed interface Preset {
        @Serializable
        object ReferralGift : Preset

        @Serializable
        object PaymentSuccess : Preset

        @Serializable
        object WalksUnsubscribedPaywall : Preset

        @Serializable
        object TrapUnsubscribedPaywall : Preset

        /**
         * Kotlin `Duration` needs `DurationSerializer` to be written into the arguments bundle.
         */
        @Serializable
        class TrialPaymentSuccess(@Serializable(DurationSerializer::class) val duration: Duration) : Preset

        @Serializable
        class ExpiredSubscriptionPaywall(val type: PaywallType) : Preset
    }
}

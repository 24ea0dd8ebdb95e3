/*
 * Shows a screen of intro and warning-bulleted paragraphs, plus an optional upsell card whose
 * price is highlighted. The fragment reads its initial params from its arguments and builds a
 * Dagger component through the nonConfigurationInstance delegate. It then takes its view model
 * from that component. Once the view exists, it collects the view model's state on the view
 * lifecycle scope and hands each state to render, which rebuilds the paragraph list and the upsell
 * card. The upsell button sends a single action back to the view model, so the view only turns
 * state into views and forwards clicks.
 */
package cyvatix.flights.search.virtualinterline.informer.presentation

import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import cyvatix.common.ui.R
import cyvatix.common.ui.text.style.BulletListSpan
import cyvatix.common.ui.text.style.TextAppearanceSpan
import cyvatix.common.ui.util.MonkeySafeClickListener
import cyvatix.common.ui.util.getThemeAttribute
import cyvatix.flights.search.virtualinterline.informer.VirtualInterlineInformerInitialParams
import cyvatix.flights.search.virtualinterline.informer.databinding.FragmentVirtualInterlineInformerBinding
import cyvatix.flights.search.virtualinterline.informer.di.DaggerVirtualInterlineInformerComponent
import cyvatix.flights.search.virtualinterline.informer.di.VirtualInterlineInformerComponent
import cyvatix.flights.search.virtualinterline.informer.di.VirtualInterlineInformerDependencies
import cyvatix.library.android.dispatcher.addBackPressedDispatcher
import cyvatix.library.android.viewmodel.viewModelInstance
import cyvatix.library.dependencies.getDependenciesProvider
import cyvatix.library.fragmentargument.argument
import cyvatix.library.nonconfiguration.nonConfigurationInstance
import by.kirich1409.viewbindingdelegate.viewBinding
import com.xwray.groupie.GroupieAdapter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class VirtualInterlineInformerFragment :
    Fragment(cyvatix.flights.search.virtualinterline.informer.R.layout.fragment_virtual_interline_informer) {

    /**
     * The component factory reads this value, so it must be set before component is first
     * accessed. The create function below does this right after building the fragment.
     */
    var initialParams: VirtualInterlineInformerInitialParams by argument()

    /**
     * Built lazily from the lambda on first access, combining the dependencies found through the
     * provider with initialParams.
     */
    val component: VirtualInterlineInformerComponent by nonConfigurationInstance {
        DaggerVirtualInterlineInformerComponent.factory().create(
            dependencies = getDependenciesProvider().find<VirtualInterlineInformerDependencies>(),
            initialParams = initialParams
        )
    }

    /**
     * First access here also forces component to be built, so this chain must not start before
     * initialParams is set.
     */
    val viewModel: VirtualInterlineInformerViewModel by viewModelInstance {
        component
            .viewModelFactory
            .create()
    }

    val binding by viewBinding<FragmentVirtualInterlineInformerBinding>()

    /**
     * Created with the fragment instead of with the view, so each onViewCreated attaches the same
     * adapter to the new recycler.
     */
    private val adapter = GroupieAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addBackPressedDispatcher {
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collecting on the view lifecycle scope stops the collection when the view is destroyed,
        // so render never touches the binding of a destroyed view.
        viewModel
            .state
            .onEach(::render)
            .launchIn(viewLifecycleOwner.lifecycleScope)

        binding.paragraphsRecycler.adapter = adapter
        binding.filterUpsellButton.setOnClickListener(object : MonkeySafeClickListener() {
            // The click only dispatches an action, and the view model decides what applying the
            // filter does.
            override fun onSafeClick(v: View) {
                viewModel.dispatchAction(VirtualInterlineInformerViewAction.FilterUpsellApplyButtonClicked)
            }
        })
    }

    /**
     * A null state hides the whole upsell card and leaves its body text as it was. A non-null
     * state shows the card and rebuilds the text.
     */
    fun renderFilter(filterUpsell: VirtualInterlineInformerViewState.FilterUpsellState?) {
        binding.filterUpsellView.isVisible = filterUpsell != null
        if (filterUpsell != null) {
            // The span runs from the first occurrence of the price in the formatted text to the
            // end of the text. For example, if the text is "Only 1 200" and the price is "1 200",
            // the span covers indices 5 to 10, so any words after the price take the accent style
            // too.
            val upselledPrice = filterUpsell.upselledPrice
            binding.filterUpsellBody.text =
                getString(ru.cyvatix.core.strings.R.string.virtual_interline_informer_filter_upsell_body, upselledPrice)
                    .let { text ->
                        SpannableString.valueOf(text)
                            .also { spannableString ->
                                spannableString.setSpan(
                                    TextAppearanceSpan(
                                        context = requireContext(),
                                        resId = R.style.TextAppearance_Body2_Bold,
                                        textColor = ColorStateList.valueOf(
                                            requireContext()
                                                .theme
                                                .getThemeAttribute(R.attr.colorAccentBrandPrimary500)
                                        )
                                    ),
                                    spannableString.indexOf(upselledPrice),
                                    spannableString.length,
                                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                                )
                            }
                    }
        }
    }

    /**
     * The builder starts empty, so offset is 0 and the bullet span covers the whole appended
     * string. INCLUSIVE_EXCLUSIVE sets how the span behaves for text inserted at its edges. Each
     * call creates its own span object.
     */
    private fun buildListItem(stringId: Int): SpannedString {
        val spannedString = SpannableStringBuilder()
        val bulletSpan = BulletListSpan(
            bullet = "⚠️",
            gapWidth = resources.getDimensionPixelSize(R.dimen.indent_xl)
        )
        spannedString.length.also { offset ->
            spannedString.append(getString(stringId))
            spannedString.setSpan(bulletSpan, offset, spannedString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        // Copying into an immutable SpannedString means the returned text can no longer be changed
        // through the builder.
        return SpannedString(spannedString)
    }

    /**
     * Every state rebuilds both parts, so the view shows only the latest state and nothing from
     * earlier ones.
     */
    fun render(state: VirtualInterlineInformerViewState) {
        renderContent(isInternational = state.isInternational)
        renderFilter(filterUpsell = state.filterUpsell)
    }

    /**
     * listOfNotNull drops items 2 and 3 when isInternational is false, so a domestic list has 5
     * items and an international one has 7. The spacing is small after the intro, extra-small
     * after each bullet and extra-large after the closing paragraph.
     */
    fun renderContent(isInternational: Boolean) {
        listOfNotNull(
            VirtualInterlineInformerSpannableParagraphItem(
                content = getString(ru.cyvatix.core.strings.R.string.virtual_interline_informer_paragraph_begin),
                bottomSpacePx = resources.getDimensionPixelSize(R.dimen.indent_s)
            ),
            VirtualInterlineInformerSpannableParagraphItem(
                content = buildListItem(
                    ru.cyvatix.core.strings.R.string.virtual_interline_informer_list_item_1
                ),
                bottomSpacePx = resources.getDimensionPixelSize(R.dimen.indent_xs)
            ),
            VirtualInterlineInformerSpannableParagraphItem(
                content = buildListItem(
                    ru.cyvatix.core.strings.R.string.virtual_interline_informer_list_item_2
                ),
                bottomSpacePx = resources.getDimensionPixelSize(R.dimen.indent_xs)
            ).takeIf { isInternational },
            VirtualInterlineInformerSpannableParagraphItem(
                content = buildListItem(
                    ru.cyvatix.core.strings.R.string.virtual_interline_informer_list_item_3
                ),
                bottomSpacePx = resources.getDimensionPixelSize(R.dimen.indent_xs)
            ).takeIf { isInternational },
            VirtualInterlineInformerSpannableParagraphItem(
                content = buildListItem(
                    ru.cyvatix.core.strings.R.string.virtual_interline_informer_list_item_4
                ),
                bottomSpacePx = resources.getDimensionPixelSize(R.dimen.indent_xs)
            ),
            VirtualInterlineInformerSpannableParagraphItem(
                content = buildListItem(
                    ru.cyvatix.core.strings.R.string.virtual_interline_informer_list_item_5
                ),
                bottomSpacePx = resources.getDimensionPixelSize(R.dimen.indent_xs)
            ),
            VirtualInterlineInformerSpannableParagraphItem(
                content = getString(ru.cyvatix.core.strings.R.string.virtual_interline_informer_paragraph_end),
                bottomSpacePx = resources.getDimensionPixelSize(R.dimen.indent_xl)
            )
        ).also { items ->
            adapter.update(items)
        }
    }

    companion object {
        /**
         * Assigning initialParams through the property lets the argument delegate store it before
         * any component or view model access.
         */
        fun create(initialParams: VirtualInterlineInformerInitialParams) = VirtualInterlineInformerFragment().apply {
            this.initialParams = initialParams
        }
    }
}

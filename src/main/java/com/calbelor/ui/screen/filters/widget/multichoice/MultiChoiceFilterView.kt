/*
 * Base filter row that shows a title, a tag summing up how many items are checked, and a shimmer
 * while loading. bindTo switches between a disabled look for a model that is not initialized and
 * an enabled look worked out from the model's items. Taps on the row go to the subclass's onClick
 * through MonkeySafeClickListener. Presses on the tag's reset button are exposed as an Observable.
 * The binding and the stored reset emitter are the state these methods share.
 */
package com.calbelor.ui.screen.filters.widget.multichoice

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import cyvatix.common.ui.util.MonkeySafeClickListener
import cyvatix.common.ui.util.getString
import cyvatix.library.viewbinding.viewBinding
import com.calbelor.core.R
import com.calbelor.core.databinding.HlViewFilterMultiChoiceBinding
import com.calbelor.strings.R as StringsR
import com.calbelor.ui.Toasts
import com.calbelor.ui.screen.filters.widget.multichoice.MultiChoiceFilterModel.Initialized
import com.calbelor.ui.screen.filters.widget.multichoice.MultiChoiceFilterModel.Item
import com.calbelor.ui.screen.filters.widget.multichoice.MultiChoiceFilterModel.NotInitialized
import com.calbelor.utils.kotlin.format
import com.calbelor.utils.kotlin.getFloatDimension
import io.reactivex.Observable

abstract class MultiChoiceFilterView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs) {
    private val binding: HlViewFilterMultiChoiceBinding by viewBinding(HlViewFilterMultiChoiceBinding::bind)

    // Emitter whose listener is currently set on the reset button.
    private var resetClickEmitter: Any? = null

    abstract val title: String?

    init {
        inflate(context, R.layout.hl_view_filter_multi_choice, this)
        // Makes the row itself take taps, so the listener set in onFinishInflate fires and the
        // selectable foreground shows a pressed state.
        isClickable = true

        background = ContextCompat.getDrawable(context, R.color.hl_filter_item_background)

        // Themed selectable background drawn over the item background
        val value = TypedValue()
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, value, true)
        foreground = ContextCompat.getDrawable(context, value.resourceId)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // The title is read here rather than in init because a subclass's override of an abstract
        // property is not yet set while the base constructor runs.
        binding.titleView.text = title

        setOnClickListener(
            object : MonkeySafeClickListener() {
                override fun onSafeClick(v: View) = this@MultiChoiceFilterView.onClick()
            }
        )
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Each touch event reaching this layout while it is disabled shows the toast, and the
        // event still goes on to the default handling.
        if (!isEnabled) {
            Toasts.showUncompletedSearchErrorFilters(context)
        }
        return super.onInterceptTouchEvent(ev)
    }

    fun bindTo(viewModel: MultiChoiceFilterModel) {
        with(binding) {
            // A NotInitialized model shows the "any" text with a shimmer and disables the row; an
            // Initialized one counts its items and enables the row.
            @Suppress("ExhaustiveWhenOnSealedClass")
            when (viewModel) {
                is NotInitialized -> {
                    bindToNotInitialized(this, viewModel)
                }
                is Initialized -> {
                    bindToInitialized(this, viewModel)
                }
            }
        }
    }

    private fun bindToNotInitialized(
        binding: HlViewFilterMultiChoiceBinding,
        viewModel: NotInitialized
    ) {
        with(binding) {
            filterTag.text = getString(StringsR.string.hl_filters_multi_choice_any)
            shimmerLayout.setActive(viewModel.isLoading)
            shimmerLayout.alpha = context.getFloatDimension(R.dimen.hl_disabled_alpha)
            // Inside with(binding) this resolves to the view, because the binding has no such
            // property.
            isEnabled = false
        }
    }

    private fun bindToInitialized(
        binding: HlViewFilterMultiChoiceBinding,
        viewModel: Initialized
    ) {
        with(binding) {

            // Groups are left out of both counts. For example, items [group, checked, unchecked,
            // checked] give 2 of 3, so the tag shows format(2); 3 of 3 shows the "all" text.
            val numberOfChecked = viewModel.items.count { it is Item && it.checked }
            val numberOfNotGroup = viewModel.items.count { it is Item }
            val hasAllItemsChecked = numberOfChecked == numberOfNotGroup
            val hasNoItemsChecked = numberOfChecked == 0

            filterTag.isActivated = !hasNoItemsChecked

            filterTag.text = when {
                // This branch is checked first, so a list with no Item at all, where 0 equals 0,
                // shows "any" and not "all".
                numberOfChecked == 0 -> getString(StringsR.string.hl_filters_multi_choice_any)
                hasAllItemsChecked -> getString(StringsR.string.hl_filters_multi_choice_all)
                else -> format(numberOfChecked)
            }

            shimmerLayout.setActive(false)
            shimmerLayout.alpha = context.getFloatDimension(R.dimen.hl_enabled_alpha)

            this@MultiChoiceFilterView.isEnabled = true
        }
    }

    fun filterTagClicks(): Observable<Unit> {
        // Each subscription replaces the reset listener and records its own emitter as the current
        // one.
        return Observable.create {
            resetClickEmitter = it
            binding.filterTag.setOnResetButtonClickListener { _ ->
                it.onNext(Unit)
            }
            it.setCancellable {
                // Only the current emitter clears the listener, so disposing an older subscription
                // leaves a newer one's listener in place.
                if (resetClickEmitter === it) {
                    resetClickEmitter = null
                    binding.filterTag.setOnResetButtonClickListener { _ -> }
                }
            }
        }
    }

    abstract fun onClick()
}

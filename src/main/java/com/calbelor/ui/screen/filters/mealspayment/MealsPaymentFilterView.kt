/*
 * Custom ConstraintLayout that shows the meals-and-payment toggles and connects them to its
 * presenter. create inflates the layout, gives the view its Dagger component and a shimmer
 * animator, and returns the root. The component has to be set before createPresenter runs. bindTo
 * maps each view-model item onto a toggle model and drives the shimmer and the enabled flag from
 * the state. Toggle ids flow back to the presenter through toggleItem.
 */
package com.calbelor.ui.screen.filters.mealspayment

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import cyvatix.library.mvp.view.layout.MvpConstraintLayout
import cyvatix.library.viewbinding.viewBinding
import com.calbelor.core.databinding.HlItemFilterMealsPaymentBinding
import com.calbelor.ui.Toasts
import com.calbelor.ui.screen.filters.FiltersComponent
import com.calbelor.ui.screen.filters.mealspayment.MealsPaymentFilterViewModel.State
import com.calbelor.ui.screen.filters.widget.toggle.ToggleItemModel
import io.reactivex.Observable

class MealsPaymentFilterView(context: Context, attrs: AttributeSet) :
    MvpConstraintLayout<MealsPaymentFilterContract.View, MealsPaymentFilterPresenter>(context, attrs),
    MealsPaymentFilterContract.View {

    /**
     * Must be assigned before createPresenter is called, or the lateinit access throws; create
     * assigns it.
     */
    lateinit var component: MealsPaymentFilterComponent

    private val binding: HlItemFilterMealsPaymentBinding by viewBinding(HlItemFilterMealsPaymentBinding::bind)

    override fun createPresenter(): MealsPaymentFilterPresenter {
        return component.presenter()
    }

    /**
     * While disabled, a touch shows the uncompleted-search toast. The event is still passed to
     * super, so this override does not consume it.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (!isEnabled) {
            Toasts.showUncompletedSearchErrorFilters(context)
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun bindTo(viewModel: MealsPaymentFilterViewModel) = with(binding) {
        togglesGroup.items = viewModel.items.map {
            // Toggles are interactive only in ENABLED; LOADING and DISABLED both lock every
            // toggle.
            val enabled = viewModel.state == State.ENABLED
            ToggleItemModel.TextItem(it.id, it.isChecked, enabled, it.title)
        }
        shimmerLayout.isActive = viewModel.state == State.LOADING
        isEnabled = viewModel.state == State.ENABLED
    }

    override fun toggleItem(): Observable<String> {
        return binding.togglesGroup.toggles()
    }

    companion object {

        fun create(parent: ViewGroup, filtersComponent: FiltersComponent, shimmerAnimator: ValueAnimator): MealsPaymentFilterView {
            val layoutInflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val binding = HlItemFilterMealsPaymentBinding.inflate(layoutInflater, parent, false)
            // The inflated root is this view type, so the component is attached here, before the
            // caller adds the view and the presenter is created.
            binding.root.component = DaggerMealsPaymentFilterComponent.factory().create(filtersComponent)
            binding.shimmerLayout.setValueAnimator(shimmerAnimator)
            return binding.root
        }
    }
}

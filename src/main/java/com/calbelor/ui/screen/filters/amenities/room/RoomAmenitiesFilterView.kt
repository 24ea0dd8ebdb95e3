/*
 * Android layout that shows the room-amenity toggles, as part of an MVP pair with its presenter.
 * create inflates the layout, sets the Dagger component and hands over the shared shimmer
 * animator. That has to happen before createPresenter reads the component. bindTo draws each
 * model, and toggleItem sends tapped item ids back to the presenter.
 */
package com.calbelor.ui.screen.filters.amenities.room

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import cyvatix.library.mvp.view.layout.MvpConstraintLayout
import cyvatix.library.viewbinding.viewBinding
import com.calbelor.core.databinding.HlItemFilterRoomAmenitiesBinding
import com.calbelor.ui.Toasts
import com.calbelor.ui.screen.filters.FiltersComponent
import com.calbelor.ui.screen.filters.amenities.room.RoomAmenitiesFilterViewModel.State.ENABLED
import com.calbelor.ui.screen.filters.amenities.room.RoomAmenitiesFilterViewModel.State.LOADING
import com.calbelor.ui.screen.filters.widget.toggle.ToggleItemModel
import io.reactivex.Observable

class RoomAmenitiesFilterView(
    context: Context,
    attrs: AttributeSet
) : MvpConstraintLayout<RoomAmenitiesFilterContract.View, RoomAmenitiesFilterPresenter>(context, attrs),
    RoomAmenitiesFilterContract.View {

    private val binding by viewBinding(HlItemFilterRoomAmenitiesBinding::bind)

    /**
     * lateinit, so createPresenter throws if this is read before create sets it.
     */
    lateinit var component: RoomAmenitiesFilterComponent

    override fun createPresenter(): RoomAmenitiesFilterPresenter = component.presenter()

    /**
     * While disabled, every intercepted touch event shows the toast. It still returns the parent
     * result, so touches are not stolen from children.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!isEnabled) {
            Toasts.showUncompletedSearchErrorFilters(context)
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun bindTo(viewModel: RoomAmenitiesFilterViewModel) {
        // Toggles are clickable only in ENABLED. The shimmer runs only in LOADING. isEnabled also
        // drives the toast in onInterceptTouchEvent.
        with(binding) {
            togglesGroup.setItems(
                viewModel.items.map { (value, title, checked) ->
                    ToggleItemModel.TextItem(value, checked, viewModel.state == ENABLED, title)
                }
            )
            shimmerLayout.setActive(viewModel.state == LOADING)
            isEnabled = viewModel.state == ENABLED
        }
    }

    /**
     * Emits the value strings from the item models, which the interactor parses back into keys.
     */
    override fun toggleItem(): Observable<String> =
        binding.togglesGroup.toggles()

    companion object {
        fun create(
            parent: ViewGroup,
            filtersComponent: FiltersComponent,
            shimmerAnimator: ValueAnimator
        ): RoomAmenitiesFilterView {
            val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Inflated with attachToRoot false, so the caller must add the returned view to the
            // parent.
            return HlItemFilterRoomAmenitiesBinding.inflate(inflater, parent, false)
                .also {
                    it.root.component = DaggerRoomAmenitiesFilterComponent.factory().create(filtersComponent)
                    it.shimmerLayout.setValueAnimator(shimmerAnimator)
                }.root
        }
    }
}

package cyvatix.library.travelsdk.searchform.feature.history.view

import android.content.Context
import android.util.AttributeSet
import cyvatix.library.travelsdk.searchform.di.SearchFormGlobalDependencies
import cyvatix.library.travelsdk.searchform.ui.EmptyView

/** The history's empty state: the history texts and a suggested city to fly to. */
class HistoryEmptyView(context: Context, attrs: AttributeSet?) : EmptyView(context, attrs) {

    init {
        val dependencies = SearchFormGlobalDependencies.get()
        placesRepository = dependencies.placesRepository
        eventBus = dependencies.eventBus
        setType(TYPE_HISTORY)
    }

    private companion object {
        const val TYPE_HISTORY = 0
    }
}

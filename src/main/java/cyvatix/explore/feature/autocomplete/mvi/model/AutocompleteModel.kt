package cyvatix.explore.feature.autocomplete.mvi.model

import cyvatix.explore.feature.autocomplete.domain.entity.AutocompleteDirectionType
import cyvatix.explore.feature.autocomplete.domain.entity.AutocompletePlace
import cyvatix.explore.feature.autocomplete.domain.entity.AutocompleteServiceType

/** An end of the trip that the autocomplete picks. */
data class AutocompletePoint(val type: AutocompleteDirectionType)

/** The autocomplete's state: the points it picks, and which of them is being picked. */
data class AutocompleteState(
    val points: List<AutocompletePoint>,
    val currentPointIndex: Int = 0,
    val query: String = "",
    val content: AutocompleteContentState? = null,
)

/** What the autocomplete shows. */
sealed class AutocompleteContentState {
    /** Before anything is typed: the services, the last picked places and the favourites. */
    data class Default(
        val services: ContentBlock.Services? = null,
        val history: ContentBlock.History? = null,
        val favouritePlaces: ContentBlock.FavouritePlaces? = null,
    ) : AutocompleteContentState()
}

sealed class ContentBlock {
    data class Services(val list: List<AutocompleteServiceType>) : ContentBlock()
    data class History(val places: List<AutocompletePlace>) : ContentBlock()
    data class FavouritePlaces(val places: List<AutocompletePlace>) : ContentBlock()
}

sealed class Intent {
    data class UpdateContent(val query: String) : Intent()
}

sealed class AutocompleteEffect {
    data class UpdateContent(val query: String, val content: AutocompleteContentState) : AutocompleteEffect()
}

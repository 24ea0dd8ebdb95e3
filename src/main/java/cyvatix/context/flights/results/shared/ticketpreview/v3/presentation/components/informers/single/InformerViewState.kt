package cyvatix.context.flights.results.shared.ticketpreview.v3.presentation.components.informers.single

import cyvatix.library.android.resource.TextModel

/** One informer of a ticket's card: what it tells of, its text and, for some, a button's text. */
data class InformerViewState(
    val informerType: InformerType,
    val informerText: InformerText,
    val buttonText: TextModel? = null,
) {
    enum class InformerType {
        ONLY_N_TICKETS_AVAILABLE,
        WITHOUT_FILTERS,
        NOT_FOR_TOURISTS,
        CHARTER,
        NIGHT_FLIGHT,
        BAGGAGE,
        BAGGAGE_WITH_EXTRA_PAY,
        AD,
    }

    sealed class InformerText {
        data class Model(val text: TextModel) : InformerText()
        /** HTML, such as "<b>A</b>". */
        data class Spanned(val html: String) : InformerText()
    }
}

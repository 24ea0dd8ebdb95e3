package cyvatix.flights.search.virtualinterline.informer.presentation

/** The informer's paragraphs (the international ones too when [isInternational]) and the filter's upsell, if any. */
data class VirtualInterlineInformerViewState(
    val isInternational: Boolean,
    val filterUpsell: FilterUpsellState? = null,
) {
    /** The lowest price of the tickets that the filter leaves, formatted. */
    data class FilterUpsellState(val upselledPrice: String)
}

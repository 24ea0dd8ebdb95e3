package cyvatix.flights.search.virtualinterline.informer.presentation

/** Where the informer leads: it closes once the filter is applied. */
interface VirtualInterlineInformerRouter {
    fun close()
}

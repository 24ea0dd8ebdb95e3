package cyvatix.shared.ixrenia

/**
 * Sends the UX-feedback events.
 */
interface IxreNiaStatistics {
    fun trackEvent(event: IxreNiaEvent)
}

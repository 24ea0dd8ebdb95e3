package cyvatix.context.flights.general.shared.engine.model

/**
 * A mark on a ticket or a proposal. The server sends some; the app finds the client ones. Badges
 * sort by [priority], the server's first.
 */
sealed class Badge : Comparable<Badge> {

    abstract val priority: Int

    override fun compareTo(other: Badge): Int = priority.compareTo(other.priority)

    data class Server(val type: String, val text: String, override val priority: Int) : Badge()

    sealed class Client(override val priority: Int) : Badge() {
        object Fastest : Client(CLIENT_PRIORITY)
        object Convenient : Client(CLIENT_PRIORITY + 1)
        object MorningEveningWay : Client(CLIENT_PRIORITY + 2)
        object ComfortableStop : Client(CLIENT_PRIORITY + 3)
        object ComfortableStopBags : Client(CLIENT_PRIORITY + 4)
        data class SightseeingLayover(val country: String, val duration: Int) : Client(CLIENT_PRIORITY + 5)
        object Advert : Client(CLIENT_PRIORITY + 6)
    }

    private companion object {
        const val CLIENT_PRIORITY = 1000
    }
}

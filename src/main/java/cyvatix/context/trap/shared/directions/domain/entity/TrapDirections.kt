package cyvatix.context.trap.shared.directions.domain.entity

/** The cities that the guide covers, and the header above them. */
data class TrapDirections(val trapDirections: List<TrapDirection>, val header: Header?) {
    data class TrapDirection(val id: Int, val iata: String, val name: String, val countryName: String?)
    data class Header(val title: String, val subtitle: String?)
}

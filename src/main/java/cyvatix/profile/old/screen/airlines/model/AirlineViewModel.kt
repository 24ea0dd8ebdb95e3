package cyvatix.profile.old.screen.airlines.model

import java.io.Serializable

/** An airline's information: its contacts and its pages; an empty field is one that it doesn't have. */
data class AirlineViewModel(
    val iata: String,
    val name: String,
    val address: String = "",
    val url: String = "",
    val checkin: String = "",
    val phone: String = "",
    val feedback: String = "",
    val baggage: String = "",
    val animals: String = "",
    val wiki: String = "",
) : Serializable

package cyvatix.flights.booking.model

/**
 * The assisted-booking mark that the legacy gate keeps and the buy request sends: [ASSISTED] for a
 * gate that books through the app's assisted booking, else "".
 */
object AssistedStringProvider {

    const val ASSISTED = "assisted"

    operator fun invoke(isAssisted: Boolean): String = if (isAssisted) ASSISTED else ""
}

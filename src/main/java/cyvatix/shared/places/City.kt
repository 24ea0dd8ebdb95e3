/*
 * A city by IATA code, defaulting to no name, an empty country and UTC.
 */
package cyvatix.shared.places

import java.time.ZoneId
import java.time.ZoneOffset

data class City(
    val code: LocationIata,
    val name: LocalizedName = LocalizedName(null),
    val country: Country = Country.EMPTY,
    val timezone: ZoneId = ZoneOffset.UTC,
)

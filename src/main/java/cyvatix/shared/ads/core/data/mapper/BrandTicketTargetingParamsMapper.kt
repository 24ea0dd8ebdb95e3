/*
 * Turns brand-ticket targeting params into a one-entry map whose value joins origin and
 * destination city with a hyphen, lowercased in the default locale.
 */
package cyvatix.shared.ads.core.data.mapper

import cyvatix.shared.ads.core.domain.entity.BrandTicketTargetingParams
import java.util.Locale

object BrandTicketTargetingParamsMapper {

    fun BrandTicketTargetingParams(params: BrandTicketTargetingParams): Map<String, Any> {
        val orgn_city_dest_city = "${params.originCity}-${params.destinationCity}".lowercase(Locale.getDefault())
        return mapOf(
            "orgn_city_dest_city" to orgn_city_dest_city
        )
    }

}

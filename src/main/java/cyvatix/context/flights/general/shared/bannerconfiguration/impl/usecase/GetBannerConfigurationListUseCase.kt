package cyvatix.context.flights.general.shared.bannerconfiguration.impl.usecase

import cyvatix.context.flights.general.shared.bannerconfiguration.api.model.BannerConfig
import cyvatix.context.flights.general.shared.bannerconfiguration.api.model.TopPlacementType

/**
 * The per-market banner setups of the remote config's attachment: each market code maps to its top
 * placement type, with ",bottom" where a banner stands at the bottom too ("DE" to "NETWORK,bottom").
 * Null when the attachment is empty; entries with an unknown type are left out.
 */
internal class GetBannerConfigurationListUseCase(private val attachment: () -> Map<String, String>) {
    operator fun invoke(): List<BannerConfig>? = attachment().takeIf { it.isNotEmpty() }?.mapNotNull { (market, value) ->
        val parts = value.split(',').map { it.trim() }
        val type = TopPlacementType.values().find { it.name.equals(parts.first(), ignoreCase = true) } ?: return@mapNotNull null
        BannerConfig(market, type, atTheBottom = "bottom" in parts)
    }
}

/*
 * Turns a flat string map of remote values into a CashbackConfig, parsing the placements entry as
 * a JSON string array and the suspension time as a Long.
 */
package cyvatix.shared.cashbackconfig.data

import cyvatix.shared.cashbackconfig.domain.model.CashbackConfig
import cyvatix.shared.cashbackconfig.domain.model.Placement
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

object CashbackConfigMapper {

    fun CashbackConfig(cashbackConfig: Map<String, String>): CashbackConfig {
        // For example, ["ticket","x"] maps to [TICKET, UNKNOWN]; a missing key gives an empty
        // list, while malformed JSON makes decodeFromString throw.
        val placements = cashbackConfig[KEY_INFORMER_PLACEMENTS]
            ?.let { Json.decodeFromString<List<String>>(it) }
            ?.map { placement ->
                when (placement) {
                    PLACEMENT_TICKET -> Placement.TICKET
                    PLACEMENT_PROPOSALS -> Placement.PROPOSALS
                    PLACEMENT_AUTOSEARCH -> Placement.AUTOSEARCH
                    PLACEMENT_RESULTS -> Placement.RESULTS
                    PLACEMENT_BOTTOM_DRAWER -> Placement.BOTTOM_DRAWER
                    else -> Placement.UNKNOWN
                }
            }
            ?: emptyList()

        // A missing key gives 0; a non-numeric value makes toLong throw NumberFormatException.
        val suspensionTime = cashbackConfig[KEY_INFORMER_SUSPENSION_TIME]?.toLong() ?: 0L

        // This resolves to the CashbackConfig constructor rather than this function, since the
        // argument list differs.
        return CashbackConfig(placements, suspensionTime)
    }

    private const val KEY_INFORMER_PLACEMENTS = "informerPlacements"
    private const val KEY_INFORMER_SUSPENSION_TIME = "informerSuspensionTime"

    private const val PLACEMENT_TICKET = "ticket"
    private const val PLACEMENT_PROPOSALS = "proposals"
    private const val PLACEMENT_AUTOSEARCH = "autosearch"
    private const val PLACEMENT_RESULTS = "results"
    private const val PLACEMENT_BOTTOM_DRAWER = "bottomDrawer"
}

/*
 * Turns a pair of main baggage and hand baggage models into the parser's BaggageInfo. Each one is
 * first rendered as a compact text code, and that code is then handed to BaggageParser.
 */
package cyvatix.context.subscriptions.shared.legacyv1.migration.mapper

import cyvatix.context.flights.general.shared.engine.model.Baggage
import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.BaggageInfo
import cyvatix.context.subscriptions.shared.legacyv1.model.parsing.BaggageParser

class LegacyBaggageInfoMapper() {

    /**
     * The hand-baggage string goes first and the main baggage second. The relative flag is true
     * only when the main baggage is Included and marked relative.
     */
    operator fun invoke(baggage: Baggage, handbags: Baggage): BaggageInfo {
        return BaggageParser.parseBaggageData(
            handbags.asString(),
            baggage.asString(),
            baggage is Baggage.Included && baggage.isRelative,
        )
    }

    private fun Baggage.asString(): String {
        // Unknown becomes an empty string and NotIncluded becomes "false". Included uses the
        // detailed encoding below.
        return when (this) {
            is Baggage.Unknown -> ""
            is Baggage.NotIncluded -> "false"
            is Baggage.Included -> asString()
        }
    }

    private fun Baggage.Included.asString(): String {
        val baggageDataBuilder = StringBuilder()
        // The weight digits follow "PC" directly, and the fractions of both weight and size are
        // truncated by toInt. For example, count 1, weight 23.0 and Units 55, 40, 20 give
        // "1PC23x55x40x20".
        baggageDataBuilder.append(count).append("PC")
        weight?.let { weight ->
            baggageDataBuilder.append(weight.toInt()).append("")
        }
        dimensions?.let { dimensions ->
            baggageDataBuilder.append(asString(dimensions))
        }
        return baggageDataBuilder.toString()
    }

    private fun asString(dimensions: Baggage.Included.Dimensions): String {
        // A Total dimension gives one x-prefixed number, so sum 158 gives "x158". Units give three
        // numbers in the order length, width, height.
        return when (dimensions) {
            is Baggage.Included.Dimensions.Total -> {
                "x${dimensions.sum.toInt()}"
            }

            is Baggage.Included.Dimensions.Units -> {
                listOf(dimensions.length, dimensions.width, dimensions.height)
                    .map { it.toInt() }
                    .joinToString("x", prefix = "x")
            }
        }
    }

    companion object
}

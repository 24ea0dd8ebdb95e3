/*
 * Turns the legacy handbag and baggage strings into one BaggageInfo. It parses each string on its
 * own and stores that string's type, count, weight and sizes in the matching fields.
 */
package cyvatix.context.subscriptions.shared.legacyv1.model.parsing

import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.BaggageInfo

/**
 * Reads the legacy baggage strings: "" unknown, "false" none, "<count>PC<kg>" with the sizes after
 * an "x" each, e.g. "1PC23x55x40x20", "1PC23", "2PC" or "1PCx158" (a sum of sizes).
 */
object BaggageParser {

    @JvmStatic
    fun parseBaggageData(handbags: String, baggage: String, relative: Boolean): BaggageInfo = BaggageInfo().apply {
        parse(baggage) { type, count, kg, sizes ->
            bagsType = type
            maxBags = count
            maxBagsKg = kg
            bagsDimensions = sizes
        }
        parse(handbags) { type, count, kg, sizes ->
            handbagsType = type
            maxHandbags = count
            maxHandbagsKg = kg
            handbagsDimensions = sizes
        }
        this.relative = relative
    }

    private inline fun parse(text: String, set: (BaggageInfo.Type, Int, Int, MutableList<Int>) -> Unit) {
        // A string without "PC", such as "" or "false", yields no count; "0PC" yields 0, which
        // counts as no baggage.
        val count = text.substringBefore("PC", "").toIntOrNull()
        when {
            text == "false" || count == 0 -> set(BaggageInfo.Type.NO_BAGGAGE, 0, 0, ArrayList())
            count == null -> set(BaggageInfo.Type.UNKNOWN, 0, 0, ArrayList())
            else -> {
                // For "1PC23x55x40x20" the parts are 23, 55, 40 and 20, giving weight 23 and sizes
                // 55, 40, 20; for "1PCx158" the empty first part gives weight 0 and sizes 158.
                val parts = text.substringAfter("PC").split("x")
                val sizes = parts.drop(1).mapNotNullTo(ArrayList()) { it.toIntOrNull() }
                set(BaggageInfo.Type.BAGGAGE_INCLUDED, count, parts.first().toIntOrNull() ?: 0, sizes)
            }
        }
    }
}

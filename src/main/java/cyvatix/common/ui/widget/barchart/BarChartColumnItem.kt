package cyvatix.common.ui.widget.barchart

/**
 * One column of the bar chart: [value] is the bar's share of the full bar height (0 for an unknown
 * value), [isAccent] paints it in the accent colour. The id "NO_ID" marks an offset column.
 */
data class BarChartColumnItem(
    val id: String,
    val value: Float,
    val label: String,
    val isAccent: Boolean,
)

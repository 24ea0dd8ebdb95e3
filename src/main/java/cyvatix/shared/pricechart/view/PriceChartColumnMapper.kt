/*
 * Builds defaultItemsCount consecutive daily columns starting at startDate. Each column's height
 * is its price divided by a reference value and capped at 1. Its label shows the day of the month
 * and the weekday name. A column is accented when its price lies within 2% of its month's minimum
 * and that month has fewer than 6 such days. Per-month minimums are collected first, and per-month
 * counts are cached while the columns are built.
 */
package cyvatix.shared.pricechart.view

import cyvatix.common.ui.widget.barchart.BarChartColumnItem
import cyvatix.library.formatter.date.getTime
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.util.Locale

class PriceChartColumnMapper {

    fun map(
        startDate: LocalDate,
        selectedDate: LocalDate?,
        priceMap: Map<LocalDate, Long>,
        defaultItemsCount: Int
    ): List<BarChartColumnItem> {

        // Zero and negative prices are treated as missing.
        val minPrices = priceMap.filterValues { it > 0 }
        // The reference is the lowest positive price plus the mean of all positive prices. For
        // example, prices 100 and 200 give 100 + 150 = 250, so the tallest bar is 0.8. With no
        // positive prices it becomes null and every value is 0.
        val average = ((minPrices.values.minOrNull() ?: 0L) +
            if (minPrices.isNotEmpty()) minPrices.values.average().toFloat() else 0f)
            .takeIf { it != 0f }
        val minPricesInMonth = mutableMapOf<YearMonth, Long>()
        minPrices.forEach { price ->
            price.key.let {

                val yearMonth = YearMonth.from(it)
                // Long.MAX_VALUE as the fallback makes the first price seen in a month always
                // become its minimum.
                val monthMinPrice = minPricesInMonth.getOrElse(yearMonth) { Long.MAX_VALUE }
                if (price.value < monthMinPrice) minPricesInMonth[yearMonth] = price.value
            }
        }
        val monthCount = mutableMapOf<YearMonth, Int>()

        return LocalDate.from(startDate)
            .let { startDate ->
                List(defaultItemsCount) { index ->
                    val value = LocalDate.from(startDate)
                        .plusDays(index.toLong())
                        .let { date ->
                            val price = priceMap[date] ?: 0L
                            val yearMonth = YearMonth.from(date)
                            // Months without a positive price get 0, so none of their days can be
                            // accented.
                            val minMonthPrice = minPricesInMonth.getOrDefault(yearMonth, 0L)
                            // Each month's count is computed once and reused for all of its days.
                            val monthMinPricesCount = monthCount.getOrPut(yearMonth) {
                                priceMap.countMinPricesInMonth(
                                    yearMonth,
                                    minMonthPrice
                                )
                            }

                            BarChartColumnItem(
                                id = date.format(DateTimeFormatter.ISO_DATE),
                                value = average?.let {
                                    (price / it).coerceAtMost(1f)
                                } ?: 0f,
                                label = date.toColumnLabel(date == selectedDate),
                                isAccent = price.isInMinPriceRange(minMonthPrice) && monthMinPricesCount < 6,
                            )
                        }
                    value
                }
            }
    }

    /**
     * The weekday is abbreviated in the device's default locale.
     */
    fun LocalDate.toColumnLabel(isSelected: Boolean): String =
        "${dayOfMonth}\n${SimpleDateFormat("EE", Locale.getDefault()).format(getTime(this))}"

    // Matches the year too, so the same month of another year is not counted.
    fun Map<LocalDate, Long>.countMinPricesInMonth(yearMonth: YearMonth, minPrice: Long) =
        filter { YearMonth.from(it.key) == yearMonth && it.value.isInMinPriceRange(minPrice) }.size

    // A positive price counts as minimal when it is at most 2% above minPrice
    fun Long.isInMinPriceRange(minPrice: Long): Boolean {
        // With minPrice 1000 the float limit is 1020.0, so 1020 counts and 1021 does not.
        return if (this > 0) {
            (this <= minPrice + minPrice * 0.02f)
        } else {
            false
        }
    }

    companion object
}

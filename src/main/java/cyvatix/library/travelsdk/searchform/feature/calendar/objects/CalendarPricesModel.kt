package cyvatix.library.travelsdk.searchform.feature.calendar.objects

import java.util.Date

/**
 * The calendar's price colouring per month (month 0–11 of a year): the average price and the days
 * priced below, about at, and above it.
 */
class CalendarPricesModel {
    val averagePrices = mutableMapOf<Pair<Int, Int>, Int>()
    val datesBelowAveragePrice = mutableMapOf<Pair<Int, Int>, List<Date>>()
    val datesEqualsAveragePrice = mutableMapOf<Pair<Int, Int>, List<Date>>()
    val datesAboveAveragePrice = mutableMapOf<Pair<Int, Int>, List<Date>>()

    fun setAveragePrice(month: Int, year: Int, price: Int) {
        averagePrices[month to year] = price
    }

    fun setDatesBelowAveragePrice(month: Int, year: Int, dates: List<Date>) {
        datesBelowAveragePrice[month to year] = dates
    }

    fun setDatesEqualsAveragePrice(month: Int, year: Int, dates: List<Date>) {
        datesEqualsAveragePrice[month to year] = dates
    }

    fun setDatesAboveAveragePrice(month: Int, year: Int, dates: List<Date>) {
        datesAboveAveragePrice[month to year] = dates
    }
}

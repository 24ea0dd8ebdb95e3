package com.calbelor.ui.screen.filters.price.chart

/** Maps prices onto a slider's 0..1 and back. */
interface SliderCalculator {
    fun sliderValue(price: Double): Double

    fun priceValue(sliderValue: Double, roundingRule: RoundingRule): Double

    /** How a price read off the slider is rounded to whole units. */
    enum class RoundingRule { FLOOR, CEIL }
}

/** A slider over the cheapest to the dearest of [prices], evenly. */
class PriceSliderCalculator(prices: List<Double>) : SliderCalculator {
    private val min = prices.minOrNull() ?: 0.0
    private val max = prices.maxOrNull() ?: 0.0

    override fun sliderValue(price: Double): Double =
        if (max <= min) 0.0 else ((price - min) / (max - min)).coerceIn(0.0, 1.0)

    override fun priceValue(sliderValue: Double, roundingRule: SliderCalculator.RoundingRule): Double {
        val price = min + sliderValue.coerceIn(0.0, 1.0) * (max - min)
        return when (roundingRule) {
            SliderCalculator.RoundingRule.FLOOR -> kotlin.math.floor(price)
            SliderCalculator.RoundingRule.CEIL -> kotlin.math.ceil(price)
        }
    }
}

/** The price chart: how many prices fall in each of [buckets] equal parts of the slider. */
class PriceGraphCalculator(private val buckets: Int = 20) {
    fun graphPoints(calculator: SliderCalculator, prices: List<Double>): List<Float> {
        val counts = FloatArray(buckets)
        prices.forEach { price ->
            counts[(calculator.sliderValue(price) * buckets).toInt().coerceAtMost(buckets - 1)] += 1f
        }
        return counts.toList()
    }
}

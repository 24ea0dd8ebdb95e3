package com.calbelor.utils.kotlin

import android.content.Context
import android.util.TypedValue
import androidx.annotation.DimenRes
import java.math.BigDecimal
import java.math.RoundingMode

/** Rounded half up to [decimals] places: 0.345.round(2) = 0.35. */
fun Double.round(decimals: Int): Double = BigDecimal.valueOf(this).setScale(decimals, RoundingMode.HALF_UP).toDouble()

fun Float.round(decimals: Int): Float = toString().toDouble().round(decimals).toFloat()

/** A dimension resource that holds a plain number (e.g. an alpha), not a size. */
fun Context.getFloatDimension(@DimenRes resId: Int): Float =
    TypedValue().also { resources.getValue(resId, it, true) }.float

/** The count as the device's locale writes numbers: 1234 → "1,234". */
fun format(number: Int): String = java.text.NumberFormat.getIntegerInstance().format(number)

package com.quaberen.travel.sdk

import android.app.Application
import com.ixdelia.utils.AppBuildInfo
import cyvatix.shared.currencies.usecase.GetCurrencySymbolUseCase
import cyvatix.shared.formatter.date.DateTimeFormatterFactory
import cyvatix.shared.formatter.date.icu.IcuDateTimeFormatterFactory
import cyvatix.shared.formatter.date.pattern.DateTimePatterns
import cyvatix.shared.formatter.measure.MeasureFormatterFactory
import cyvatix.shared.formatter.measure.factory.icu.IcuMeasureFormatterFactory
import cyvatix.shared.formatter.numerical.NumericalFormatterFactory
import cyvatix.shared.formatter.numerical.icu.IcuNumericalFormatterFactory
import cyvatix.shared.minprices.MinPricesService
import cyvatix.shared.minprices.MinPricesServiceImpl
import cyvatix.shared.preferences.usecase.GetUserUnitSystemUseCase
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import ru.cyvatix.navigation.MainTabsProvider

/**
 * The application base of an app built on the travel SDK: the app gives its [config], and this
 * class builds the app's shared services at start.
 */
abstract class TravelApp : Application() {

    abstract val config: Config

    /** The build's settings, read once at start. */
    open val buildInfo: AppBuildInfo = AppBuildInfo()

    lateinit var tabsProvider: MainTabsProvider
        private set

    /** Numbers and prices, for the screens that show them. */
    val numericalFormatterFactory: NumericalFormatterFactory by lazy {
        IcuNumericalFormatterFactory(GetCurrencySymbolUseCase())
    }

    /** Dates and date intervals; no locale has patterns of its own yet. */
    val dateTimeFormatterFactory: DateTimeFormatterFactory by lazy {
        IcuDateTimeFormatterFactory(patternsMap = emptyMap(), defaultPatterns = DateTimePatterns.Default)
    }

    /** Weights, durations, distances and sizes, in ICU's unit names for every language. */
    val measureFormatterFactory: MeasureFormatterFactory by lazy {
        IcuMeasureFormatterFactory(GetUserUnitSystemUseCase(), measureUnitsLocales = emptyMap())
    }

    /** The price-chart prices; the build's pricesGatewayUrl, when set, is where its queries go. */
    val minPricesService: MinPricesService by lazy {
        val client = OkHttpClient.Builder().apply {
            buildInfo.pricesGatewayUrl?.toHttpUrl()?.let { gateway ->
                addInterceptor { chain -> chain.proceed(chain.request().newBuilder().url(gateway).build()) }
            }
        }.build()
        val version = packageManager.getPackageInfo(packageName, 0).versionName.orEmpty()
        MinPricesServiceImpl(client, buildInfo.apiToken, version)
    }

    override fun onCreate() {
        super.onCreate()
        tabsProvider = TravelAppTabsProvider(config.tabs)
    }
}

/*
 * Turns the stored BuyInfo into a buy-data request through BuyApi. The public requestBuyData picks
 * one of six request methods from the brand-ticket flag, the assisted flag and whether resultsUrl
 * is set. Each request method gets its marker, market, brand and gate-uniqueness values from the
 * shared extension helpers, which read the device data, region, build and database dependencies.
 * Callers must assign buyInfo before requesting, and both brand-ticket paths add UTM parameters to
 * the response.
 */
package ru.cyvatix.repositories.buy

import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.flights.booking.api.BuyApi
import cyvatix.flights.booking.api.model.BuyData
import cyvatix.flights.booking.api.repository.BuyRepository
import cyvatix.flights.booking.model.BuyInfo
import cyvatix.library.util.urlEncode
import cyvatix.shared.ads.core.domain.entity.GooglePlacement
import cyvatix.shared.device.DeviceDataProvider
import com.ixdelia.utils.AppBuildInfo
import com.ixdelia.utils.brand
import io.reactivex.Single
import ru.cyvatix.ads.brandticket.BrandTicketReplaceParamsProvider
import ru.cyvatix.ads.brandticket.BrandTicketUtmParamsProvider
import ru.cyvatix.db.CyvatixDbManager
import ru.cyvatix.shared.region.domain.usecase.GetUserRegionOrDefaultUseCase

/**
 * Implements BuyRepository by delegating to BuyApi, so it holds no state besides buyInfo.
 */
class BuyRepositoryImpl(
    private val api: BuyApi,
    private val brandTicketUtmParamsProvider: BrandTicketUtmParamsProvider,
    private val brandTicketReplaceParamsProvider: BrandTicketReplaceParamsProvider,
    private val dbManager: CyvatixDbManager,
    private val deviceDataProvider: DeviceDataProvider,
    private val buildInfo: AppBuildInfo,
    private val getUserRegionOrDefault: GetUserRegionOrDefaultUseCase
) : BuyRepository {
    /**
     * Read only when requestBuyData is called, so the request uses whatever value is assigned at
     * that moment.
     */
    override var buyInfo: BuyInfo? = null

    /**
     * Brand ticket is checked before assisted, so an info with both flags set always takes a
     * brand-ticket path. Within each kind, a non-empty resultsUrl selects the dynamic variant. A
     * null buyInfo gives an error Single instead of throwing.
     */
    override fun requestBuyData(): Single<BuyData> {
        return buyInfo?.run {
            when {
                // For example, isBrandTicket true with an empty resultsUrl falls through to the
                // next branch and calls requestBrandTicketBuyData.
                isBrandTicket && resultsUrl.isNotEmpty() -> requestBrandTicketBuyDataDynamic(this)
                isBrandTicket -> requestBrandTicketBuyData(this)
                isAssisted && resultsUrl.isNotEmpty() -> requestWebAssistedBuyDataDynamic(this)
                isAssisted -> requestWebAssistedBuyData(this)
                resultsUrl.isNotEmpty() -> requestBuyDataDynamic(this)
                else -> requestBuyData(this)
            }
        } ?: Single.error(IllegalStateException("BuyInfo is null"))
    }

    /**
     * Sends replace parameters for the BrandTicket placement, or an empty value when the provider
     * returns null.
     */
    fun requestBrandTicketBuyData(buyInfo: BuyInfo): Single<BuyData> {
        return api.advertTicketBuyData(
            searchId = buyInfo.searchId,
            code = buyInfo.url,
            marker = buyInfo.extractMarker(),
            host = buyInfo.host.urlEncode(),
            gateUnique = buyInfo.isGateUnique(),
            brand = buyInfo.extractBrand(),
            market = buyInfo.extractMarket(),
            customParams = brandTicketReplaceParamsProvider.getReplaceParams(
                searchSign = SearchSign(buyInfo.searchSign),
                placement = GooglePlacement.BrandTicket
            ).orEmpty()
        )
            .map {
                // The map returns the same BuyData instance after addParams, so the UTM parameters
                // for this search sign are attached to the emitted result.
                it.addParams(
                    brandTicketUtmParamsProvider.getUtmParams(
                        searchSign = SearchSign(buyInfo.searchSign),
                        placement = GooglePlacement.BrandTicket
                    )
                )
                it
            }
    }

    /**
     * An empty assistedString is sent as null. Unlike the plain and brand-ticket calls, this one
     * passes gateKey, gateLabel and resultsUrl, and it passes no host.
     */
    fun requestWebAssistedBuyData(buyInfo: BuyInfo): Single<BuyData> {
        return api.webAssistedBookingData(
            searchId = buyInfo.searchId,
            code = buyInfo.url,
            marker = buyInfo.extractMarker(),
            market = buyInfo.extractMarket(),
            isGateUnique = buyInfo.isGateUnique(),
            gateKey = buyInfo.gateKey,
            assistedString = buyInfo.assistedString.takeIf { it.isNotEmpty() },
            gateLabel = buyInfo.gateLabel,
            brand = buyInfo.extractBrand(),
            resultsUrl = buyInfo.resultsUrl
        )
    }

    /**
     * The default path when neither flag is set and resultsUrl is empty. It passes
     * assistedFallback through unchanged.
     */
    fun requestBuyData(buyInfo: BuyInfo): Single<BuyData> {
        return api.buyData(
            searchId = buyInfo.searchId,
            code = buyInfo.url,
            marker = buyInfo.extractMarker(),
            host = buyInfo.host.urlEncode(),
            gateUnique = buyInfo.isGateUnique(),
            assistedFallback = buyInfo.assistedFallback,
            brand = buyInfo.extractBrand(),
            market = buyInfo.extractMarket()
        )
    }

    /**
     * resultsUrl is used as a bare host: the call prefixes the https scheme and appends the
     * searches segment, the search id, ad_order_urls, and the url field with a .json extension.
     */
    fun requestBrandTicketBuyDataDynamic(buyInfo: BuyInfo): Single<BuyData> {
        return api.advertTicketBuyDataDynamic(
            resultsUrl = "https://${buyInfo.resultsUrl}/searches/${buyInfo.searchId}/ad_order_urls/${buyInfo.url}.json",
            marker = buyInfo.extractMarker(),
            host = buyInfo.host.urlEncode(),
            gateUnique = buyInfo.isGateUnique(),
            customParams = brandTicketReplaceParamsProvider.getReplaceParams(
                searchSign = SearchSign(buyInfo.searchSign),
                placement = GooglePlacement.BrandTicket
            ).orEmpty(),
            brand = buyInfo.extractBrand(),
            market = buyInfo.extractMarket()
        )
            .map {
                it.addParams(
                    brandTicketUtmParamsProvider.getUtmParams(
                        searchSign = SearchSign(buyInfo.searchSign),
                        placement = GooglePlacement.BrandTicket
                    )
                )
                it
            }
    }

    /**
     * Builds its URL like the other dynamic calls, using the assisted_order_urls segment. It also
     * sends the raw resultsUrl separately as resultsUrlHost.
     */
    fun requestWebAssistedBuyDataDynamic(buyInfo: BuyInfo): Single<BuyData> {
        return api.webAssistedBookingDataDynamic(
            resultsUrl = "https://${buyInfo.resultsUrl}/searches/${buyInfo.searchId}" +
                "/assisted_order_urls/${buyInfo.url}.json",
            marker = buyInfo.extractMarker(),
            market = buyInfo.extractMarket(),
            isGateUnique = buyInfo.isGateUnique(),
            gateKey = buyInfo.gateKey,
            assistedString = buyInfo.assistedString.takeIf { it.isNotEmpty() },
            gateLabel = buyInfo.gateLabel,
            brand = buyInfo.extractBrand(),
            resultsUrlHost = buyInfo.resultsUrl
        )
    }

    /**
     * Uses the order_urls segment and otherwise sends the same fields as requestBuyData, except
     * that searchId and code are folded into the URL.
     */
    fun requestBuyDataDynamic(buyInfo: BuyInfo): Single<BuyData> {
        return api.buyDataDynamic(
            resultsUrl = "https://${buyInfo.resultsUrl}/searches/${buyInfo.searchId}/order_urls/${buyInfo.url}.json",
            marker = buyInfo.extractMarker(),
            host = buyInfo.host.urlEncode(),
            gateUnique = buyInfo.isGateUnique(),
            assistedFallback = buyInfo.assistedFallback,
            brand = buyInfo.extractBrand(),
            market = buyInfo.extractMarket()
        )
    }

    // 1 if the gate is used for the first time today, otherwise 0
    fun BuyInfo.isGateUnique(): Int {
        // Every request method sends this value as its gate-uniqueness argument, and it depends on
        // the database usage record for gateKey.
        return if (dbManager.gatesUsageModel.isGateUsedFirstTimeToday(gateKey)) 1 else 0
    }

    fun BuyInfo.extractMarker(): String {
        // The marker is built from the info's source with an empty sub-source list, and the
        // provider's name says the result is already URL-encoded.
        return deviceDataProvider.getUrlEncodedMarkerWithSourceAndSubSource(source, emptyList())
    }

    fun BuyInfo.extractMarket(): String {
        // Ignores the BuyInfo and uses the user's region code, or the region the use case returns
        // by default.
        return getUserRegionOrDefault().code
    }

    fun BuyInfo.extractBrand(): String {
        // Ignores the BuyInfo, so every request from one build sends the same brand.
        return buildInfo.appType.brand
    }
}

/*
 * Fetches cashback data from the cashback server over HTTP and turns the JSON into domain objects:
 * one offer's details, what may be paid out, and a payout request with its result. Each public
 * method builds a path and hands it to call, which runs the request on the IO dispatcher and
 * returns the body as text. The method then decodes that text with the shared Json instance and
 * maps it. Server strings for category, state and deeplink method are matched to enum names
 * ignoring case, with a fallback entry. Payout method types are translated both ways through
 * METHOD_TYPES.
 */
package cyvatix.context.premium.feature.cashback.data

import cyvatix.context.premium.feature.cashback.payout.ui.model.PayoutMethodModel
import cyvatix.context.premium.shared.subscription.data.datasource.dto.PriceDto
import cyvatix.context.premium.shared.subscription.data.mapper.CashbackOfferDetailsInfoMapper
import cyvatix.context.premium.shared.subscription.data.mapper.PriceMapper
import cyvatix.context.premium.shared.subscription.domain.entity.CashbackCategory
import cyvatix.context.premium.shared.subscription.domain.entity.CashbackOfferDeeplink
import cyvatix.context.premium.shared.subscription.domain.entity.CashbackOfferDeeplinkMethod
import cyvatix.context.premium.shared.subscription.domain.entity.CashbackOfferDetails
import cyvatix.context.premium.shared.subscription.domain.entity.CashbackOfferState
import cyvatix.context.premium.shared.subscription.domain.entity.PayoutCommission
import cyvatix.context.premium.shared.subscription.domain.entity.PayoutParams
import cyvatix.context.premium.shared.subscription.domain.entity.PayoutPayment
import cyvatix.context.premium.shared.subscription.domain.entity.PayoutRules
import cyvatix.context.premium.shared.subscription.domain.entity.Rate
import cyvatix.shared.price.domain.entity.Price
import java.io.IOException
import java.time.LocalDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/** What may be paid out now (see [CashbackRepository.getPayoutInfo]). */
data class PayoutInfo(
    val balance: Price,
    val rules: PayoutRules,
    val methods: List<PayoutMethod>,
    val carbonOffset: CarbonOffset?,
) {
    /**
     * One way to be paid, with the commission it takes; only types that METHOD_TYPES knows reach
     * this list.
     */
    data class PayoutMethod(val type: PayoutMethodModel.Type, val commission: PayoutCommission)

    /** The CO2 offset offered: its cost, the tonnes it offsets, and whether they are doubled. */
    data class CarbonOffset(val amount: Price, val tonnes: Double, val isDoubled: Boolean)
}

/** A payout that the server took: when the money comes, and the CO2 offset made, if any. */
data class PayoutResult(val estimationDate: LocalDate, val estimationDays: Int, val co2Tonnes: Double?, val isCo2Doubled: Boolean)

/** The premium cashback's offers and payouts, from the cashback server at [baseUrl]. */
class CashbackRepository(
    private val client: OkHttpClient,
    private val baseUrl: String,
) {
    /**
     * Unknown keys are skipped, so a field the server adds to a response does not make decoding
     * throw.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * GETs the offer by id and maps it. Category and state fall back to OTHER and UNAVAILABLE when
     * the server's string matches no enum name ignoring case, so "travel" and "TRAVEL" pick the
     * same entry; the deeplink method falls back to GET. The details come from the first of pcr,
     * bookingRocketmiles and general that is non-null, and if all three are null, checkNotNull
     * throws IllegalStateException naming the offer id.
     */
    suspend fun getOfferDetails(id: Int): CashbackOfferDetails {
        // Network failures and non-2xx answers surface from call as IOException, and JSON that
        // does not fit the DTO as a serialization exception; neither is caught here.
        val dto = json.decodeFromString(CashbackOfferResponseDto.serializer(), call("v1/cashback/offers/$id"))
        return CashbackOfferDetails(
            id = dto.id,
            name = dto.name,
            logoUrl = dto.logoUrl,
            title = dto.title,
            description = dto.description,
            category = CashbackCategory.entries.firstOrNull { it.name.equals(dto.category, true) } ?: CashbackCategory.OTHER,
            offerInfo = dto.pcr?.let(CashbackOfferDetailsInfoMapper::CashbackOfferDetailsInfo)
                ?: dto.bookingRocketmiles?.let(CashbackOfferDetailsInfoMapper::CashbackOfferDetailsInfo)
                ?: CashbackOfferDetailsInfoMapper.CashbackOfferDetailsInfo(checkNotNull(dto.general) { "Offer ${dto.id} has no details" }),
            deeplink = CashbackOfferDeeplink(
                dto.deeplink.url,
                CashbackOfferDeeplinkMethod.entries.firstOrNull { it.name.equals(dto.deeplink.method, true) } ?: CashbackOfferDeeplinkMethod.GET,
            ),
            state = CashbackOfferState.entries.firstOrNull { it.name.equals(dto.state, true) } ?: CashbackOfferState.UNAVAILABLE,
        )
    }

    suspend fun getPayoutInfo(): PayoutInfo {
        val dto = json.decodeFromString(PayoutInfoDto.serializer(), call("v1/cashback/payout"))
        val balance = PriceMapper.Price(dto.balance)
        // mapNotNull drops any method whose type string is not a value of METHOD_TYPES, so a
        // method the app does not know is hidden rather than failing. For "bank_card" the reverse
        // lookup yields BANK_CARD.
        return PayoutInfo(
            balance = balance,
            rules = PayoutRules(PriceMapper.Price(dto.minAmount), PriceMapper.Price(dto.maxAmount)),
            methods = dto.methods.mapNotNull { method ->
                val type = METHOD_TYPES.entries.firstOrNull { it.value == method.type }?.key ?: return@mapNotNull null
                // Fixed and minimum fixed commissions carry no currency of their own, so they take
                // the balance's: a fixed 50 with a balance in RUB becomes Rate.Fixed(50, RUB).
                // Percent commissions need no currency.
                val commission = method.commission
                PayoutInfo.PayoutMethod(
                    type,
                    PayoutCommission(
                        fixed = commission.fixed?.let { Rate.Fixed(it, balance.currencyCode) },
                        percent = commission.percent?.let(Rate::Percent),
                        minFixed = commission.minFixed?.let { Rate.Fixed(it, balance.currencyCode) },
                    ),
                )
            },
            carbonOffset = dto.carbonOffset?.let { PayoutInfo.CarbonOffset(PriceMapper.Price(it.amount), it.tonnes, it.doubled) },
        )
    }

    /**
     * POSTs a payout and parses the estimated arrival. What the request holds depends on the kind
     * of params: a full cashback payout sends cashback and payment but no offset, a mixed one
     * sends all three, and a full carbon offset payout sends only the offset amount.
     */
    suspend fun payout(params: PayoutParams): PayoutResult {
        // Maps the chosen payment to the server's method string and its number: a card sends
        // "bank_card" with the card number, an agreement sends "tinkoff" with the agreement
        // number. getValue throws for a type missing from METHOD_TYPES, and both types used here
        // are in it.
        fun PayoutPayment.dto() = when (this) {
            is PayoutPayment.BankCard -> PayoutRequestDto.PaymentDto(METHOD_TYPES.getValue(PayoutMethodModel.Type.BANK_CARD), cardNumber)
            is PayoutPayment.TinkoffAgreement -> PayoutRequestDto.PaymentDto(METHOD_TYPES.getValue(PayoutMethodModel.Type.TINKOFF), agreementNumber)
        }
        // Sends the price's value with the currency code's string value, the shape PriceDto holds.
        fun Price.dto() = PriceDto(value, currencyCode.value)
        val request = when (params) {
            is PayoutParams.FullCashbackPayout -> PayoutRequestDto(params.requestedCashback.dto(), null, params.paymentType.dto())
            is PayoutParams.Mixed -> PayoutRequestDto(params.requestedCashback.dto(), params.carbonOffsetParams.amount.dto(), params.paymentType.dto())
            is PayoutParams.FullCarbonOffsetPayout -> PayoutRequestDto(null, params.carbonOffsetParams.amount.dto(), null)
        }
        val dto = json.decodeFromString(
            PayoutResponseDto.serializer(),
            call("v1/cashback/payouts", json.encodeToString(PayoutRequestDto.serializer(), request)),
        )
        // LocalDate.parse expects ISO yyyy-MM-dd text and throws DateTimeParseException for
        // anything else.
        return PayoutResult(LocalDate.parse(dto.estimationDate), dto.estimationDays, dto.co2Tonnes, dto.co2Doubled)
    }

    /** GETs [path], or POSTs [body] as JSON to it; any answer but 2xx is an IOException. */
    private suspend fun call(path: String, body: String? = null): String = withContext(Dispatchers.IO) {
        // trimEnd then "/" joins base and path with exactly one slash: a base of "api/" or "api"
        // both give "api/v1/cashback/payout". With a body the request becomes a JSON POST; without
        // one the builder's default, GET, is used.
        val request = Request.Builder()
            .url(baseUrl.trimEnd('/') + "/" + path)
            .apply { if (body != null) post(body.toRequestBody("application/json".toMediaType())) }
            .build()
        // execute blocks the thread, which is why call switches to Dispatchers.IO. use closes the
        // response on every path, including the throw for a non-2xx code, and a null body is
        // turned into a string instead of failing.
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} for $path")
            response.body?.string().orEmpty()
        }
    }

    private companion object {
        /**
         * The server's string for each payout method type. It is read forwards when sending a
         * payment and backwards when filtering the methods the server offers.
         */
        val METHOD_TYPES = mapOf(PayoutMethodModel.Type.BANK_CARD to "bank_card", PayoutMethodModel.Type.TINKOFF to "tinkoff")
    }
}

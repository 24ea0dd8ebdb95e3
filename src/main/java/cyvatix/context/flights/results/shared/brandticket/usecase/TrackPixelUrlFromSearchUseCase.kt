/*
 * Sends a tracking request to the pixel url of the brand ticket campaign shown at a given
 * placement in a search result. Each missing step leads to a Completable that completes without
 * tracking: no result for the sign, no campaign for the placement, an empty pixel url, or a url
 * that URI cannot parse.
 */
package cyvatix.context.flights.results.shared.brandticket.usecase

import cyvatix.context.flights.general.shared.engine.model.ads.BrandTicketPlacement
import cyvatix.context.flights.general.shared.engine.usecase.result.GetSearchResultOrNullUseCase
import cyvatix.context.flights.results.shared.brandticket.repository.PixelUrlRepository
import io.reactivex.Completable
import java.net.URI
import kotlin.random.Random

class TrackPixelUrlFromSearchUseCase(
    val pixelUrlRepository: PixelUrlRepository,
    val getSearchResult: GetSearchResultOrNullUseCase
) {

    /**
     * Only the first campaign that matches the placement is used; any later matches are ignored.
     */
    operator fun invoke(searchSign: String, placement: BrandTicketPlacement): Completable =
        getSearchResult(searchSign)
            ?.brandTicketCampaigns
            ?.firstOrNull { campaign -> campaign.placement == placement }
            ?.takeIf { campaign -> campaign.pixelUrl.isNotEmpty() }
            ?.let { campaign ->
                runCatching { URI(campaign.pixelUrl) }.getOrNull()
            }
            ?.let { uri ->
                // Appends a random "rnd" parameter to the pixel url query. The raw parts keep the
                // url's own escapes, such as an escaped "&" inside a value.
                val uriWithRnd = URI(
                    "${uri.scheme}://${uri.rawAuthority}${uri.rawPath}?" +
                    uri.rawQuery.let { query ->
                        "rnd=${Random.nextInt(Int.MAX_VALUE)}"
                            .let { rnd ->
                                query
                                    ?.let { "$query&$rnd" }
                                    ?: rnd
                            }
                    } +
                    (uri.rawFragment?.let { "#$it" } ?: "")
                )
                // toASCIIString encodes any non-ASCII characters before the url is handed to the
                // repository.
                pixelUrlRepository.track(uriWithRnd.toASCIIString())
            } ?: Completable.complete()
}

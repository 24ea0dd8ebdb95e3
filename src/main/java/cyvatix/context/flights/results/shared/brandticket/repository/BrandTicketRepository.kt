/*
 * Stores brand ticket results for each search, keyed by the search sign. Reads, writes and
 * observation are all passed straight to BrandTicketDataSource.
 */
package cyvatix.context.flights.results.shared.brandticket.repository

import cyvatix.context.flights.results.shared.brandticket.datasource.BrandTicketDataSource
import cyvatix.context.flights.results.shared.brandticket.model.BrandTicketData
import cyvatix.shared.asyncresult.AsyncResult
import io.reactivex.Observable

class BrandTicketRepository(
    val dataSource: BrandTicketDataSource
) {

    /**
     * A sign with no stored entry reads as an empty list, not null.
     */
    fun get(sign: String): List<AsyncResult<BrandTicketData>> =
        dataSource.getOrNull(sign) ?: emptyList()

    fun set(sign: String, data: List<AsyncResult<BrandTicketData>>) {
        dataSource.set(sign, data)
    }

    fun observe(sign: String): Observable<List<AsyncResult<BrandTicketData>>> =
        dataSource.observe(sign)
}

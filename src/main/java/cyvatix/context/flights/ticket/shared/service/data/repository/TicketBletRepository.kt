/*
 * Keeps each ticket's state in the data source, keyed by its sign: update writes Loading, asks the
 * ticket service and then writes the ticket or the failure under the same sign. observe only reads
 * the data source, so nothing is fetched by observing and observers see what update last wrote.
 */
package cyvatix.context.flights.ticket.shared.service.data.repository

import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.exception.ApolloException
import com.apollographql.apollo.rx2.rxQuery
import cyvatix.context.flights.general.shared.engine.modelids.TicketSign
import cyvatix.context.flights.ticket.shared.service.data.exception.SearchExpiredException
import cyvatix.context.flights.ticket.shared.service.data.exception.TicketRequestException
import cyvatix.context.flights.ticket.shared.service.data.mapper.TicketBletMapper
import cyvatix.context.flights.ticket.shared.service.domain.datasource.TicketBletDataSource
import cyvatix.context.flights.ticket.shared.service.domain.model.TicketBlet
import cyvatix.context.ticket.shared.service.ApiBletQuery
import cyvatix.context.ticket.shared.service.type.FiltersStateInput
import cyvatix.shared.asyncresult.AsyncResult
import cyvatix.shared.asyncresult.Fail
import cyvatix.shared.asyncresult.Loading
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx2.awaitFirst

/**
 * The GraphQL ticket service: asks it for a ticket of a search (the ApiBlet query) and keeps the
 * answer in the data source, Loading while it is asked. GraphQL errors fail with
 * [TicketRequestException]; a ticket that the service no longer holds with [SearchExpiredException].
 */
class TicketBletRepository(
    private val apolloClient: ApolloClient,
    private val dataSource: TicketBletDataSource,
) {

    suspend fun update(searchId: String, ticketSign: TicketSign, filters: Input<FiltersStateInput>, currency: String, language: String) {
        // This is written first, so observers of this sign see Loading while the query runs, in
        // place of any earlier ticket or failure.
        dataSource.set(ticketSign, Loading())
        val result: AsyncResult<TicketBlet> = try {
            // ticketSign.origin is sent as the ticket to look up, and only the first response the
            // Rx query emits is awaited.
            val response = apolloClient.rxQuery(ApiBletQuery(searchId, ticketSign.origin, filters, currency, language)).awaitFirst()
            val errors = response.errors.orEmpty()
            if (errors.isNotEmpty()) {
                // Errors take precedence even when data came with them, and every error's message
                // is kept.
                Fail(TicketRequestException(errors.map { it.message }))
            } else {
                // A response with no errors and no ticket means the service no longer holds this
                // search's ticket.
                response.data?.ticket?.let(TicketBletMapper::TicketBlet) ?: Fail(SearchExpiredException())
            }
        } catch (e: ApolloException) {
            // Only ApolloException is caught here, and its message and cause are kept.
            Fail(TicketRequestException(e.message, e))
        }
        dataSource.set(ticketSign, result)
    }

    suspend fun observe(ticketSign: TicketSign): Flow<AsyncResult<TicketBlet>> = dataSource.observe(ticketSign)
}

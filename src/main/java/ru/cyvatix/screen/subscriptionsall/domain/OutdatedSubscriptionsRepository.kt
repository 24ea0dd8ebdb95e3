/*
 * Removes outdated subscriptions on the server, then deletes the ids it reports from the local
 * database, and announces progress through a relay. removeOutdated first emits a start event and
 * calls the remote data source with the device token. On success it clears the matching local
 * ticket and direction subscriptions, then emits a success event carrying the removed ids. On a
 * failure other than plain coroutine cancellation, it emits an error event instead.
 */
package ru.cyvatix.screen.subscriptionsall.domain

import cyvatix.context.subscriptions.shared.pricealert.core.data.datasource.PriceAlertRetrofitDataSource
import cyvatix.context.subscriptions.shared.pricealert.core.data.dto.SubscriptionsRemovedDto
import cyvatix.shared.device.DeviceDataProvider
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import ru.cyvatix.repositories.subscriptions.SubscriptionsOutdatedRemovingEvent
import ru.cyvatix.subscriptions.SubscriptionsDBHandler

class OutdatedSubscriptionsRepository {

    @Inject lateinit var priceAlertRetrofitDataSource: PriceAlertRetrofitDataSource

    @Inject lateinit var subscriptionsDBHandler: SubscriptionsDBHandler

    @Inject lateinit var outdatedRemovingRelay: PublishRelay<SubscriptionsOutdatedRemovingEvent>

    @Inject lateinit var outdatedRemovingObservable: Observable<SubscriptionsOutdatedRemovingEvent>

    @Inject lateinit var deviceDataProvider: DeviceDataProvider

    suspend fun removeOutdated() {
        outdatedRemovingRelay.accept(SubscriptionsOutdatedRemovingEvent.RemovingStart)

        // Timeouts count as failures, any other cancellation is propagated
        val result = try {
            Result.success(priceAlertRetrofitDataSource.removeOutdated(deviceDataProvider.getToken()))
        } catch (e: TimeoutCancellationException) {
            Result.failure(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

        result
            .onSuccess { removedInfo ->
                removeOutdatedSubscriptionsFromDatabase(removedInfo)
                // Success is emitted only after the local delete has been attempted, and a
                // database error there never turns into RemovingError.
                outdatedRemovingRelay
                    .accept(
                        SubscriptionsOutdatedRemovingEvent.RemovingSuccess(
                            removedInfo.idsDto
                        )
                    )
            }
            .onFailure {
                outdatedRemovingRelay.accept(SubscriptionsOutdatedRemovingEvent.RemovingError)
            }
    }

    fun removeOutdatedSubscriptionsFromDatabase(removedInfo: SubscriptionsRemovedDto) {
        // runCatching discards both the exception and the result, so a database failure leaves
        // this method returning normally.
        runCatching {
            val idsDto = removedInfo.idsDto
            with(subscriptionsDBHandler) {
                // toSet drops duplicate ids before they reach the handler.
                removeTicketSubscriptionsByIds(idsDto.ticketSubscriptionIds.toSet())
                removeDirectionSubscriptionsByIds(idsDto.directionSubscriptionIds.toSet())
            }
        }
    }
}

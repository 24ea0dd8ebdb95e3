/*
 * Stand-in for the profile service's user settings (a server that can't be had here): notification
 * switches and payment methods. It keeps them in the app's preferences and answers off the main
 * thread, like a network call; an update fails while the device is offline. A user with no account has no email, so email notifications can't reach them.
 */
package cyvatix.context.profile.shared.settings.stub

import android.content.Context
import cyvatix.context.profile.shared.settings.domain.repository.NotificationSettingsRepository
import cyvatix.context.profile.shared.settings.domain.repository.NotificationSettingsRepository.EmailStatus
import cyvatix.context.profile.shared.settings.domain.repository.NotificationSettingsRepository.Kind
import cyvatix.shared.device.DeviceDataProvider
import cyvatix.shared.guestia.domain.entity.paymentmethods.GuestiaBankCard
import cyvatix.context.profile.feature.paymentmethods.domain.repository.PaymentMethodsRepository
import cyvatix.context.profile.shared.settings.domain.repository.ContactDetailsRepository
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ProfileSettingsServiceStub(
    context: Context,
    private val deviceDataProvider: DeviceDataProvider,
) : NotificationSettingsRepository, PaymentMethodsRepository, ContactDetailsRepository {
    private val preferences = context.getSharedPreferences("notification_settings", Context.MODE_PRIVATE)

    override suspend fun get(kind: Kind): Pair<Boolean?, Boolean?> = withContext(Dispatchers.IO) {
        preferences.getBoolean("${kind}_email", false) to preferences.getBoolean("${kind}_push", true)
    }

    override suspend fun update(kind: Kind, email: Boolean?, push: Boolean?): Result<Unit> = withContext(Dispatchers.IO) {
        if (!deviceDataProvider.isInternetAvailable) return@withContext Result.failure(IOException("No connection"))
        preferences.edit().apply {
            email?.let { putBoolean("${kind}_email", it) }
            push?.let { putBoolean("${kind}_push", it) }
        }.apply()
        Result.success(Unit)
    }

    override suspend fun getEmailStatus(): EmailStatus = EmailStatus.NO_EMAIL

    override fun getCachedEmail(): String? = null

    override suspend fun getPaymentMethods(): List<GuestiaBankCard> = withContext(Dispatchers.IO) {
        val names = preferences.getStringSet("payment_methods", null)
        GuestiaBankCard.values().filter { names == null || it.cardName in names }
    }

    override suspend fun updatePaymentMethods(cards: List<GuestiaBankCard>): Result<Unit> = withContext(Dispatchers.IO) {
        if (!deviceDataProvider.isInternetAvailable) return@withContext Result.failure(IOException("No connection"))
        preferences.edit().putStringSet("payment_methods", cards.map { it.cardName }.toSet()).apply()
        Result.success(Unit)
    }
}

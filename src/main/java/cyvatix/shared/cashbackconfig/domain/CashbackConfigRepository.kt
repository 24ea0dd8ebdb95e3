package cyvatix.shared.cashbackconfig.domain

import cyvatix.shared.cashbackconfig.data.CashbackConfigMapper
import cyvatix.shared.cashbackconfig.domain.model.CashbackConfig

/** The cashback informer's config, from the remote config's attachment. */
class CashbackConfigRepository(private val attachment: () -> Map<String, String>) {
    fun get(): CashbackConfig = with(CashbackConfigMapper) { CashbackConfig(attachment()) }
}

/** When the user last closed the cashback informer (epoch seconds), kept in the app's preferences. */
class CashbackInfoCloseTimeRepository(private val preferences: android.content.SharedPreferences) {
    fun get(): Long? = preferences.getLong(KEY, -1).takeIf { it >= 0 }

    fun set(epochSeconds: Long) {
        preferences.edit().putLong(KEY, epochSeconds).apply()
    }

    private companion object {
        const val KEY = "cashback_info_close_time"
    }
}

/** Remembers that the user closed the cashback informer now. */
class SetCashbackInfoCloseTimeUseCase(private val repository: CashbackInfoCloseTimeRepository) {
    operator fun invoke() = repository.set(System.currentTimeMillis() / 1000)
}

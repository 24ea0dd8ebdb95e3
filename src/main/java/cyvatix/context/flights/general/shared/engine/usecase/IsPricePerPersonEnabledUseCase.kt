package cyvatix.context.flights.general.shared.engine.usecase

/** Whether prices are shown per passenger rather than for all of them; a setting of the app. */
class IsPricePerPersonEnabledUseCase(private val isEnabled: () -> Boolean) {
    operator fun invoke(): Boolean = isEnabled()
}

package cyvatix.shared.cashbackconfig.domain.model

/**
 * Where the cashback informer is shown, and for how many seconds it stays hidden once closed.
 */
data class CashbackConfig(
    val informerPlacements: List<Placement>,
    val informerSuspensionTime: Long,
)

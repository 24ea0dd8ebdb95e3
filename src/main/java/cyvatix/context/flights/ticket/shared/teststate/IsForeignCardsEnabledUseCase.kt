package cyvatix.context.flights.ticket.shared.teststate

import ru.cyvatix.abtests.AbTestRepository
import ru.cyvatix.abtests.SerpForeignCards
import ru.cyvatix.shared.region.domain.usecase.GetUserRegionOrDefaultUseCase

/** Foreign bank cards are told apart for users of Russia while the foreign-cards test is on. */
class IsForeignCardsEnabledUseCase(
    private val abTestRepository: AbTestRepository,
    private val getUserRegionOrDefault: GetUserRegionOrDefaultUseCase,
) {
    operator fun invoke(): Boolean =
        abTestRepository.getTestState(SerpForeignCards) == SerpForeignCards.SerpForeignCardsState.ENABLED &&
            getUserRegionOrDefault().code.equals(RUSSIA, ignoreCase = true)

    private companion object {
        const val RUSSIA = "RU"
    }
}

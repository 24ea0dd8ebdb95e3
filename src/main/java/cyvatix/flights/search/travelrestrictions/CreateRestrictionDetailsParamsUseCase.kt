package cyvatix.flights.search.travelrestrictions

import cyvatix.shared.citizenship.api.UserCitizenshipRepository
import cyvatix.shared.locale.domain.repository.CurrentLocaleRepository

/** What the restriction details of a country are asked with: the country, the user's citizenship and language. */
data class RestrictionDetailsParams(val countryCode: String, val citizenship: String?, val language: String)

class CreateRestrictionDetailsParamsUseCase(
    private val localeRepository: CurrentLocaleRepository,
    private val userCitizenshipRepository: UserCitizenshipRepository,
) {
    operator fun invoke(countryCode: String): RestrictionDetailsParams = RestrictionDetailsParams(
        countryCode = countryCode,
        citizenship = userCitizenshipRepository.getCitizenship(),
        language = localeRepository.getCurrentLocale().language,
    )
}

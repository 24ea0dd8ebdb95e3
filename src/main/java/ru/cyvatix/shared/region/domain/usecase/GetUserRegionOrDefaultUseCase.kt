package ru.cyvatix.shared.region.domain.usecase

import ru.cyvatix.shared.region.domain.CountryIso

/**
 * The user's region, or the default one while none is known.
 */
fun interface GetUserRegionOrDefaultUseCase {
    operator fun invoke(): CountryIso
}

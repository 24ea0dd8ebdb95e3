package cyvatix.shared.identification.domain.repository

import cyvatix.shared.identification.domain.entity.UserIdentificationToken

/** The token that the app's servers know this user by. */
interface UserIdentificationRepository {
    val token: UserIdentificationToken
}

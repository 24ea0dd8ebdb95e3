/*
 * Gives read-only access to one user identification token, named generated.
 */
package cyvatix.shared.identification.domain.repository

import cyvatix.shared.identification.domain.entity.UserIdentificationToken

interface UserTokenRelationRepository {
    val generated: UserIdentificationToken
}

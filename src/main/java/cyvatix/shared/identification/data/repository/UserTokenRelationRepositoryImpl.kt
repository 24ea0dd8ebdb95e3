/*
 * Implements UserTokenRelationRepository by wrapping a token from userIdentificationPrefs in
 * UserIdentificationToken.
 */
package cyvatix.shared.identification.data.repository

import cyvatix.shared.identification.data.datasource.UserIdentificationPrefsDataSource
import cyvatix.shared.identification.domain.entity.UserIdentificationToken
import cyvatix.shared.identification.domain.repository.UserTokenRelationRepository

class UserTokenRelationRepositoryImpl(
    private val backupDataSource: UserIdentificationPrefsDataSource,
    private val userIdentificationPrefs: UserIdentificationPrefs
) : UserTokenRelationRepository {
    /**
     * With lazy, generateToken runs once per instance on first read, and later reads return that
     * same token.
     */
    override val generated: UserIdentificationToken by lazy {
        UserIdentificationToken(userIdentificationPrefs.generateToken())
    }
}

package cyvatix.shared.flagr.domain.repository

import cyvatix.shared.flagr.domain.model.Variant
import io.reactivex.Completable

interface FlagrRepository {
    /** Asks Flagr for the variants of [flagKeys]; completes also when the request fails. */
    fun fetch(flagKeys: Set<String>): Completable

    /** The flag's variant for this session, or null when none is known. */
    fun getVariant(flagKey: String): Variant?
}

/*
 * Evaluates flags through Flagr and answers variant lookups. fetch() posts a single entity, the
 * user with the base context, for all keys at once. It keeps only the results that have a flag key
 * and a non-empty variant, saves them on the device, and tracks the outcome together with the time
 * taken. getVariant() gives a developer override first, then this session's frozen variant, then
 * the stored one, which it freezes on first read.
 */
package cyvatix.shared.flagr.data.repository

import cyvatix.shared.flagr.data.api.FlagrRetrofitDataSource
import cyvatix.shared.flagr.data.api.FlagrRetrofitDataSource.Entity
import cyvatix.shared.flagr.data.api.FlagrRetrofitDataSource.EvaluationBatchRequest
import cyvatix.shared.flagr.data.api.mapper.FlagrBaseParamsMapper
import cyvatix.shared.flagr.data.datasource.LocalFlagsDataSource
import cyvatix.shared.flagr.data.datasource.SessionFlagsDataSource
import cyvatix.shared.flagr.domain.model.Variant
import cyvatix.shared.flagr.domain.repository.FlagrRepository
import cyvatix.shared.flagr.domain.storage.DevSettingsFlagsDataSource
import cyvatix.shared.flagr.domain.usecase.TrackFlagrFetchFailedUseCase
import cyvatix.shared.flagr.domain.usecase.TrackFlagrFetchSuccessfulUseCase
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.io.IOException

/**
 * A variant is read, in order, from the developer overrides, from this session, and from the last
 * fetch kept on the device. A fetch saves the new variants for the next start and reports itself.
 */
class FlagrRepositoryImpl(
    private val getCurrency: () -> String,
    private val getLocale: () -> String,
    private val flagsDataSource: DevSettingsFlagsDataSource,
    private val sessionFlagsDataSource: SessionFlagsDataSource,
    private val localFlagsDataSource: LocalFlagsDataSource,
    private val retrofitService: FlagrRetrofitDataSource,
    private val trackSuccessful: TrackFlagrFetchSuccessfulUseCase,
    private val trackFailed: TrackFlagrFetchFailedUseCase,
    private val baseParamsMapper: FlagrBaseParamsMapper,
    private val userIdentifier: String,
) : FlagrRepository {

    /**
     * Runs blocking on the io scheduler. Only IOException is caught and tracked, so any other
     * exception fails the Completable instead.
     */
    override fun fetch(flagKeys: Set<String>): Completable = Completable.fromAction {
        val context = baseParamsMapper.map(getCurrency(), getLocale())
        val start = System.currentTimeMillis()
        try {
            val response = retrofitService.evaluate(
                EvaluationBatchRequest(listOf(Entity(userIdentifier, context)), flagKeys.toList())
            ).execute()
            val body = response.body()
            // A non-2xx status or a missing body is turned into an IOException such as "HTTP 500",
            // so that it takes the failure path.
            if (!response.isSuccessful || body == null) throw IOException("HTTP ${response.code()}")
            val variants = body.evaluationResults.orEmpty().mapNotNull { result ->
                val flagKey = result.flagKey ?: return@mapNotNull null
                // An empty variant key counts as no variant, and the result is dropped.
                val variantKey = result.variantKey?.takeIf { it.isNotEmpty() } ?: return@mapNotNull null
                Variant(flagKey, variantKey, result.variantAttachment.orEmpty())
            }.toSet()
            // Keys already frozen this session keep their variant; all other keys pick up the
            // saved one on their first read.
            localFlagsDataSource.save(variants)
            trackSuccessful(context, variants, sessionFlagsDataSource.frozenFlags, System.currentTimeMillis() - start)
        } catch (error: IOException) {
            trackFailed(context, error, sessionFlagsDataSource.frozenFlags, System.currentTimeMillis() - start)
        }
    }.subscribeOn(Schedulers.io())

    override fun getVariant(flagKey: String): Variant? {
        // A developer override is wrapped in a fresh variant each time and is never frozen.
        flagsDataSource.get(flagKey)?.let { return Variant(flagKey, it) }
        return sessionFlagsDataSource.get(flagKey)
            ?: localFlagsDataSource.get(flagKey)?.let(sessionFlagsDataSource::freeze)
    }
}

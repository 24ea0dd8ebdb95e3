/*
 * Wraps a Retrofit client with Gson and RxJava 2 calls, mapping responses to domain models and
 * HTTP 401 to UnauthorizedException in every call but getLastBooking. The log is one JSON list in
 * private shared preferences. addToLog, removeFromLog and createAppeal rewrite it whole under a
 * lock on the repository, and createAppeal removes what it sent once the server accepts it.
 * token() is called once per method call, and inside defer at subscription for createAppeal, so a
 * new token applies to later calls.
 */
package cyvatix.profile.findticket.data

import android.content.Context
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import cyvatix.profile.findticket.domain.exception.UnauthorizedException
import cyvatix.profile.findticket.domain.model.EventDescription
import cyvatix.profile.findticket.domain.model.EventTag
import cyvatix.profile.findticket.domain.model.GateBooking
import cyvatix.profile.findticket.domain.model.GateInfoItem
import cyvatix.profile.findticket.domain.model.GeneratedInstruction
import cyvatix.profile.findticket.domain.model.Instruction
import cyvatix.profile.findticket.domain.model.LoggingEvent
import cyvatix.profile.findticket.domain.model.SupportRedirectCause
import cyvatix.profile.flightsbookinginfo.domain.model.FlightsBookingInfoItem
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.rx2.await
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The find-ticket server (sellers, the user's bookings, instructions, appeals to support) for the
 * user whose token each call carries, and the flow's log, kept on the device until it goes with an
 * appeal.
 */
class FindTicketRepository(context: Context, baseUrl: String, private val token: () -> String) {

    private val gson = Gson()
    private val preferences = context.getSharedPreferences("find_ticket", Context.MODE_PRIVATE)
    /**
     * createWithScheduler subscribes every call on Schedulers.io(), so callers need no
     * subscribeOn.
     */
    private val api = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .build()
        .create(Api::class.java)

    fun getGates(query: String, withAliases: Boolean): Single<List<GateInfoItem>> =
        api.gates(token(), query, withAliases).map { gates ->
            gates.map { GateInfoItem(it.id, it.iconUrl, it.name, it.aliases, it.isAssisted) }
        }.unauthorized()

    fun getGateBookings(gateId: Long): Single<List<GateBooking>> =
        api.bookings(token(), gateId).map { bookings -> bookings.map { GateBooking(it.bookingId, it.email) } }.unauthorized()

    fun generateInstruction(gateId: Long, bookings: List<GateBooking>): Single<GeneratedInstruction> =
        api.generateInstruction(token(), InstructionRequest(gateId, bookings.map { it.bookingId })).map {
            // A null cause stays null. A name not in SupportRedirectCause makes valueOf throw,
            // failing the Single.
            GeneratedInstruction(Instruction(it.sessionId, it.steps), it.supportRedirectCause?.let(SupportRedirectCause::valueOf))
        }.unauthorized()

    fun getInstruction(sessionId: String): Single<Instruction> =
        api.instruction(token(), sessionId).map { Instruction(it.sessionId, it.steps) }.unauthorized()

    /**
     * With a Response wrapper, an HTTP error status doesn't fail the Single. Its body() is null,
     * so the Maybe completes empty, as it does for an empty body.
     */
    fun getLastBooking(): Maybe<FlightsBookingInfoItem> =
        api.lastBooking(token()).flatMapMaybe { response ->
            response.body()?.let { Maybe.just(FlightsBookingInfoItem(it.gateName, it.bookingId, it.email)) } ?: Maybe.empty()
        }

    suspend fun contactSupport(email: String) {
        // await suspends until the call completes and throws the mapped error.
        api.contactSupport(token(), SupportRequest(email)).unauthorized().await()
    }

    /** Sends the flow's log to support as the user's appeal; the sent entries leave the log. */
    fun createAppeal(): Completable =
        Completable.defer {
            // The snapshot is taken at subscription, so entries added during the request stay
            // afterwards.
            val sent = log()
            api.createAppeal(token(), AppealRequest(sent.map { "${it.tag}: ${it.text}" }))
                .doOnComplete {
                    // Inside these lambdas this is the repository, so this is the lock addToLog
                    // and removeFromLog take.
                    synchronized(this) {
                        // remove drops one equal entry per sent entry. If the snapshot was [A, B]
                        // and A was logged again meanwhile, [A, B, A] becomes [A].
                        val rest = log().toMutableList().apply { sent.forEach { remove(it) } }
                        // apply updates the preferences in memory at once and writes them to disk
                        // in the background.
                        preferences.edit().putString(KEY_LOG, gson.toJson(rest)).apply()
                    }
                }
        }
            .unauthorized()

    fun addToLog(events: List<LoggingEvent>): Completable = Completable.fromAction {
        synchronized(this) {
            // An event without a description is stored with empty text.
            val entries = log() + events.map { LogEntry(it.eventTag, it.eventDescription?.text.orEmpty()) }
            // commit writes synchronously on the io thread before the Completable completes.
            preferences.edit().putString(KEY_LOG, gson.toJson(entries)).commit()
        }
    }.subscribeOn(Schedulers.io())

    fun removeFromLog(tag: EventTag): Completable = Completable.fromAction {
        synchronized(this) {
            // Removes every entry with the tag.
            preferences.edit().putString(KEY_LOG, gson.toJson(log().filter { it.tag != tag })).commit()
        }
    }.subscribeOn(Schedulers.io())

    /** The log's entries of the tag, oldest first. */
    fun findInLog(tag: EventTag): List<LoggingEvent> =
        log().filter { it.tag == tag }.map { LoggingEvent(it.tag, EventDescription.Plain(it.text)) }

    /**
     * No stored log reads as an empty list.
     */
    private fun log(): List<LogEntry> =
        preferences.getString(KEY_LOG, null)?.let { gson.fromJson(it, object : TypeToken<List<LogEntry>>() {}.type) } ?: emptyList()

    private fun <T> Single<T>.unauthorized(): Single<T> = onErrorResumeNext { Single.error(it.mapUnauthorized()) }

    private fun Completable.unauthorized(): Completable = onErrorResumeNext { Completable.error(it.mapUnauthorized()) }

    /**
     * Only HTTP 401 is replaced, and every other error passes through unchanged.
     */
    private fun Throwable.mapUnauthorized() = if (this is HttpException && code() == 401) UnauthorizedException() else this

    private data class LogEntry(val tag: EventTag, val text: String)

    private class GateDto(
        @SerializedName("id") val id: Long,
        @SerializedName("name") val name: String,
        @SerializedName("icon_url") val iconUrl: String,
        @SerializedName("aliases") val aliases: List<String>,
        @SerializedName("is_assisted") val isAssisted: Boolean,
    )

    private class BookingDto(
        @SerializedName("booking_id") val bookingId: String,
        @SerializedName("email") val email: String,
        @SerializedName("gate_name") val gateName: String,
    )

    private class InstructionRequest(@SerializedName("gate_id") val gateId: Long, @SerializedName("booking_ids") val bookingIds: List<String>)

    private class InstructionDto(
        @SerializedName("session_id") val sessionId: String,
        @SerializedName("steps") val steps: List<String>,
        @SerializedName("support_redirect_cause") val supportRedirectCause: String?,
    )

    private class SupportRequest(@SerializedName("email") val email: String)

    private class AppealRequest(@SerializedName("log") val log: List<String>)

    private interface Api {
        @GET("v1/find_ticket/gates")
        fun gates(@Header(TOKEN) token: String, @Query("query") query: String, @Query("aliases") withAliases: Boolean): Single<List<GateDto>>

        @GET("v1/find_ticket/gates/{id}/bookings")
        fun bookings(@Header(TOKEN) token: String, @Path("id") gateId: Long): Single<List<BookingDto>>

        @POST("v1/find_ticket/instructions")
        fun generateInstruction(@Header(TOKEN) token: String, @Body request: InstructionRequest): Single<InstructionDto>

        @GET("v1/find_ticket/instructions/{id}")
        fun instruction(@Header(TOKEN) token: String, @Path("id") sessionId: String): Single<InstructionDto>

        @GET("v1/bookings/last")
        fun lastBooking(@Header(TOKEN) token: String): Single<retrofit2.Response<BookingDto>>

        @POST("v1/find_ticket/support")
        fun contactSupport(@Header(TOKEN) token: String, @Body request: SupportRequest): Completable

        @POST("v1/find_ticket/appeals")
        fun createAppeal(@Header(TOKEN) token: String, @Body request: AppealRequest): Completable
    }

    private companion object {
        const val TOKEN = "X-User-Token"
        const val KEY_LOG = "log"
    }
}

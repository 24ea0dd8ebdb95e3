/*
 * Opens the app's SQLite database through OrmLite and hands out one model or DAO per table, each
 * built lazily on the shared helper the first time it is read. The helper creates every table
 * listed in TABLES when the database is first made. An upgrade reruns the same creation, which
 * only adds tables that do not exist yet, so existing rows and columns stay as they are.
 */
package ru.cyvatix.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.TableUtils
import ru.cyvatix.db.model.GatesUsageHistoryDatabaseModel
import ru.cyvatix.db.model.subscriptionsv3.SubscriptionsAirlinesDatabaseModel
import ru.cyvatix.db.model.subscriptionsv3.SubscriptionsDirectionDatabaseModel
import ru.cyvatix.db.model.subscriptionsv3.SubscriptionsGatesDatabaseModel
import ru.cyvatix.db.model.subscriptionsv3.SubscriptionsTicketDatabaseModel
import ru.cyvatix.db.objects.GateUsageData
import ru.cyvatix.db.objects.PersonalInfo
import ru.cyvatix.db.objects.subscriptions.AirlinesSubscriptionDBData
import ru.cyvatix.db.objects.subscriptions.DirectionSubscriptionDBModel
import ru.cyvatix.db.objects.subscriptions.GatesSubscriptionDBData
import ru.cyvatix.db.objects.subscriptions.TicketSubscriptionDBData

/**
 * The app's own database: price subscriptions with their gates and airlines, saved passengers and
 * the gates used today. Each table has one model that reads and writes it.
 */
class CyvatixDbManager(context: Context) {

    /**
     * One open helper for the whole manager, so every model below reads and writes through the
     * same connection source.
     */
    val helper: OrmLiteSqliteOpenHelper = Helper(context)

    val gatesUsageModel by lazy { GatesUsageHistoryDatabaseModel(helper) }
    val subscriptionsDirectionModel by lazy { SubscriptionsDirectionDatabaseModel(helper) }
    internal val subscriptionsTicketModel by lazy { SubscriptionsTicketDatabaseModel(helper) }
    val subscriptionsGatesModel by lazy { SubscriptionsGatesDatabaseModel(helper) }
    val subscriptionsAirlinesModel by lazy { SubscriptionsAirlinesDatabaseModel(helper) }
    val personalInfoDao by lazy { helper.getDao<com.j256.ormlite.dao.Dao<PersonalInfo, Long>, PersonalInfo>(PersonalInfo::class.java) }

    private class Helper(context: Context) : OrmLiteSqliteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

        override fun onCreate(database: SQLiteDatabase, connectionSource: ConnectionSource) {
            // createTableIfNotExists skips tables that already exist, so onUpgrade can run this
            // again without failing on them.
            TABLES.forEach { TableUtils.createTableIfNotExists(connectionSource, it) }
        }

        override fun onUpgrade(database: SQLiteDatabase, connectionSource: ConnectionSource, oldVersion: Int, newVersion: Int) {
            // An upgrade runs no migration of its own; it only creates whichever tables in TABLES
            // the old file lacks.
            onCreate(database, connectionSource)
        }
    }

    private companion object {
        const val DATABASE_NAME = "cyvatix.db"
        /**
         * Raising this number makes Android call onUpgrade on existing installs.
         */
        const val DATABASE_VERSION = 1

        val TABLES = listOf(
            GateUsageData::class.java,
            PersonalInfo::class.java,
            DirectionSubscriptionDBModel::class.java,
            TicketSubscriptionDBData::class.java,
            GatesSubscriptionDBData::class.java,
            AirlinesSubscriptionDBData::class.java,
        )
    }
}

/*
 * Exercises CommonDatabaseModel over a one-table ORMLite database of places keyed by code, with a
 * name that the database requires. It adds a batch that holds one invalid row, reads rows back all
 * at once and by id, fails a batch update that holds an invalid row, and then flushes the table.
 */
package cyvatix.shared.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.DatabaseTable
import com.j256.ormlite.table.TableUtils
import cyvatix.shared.database.exceptions.DatabaseException
import cyvatix.shared.database.model.CommonDatabaseModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CommonDatabaseModelTest {

    /**
     * name is nullable in Kotlin but cannot be null in the database, so a null name can be passed
     * in and is rejected there.
     */
    @DatabaseTable(tableName = "places")
    class Place(@DatabaseField(id = true) var code: String = "", @DatabaseField(canBeNull = false) var name: String? = "") {
        /**
         * ORMLite builds rows it reads through a no-argument constructor.
         */
        constructor() : this("", "")
    }

    /**
     * A null database name gives an in-memory database, so each helper starts with an empty table.
     */
    class Helper(context: Context) : OrmLiteSqliteOpenHelper(context, null, null, 1) {
        override fun onCreate(database: SQLiteDatabase, connectionSource: ConnectionSource) {
            // The table is created when the database is first opened.
            TableUtils.createTable(connectionSource, Place::class.java)
        }

        override fun onUpgrade(database: SQLiteDatabase, connectionSource: ConnectionSource, oldVersion: Int, newVersion: Int) = Unit
    }

    @Test
    fun `rows are added, read, updated in batches and flushed`() {
        val model = CommonDatabaseModel<Place, String>(Helper(RuntimeEnvironment.getApplication()), Place::class.java)
        // The row with a null name is not stored, while the two valid rows are, so the failure of
        // one row does not stop the others.
        model.addAll(listOf(Place("MOW", "Moscow"), Place("BAD", null), Place("LED", "St Petersburg")))
        // The codes are sorted because the read order is not fixed.
        assertEquals(listOf("LED", "MOW"), model.all.map { it.code }.sorted())
        // An id that is not stored gives null.
        assertNull(model.getById("AER"))

        // One invalid row makes the whole updateAll call throw DatabaseException.
        assertThrows(DatabaseException::class.java) { model.updateAll(listOf(Place("MOW", "Moskva"), Place("LED", null))) }
        model.flush()
        // flush leaves the table empty.
        assertEquals(emptyList<Place>(), model.all)
    }
}

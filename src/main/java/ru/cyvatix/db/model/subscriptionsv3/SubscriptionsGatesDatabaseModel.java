/*
 * Mirrors a map of gate data into the gates subscription table and reads it back as a map keyed by
 * each row's string id. Writes go through createOrUpdate inside one batch, so a row whose id
 * already exists is updated rather than duplicated.
 */
package ru.cyvatix.db.model.subscriptionsv3;

import cyvatix.context.subscriptions.shared.legacyv1.model.object.GateData;
import cyvatix.shared.database.exceptions.DatabaseException;
import cyvatix.shared.database.model.CommonDatabaseModel;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import ru.cyvatix.db.objects.subscriptions.GatesSubscriptionDBData;

import timber.log.Timber;

public class SubscriptionsGatesDatabaseModel
        extends CommonDatabaseModel<GatesSubscriptionDBData, String> {

    /**
     * Constructor. Provide helper instance for access to database; the table is resolved from the model class.
     *
     * @param databaseHelper - helper instance;
     * @throws DatabaseException
     */
    public SubscriptionsGatesDatabaseModel(OrmLiteSqliteOpenHelper databaseHelper) throws DatabaseException {
        super(databaseHelper, GatesSubscriptionDBData.class);
    }

    /**
     * Each entry is passed whole to the row constructor. Any failure inside the batch is logged
     * and rethrown as DatabaseException.
     */
    public void createOrUpdateAll(Map<String, GateData> gatesMap) throws DatabaseException {
        try {
            getDao().callBatchTasks(() -> {
                for (Map.Entry<String, GateData> entry : gatesMap.entrySet()) {
                    getDao().createOrUpdate(new GatesSubscriptionDBData(entry));
                }
                return null;
            });
        } catch (Exception e) {
            Timber.tag("database_model").e(e, "updateListOfObjects");
            throw new DatabaseException(e);
        }
    }

    /**
     * Converts every row with toGateData, keyed by getId(). An empty table yields an empty map,
     * and a read failure is rethrown instead of returning a partial map.
     */
    public Map<String, GateData> getAllMap() throws DatabaseException {
        try {
            Map<String, GateData> gatesMap = new HashMap<>();
            for (GatesSubscriptionDBData gatesSubscriptionDBData : getDao().queryForAll()) {
                gatesMap.put(gatesSubscriptionDBData.getId(), gatesSubscriptionDBData.toGateData());
            }
            return gatesMap;
        } catch (SQLException e) {
            Timber.tag("database_model").e(e);
            throw new DatabaseException(e);
        }
    }
}

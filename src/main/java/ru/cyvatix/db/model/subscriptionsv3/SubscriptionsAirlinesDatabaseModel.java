/*
 * Stores airline subscription data keyed by IATA code, writing a whole map of airlines in one
 * batch and reading single rows by the airlineIata column. The write looks each code up first, so
 * a second write of the same code updates its row rather than adding another.
 */
package ru.cyvatix.db.model.subscriptionsv3;

import cyvatix.context.subscriptions.shared.legacyv1.model.object.AirlineData;
import cyvatix.shared.database.exceptions.DatabaseException;
import cyvatix.shared.database.model.CommonDatabaseModel;

import androidx.annotation.Nullable;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Map;

import ru.cyvatix.db.objects.subscriptions.AirlinesSubscriptionDBData;

import timber.log.Timber;

public class SubscriptionsAirlinesDatabaseModel
        extends CommonDatabaseModel<AirlinesSubscriptionDBData, Integer> {

    /**
     * Constructor. Provide helper instance for access to database; the table is resolved from the model class.
     *
     * @param databaseHelper - helper instance;
     * @throws DatabaseException
     */
    public SubscriptionsAirlinesDatabaseModel(OrmLiteSqliteOpenHelper databaseHelper) throws DatabaseException {
        super(databaseHelper, AirlinesSubscriptionDBData.class);
    }

    /**
     * Each entry becomes a fresh row object. If a row with that IATA code exists, its database id
     * is copied over so createOrUpdate updates that row. The loop runs inside callBatchTasks, and
     * any failure is logged and rethrown as DatabaseException.
     */
    public void createOrUpdateAll(Map<String, AirlineData> airlinesMap) throws DatabaseException {
        try {
            Dao<AirlinesSubscriptionDBData, Integer> dao = getDao();
            dao.callBatchTasks(() -> {
                for (Map.Entry<String, AirlineData> entry : airlinesMap.entrySet()) {
                    String iataCode = entry.getKey();
                    AirlineData airlineData = entry.getValue();
                    AirlinesSubscriptionDBData existentAirline = getAirlineByIata(iataCode);
                    AirlinesSubscriptionDBData newAirline = new AirlinesSubscriptionDBData(airlineData, iataCode);
                    if (existentAirline != null) {
                        newAirline.setDbId(existentAirline.getDbId());
                    }
                    dao.createOrUpdate(newAirline);
                }
                return null;
            });
        } catch (Exception e) {
            Timber.tag("database_model").e(e, "updateListOfObjects");
            throw new DatabaseException(e);
        }
    }

    /**
     * Returns the first row whose airlineIata equals iata, or null if none matches; SQL errors are
     * wrapped in DatabaseException.
     */
    @Nullable
    public AirlinesSubscriptionDBData getAirlineByIata(String iata) throws DatabaseException {
        try {
            return getDao().queryBuilder().where().eq("airlineIata", iata).queryForFirst();
        } catch (SQLException e) {
            Timber.tag("database_model").e(e);
            throw new DatabaseException(e);
        }
    }
}

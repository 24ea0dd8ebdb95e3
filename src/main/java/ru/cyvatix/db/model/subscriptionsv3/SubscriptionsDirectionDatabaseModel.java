/*
 * Reads and deletes direction subscription rows by the searchParamsHash and direction_data_id
 * columns, either for one id or for a set of ids in a single batch. Every SQL failure is logged
 * under the database_model tag and rethrown as DatabaseException.
 */
package ru.cyvatix.db.model.subscriptionsv3;

import cyvatix.shared.database.exceptions.DatabaseException;
import cyvatix.shared.database.model.CommonDatabaseModel;

import androidx.annotation.Nullable;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.Set;

import ru.cyvatix.db.objects.subscriptions.DirectionSubscriptionDBModel;

import timber.log.Timber;

public class SubscriptionsDirectionDatabaseModel
        extends CommonDatabaseModel<DirectionSubscriptionDBModel, Integer> {

    /**
     * Constructor. Provide helper instance for access to database; the table is resolved from the model class.
     *
     * @param databaseHelper - helper instance;
     * @throws DatabaseException
     */
    public SubscriptionsDirectionDatabaseModel(OrmLiteSqliteOpenHelper databaseHelper) throws DatabaseException {
        super(databaseHelper, DirectionSubscriptionDBModel.class);
    }

    /**
     * Returns the first row matching searchHash, or null when none matches; if several match, the
     * database decides which comes first.
     */
    @Nullable
    public DirectionSubscriptionDBModel getDirectionBySearchHash(String searchHash) throws DatabaseException {
        try {
            return getDao().queryBuilder().where().eq("searchParamsHash", searchHash).queryForFirst();
        } catch (SQLException e) {
            Timber.tag("database_model").e(e);
            throw new DatabaseException(e);
        }
    }

    /**
     * Matches the direction_data_id column and returns the first row or null.
     */
    @Nullable
    public DirectionSubscriptionDBModel getDirectionById(String directionId) throws DatabaseException {
        try {
            return getDao().queryBuilder().where().eq("direction_data_id", directionId).queryForFirst();
        } catch (SQLException e) {
            Timber.tag("database_model").e(e);
            throw new DatabaseException(e);
        }
    }

    /**
     * Removes every row whose direction_data_id equals directionId; no match deletes nothing and
     * raises no error.
     */
    public void deleteByDirectionId(String directionId) throws DatabaseException {
        try {
            DeleteBuilder<DirectionSubscriptionDBModel, Integer> deleteBuilder = getDao().deleteBuilder();
            deleteBuilder.where().eq("direction_data_id", directionId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            Timber.tag("database_model").e(e);
            throw new DatabaseException(e);
        }
    }

    /**
     * An empty set returns at once without opening a batch.
     */
    public void deleteDirections(Set<String> directionsIds) throws DatabaseException {
        if (directionsIds.isEmpty()) {
            return;
        }
        try {
            // Runs one DELETE per id inside callBatchTasks. Exception is caught because the batch
            // call declares the general checked Exception, not only SQLException.
            getDao().callBatchTasks(() -> {
                for (String directionId : directionsIds) {
                    DeleteBuilder<DirectionSubscriptionDBModel, Integer> deleteBuilder = getDao().deleteBuilder();
                    deleteBuilder.where().eq("direction_data_id", directionId);
                    deleteBuilder.delete();
                }
                return null;
            });
        } catch (Exception e) {
            Timber.tag("database_model").e(e);
            throw new DatabaseException(e);
        }
    }
}

/*
 * Wraps one ORMLite Dao for a single entity class, fetched once from the open helper in the
 * constructor, and exposes create, read, update and delete calls on it. Each method goes through
 * the shared mDao, logs any SQLException under the "database_model" tag and rethrows it as
 * DatabaseException, so callers handle one checked type. The list methods run their loops inside
 * callBatchTasks, and flush clears the table through the helper's connection source rather than
 * through the Dao.
 */
package cyvatix.shared.database.model;

import cyvatix.shared.database.exceptions.DatabaseException;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import timber.log.Timber;

/**
 * Common database model realization for use with ORMLite
 *
 * @param <T>  entity class managed by this model
 * @param <ID> type of {@code T} id field
 */
public class CommonDatabaseModel<T, ID> {
    public final OrmLiteSqliteOpenHelper mHelper;
    public final Class<T> mClass;

    public Dao<T, ID> mDao;

    public CommonDatabaseModel(OrmLiteSqliteOpenHelper helper, Class<T> clz) throws DatabaseException {
        mHelper = helper;
        mClass = clz;

        // If the lookup fails the constructor throws, so this path never produces a model without
        // a Dao.
        try {
            mDao = mHelper.getDao(mClass);
        } catch (SQLException e) {
            Timber.tag("database_model").e(e);
            throw new DatabaseException(e);
        }
    }

    public void add(final T object) throws DatabaseException {
        try {
            mDao.create(object);
        } catch (SQLException e) {
            Timber.tag("database_model").e(e);
            throw new DatabaseException(e);
        }
    }

    public void createOrUpdate(final T object) throws DatabaseException {
        try {
            mDao.createOrUpdate(object);
        } catch (SQLException e) {
            Timber.tag("database_model").e(e);
            throw new DatabaseException(e);
        }
    }

    public List<T> getAll() throws DatabaseException {
        try {
            // The null check guarantees callers an empty list rather than null, so they can
            // iterate the result without a check.
            final List<T> objectList = mDao.queryForAll();
            if (objectList == null) {
                return Collections.emptyList();
            } else {
                return objectList;
            }
        } catch (SQLException e) {
            Timber.tag("database_model").e(e);
            throw new DatabaseException(e);
        }
    }

    public T getById(final ID id) throws DatabaseException {
        try {
            // Returns null when no row has this id, as ORMLite's queryForId does, rather than
            // throwing.
            return mDao.queryForId(id);
        } catch (SQLException e) {
            Timber.tag("database_model").e(e);
            throw new DatabaseException(e);
        }
    }

    public void delete(final T object) throws DatabaseException {
        try {
            mDao.delete(object);
        } catch (SQLException e) {
            Timber.tag("database_model").e(e);
            throw new DatabaseException(e);
        }
    }

    public void deleteIds(final Set<ID> idList) throws DatabaseException {
        try {
            mDao.deleteIds(idList);
        } catch (SQLException e) {
            Timber.tag("database_model").e(e);
            throw new DatabaseException(e);
        }
    }

    public void deleteById(final ID id) throws DatabaseException {
        try {
            mDao.deleteById(id);
        } catch (SQLException e) {
            Timber.tag("database_model").e(e);
            throw new DatabaseException(e);
        }
    }

    public void addAll(final List<T> objectList) throws DatabaseException {
        try {
            // The whole loop runs as one batch, but each create has its own catch, so a failing
            // row is logged with its toString and skipped while the rest are still inserted; e.g.
            // with three objects where the second fails, the first and third are stored and no
            // exception reaches the caller.
            getDao().callBatchTasks(() -> {
                for (int i = 0; i < objectList.size(); i++) {
                    try {
                        mDao.create(objectList.get(i));
                    } catch (SQLException e) {
                        Timber.tag("database_model").e(e, "Error adding to db %s", objectList.get(i).toString());
                    }
                }
                return null;
            });
        } catch (Exception e) {
            // Catches Exception because callBatchTasks declares it; in addAll only failures
            // outside the per-item catch reach here.
            Timber.tag("database_model").e(e, "updateListOfObjects");
            throw new DatabaseException(e);
        }
    }

    public void flush() throws DatabaseException {
        try {
            // Deletes every row of mClass's table while leaving the table itself in place.
            TableUtils.clearTable(mHelper.getConnectionSource(), mClass);
        } catch (SQLException e) {
            Timber.tag("database_model").e(e);
            throw new DatabaseException(e);
        }
    }

    public void updateAll(final List<T> objectList) throws DatabaseException {
        try {
            // There is no per-item catch here: the first failing update ends the loop, later items
            // are skipped, and the error is rethrown as DatabaseException.
            getDao().callBatchTasks(() -> {
                for (int i = 0; i < objectList.size(); i++) {
                    mDao.update(objectList.get(i));
                }
                return null;
            });
        } catch (Exception e) {
            Timber.tag("database_model").e(e, "updateListOfObjects");
            throw new DatabaseException(e);
        }
    }

    public void createOrUpdateAll(final List<T> objectList) throws DatabaseException {
        try {
            // Each item is inserted or updated according to its id; as in updateAll, the first
            // failure stops the loop and is rethrown.
            getDao().callBatchTasks(() -> {
                for (int i = 0; i < objectList.size(); i++) {
                    mDao.createOrUpdate(objectList.get(i));
                }
                return null;
            });
        } catch (Exception e) {
            Timber.tag("database_model").e(e, "updateListOfObjects");
            throw new DatabaseException(e);
        }
    }

    public Dao<T, ID> getDao() {
        return mDao;
    }
}

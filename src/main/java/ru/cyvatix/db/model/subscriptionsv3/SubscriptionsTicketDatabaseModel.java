/*
 * Queries and deletes ticket subscription rows by three columns: ticket_data_id,
 * search_params_hash and ticketHash. Single and set deletes both use a DeleteBuilder filtered by
 * ticket id, and the set form runs them all in one batch. Every failure is logged under the
 * database_model tag and rethrown as DatabaseException.
 */
package ru.cyvatix.db.model.subscriptionsv3;

import cyvatix.shared.database.exceptions.DatabaseException;
import cyvatix.shared.database.model.CommonDatabaseModel;

import androidx.annotation.Nullable;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.List;
import java.util.Set;

import ru.cyvatix.db.objects.subscriptions.TicketSubscriptionDBData;

import timber.log.Timber;

public class SubscriptionsTicketDatabaseModel extends CommonDatabaseModel<TicketSubscriptionDBData, Long> {

    /**
     * Constructor. Provide helper instance for access to database; the table is resolved from the model class.
     *
     * @param databaseHelper - helper instance;
     * @throws DatabaseException
     */
    public SubscriptionsTicketDatabaseModel(OrmLiteSqliteOpenHelper databaseHelper) throws DatabaseException {
        super(databaseHelper, TicketSubscriptionDBData.class);
    }

    /**
     * Deletes all rows with this ticket_data_id; no match is not an error.
     */
    public void deleteById(String ticketId) throws DatabaseException {
        try {
            DeleteBuilder<TicketSubscriptionDBData, Long> deleteBuilder = getDao().deleteBuilder();
            deleteBuilder.where().eq("ticket_data_id", ticketId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            Timber.tag("database_model").e(e);
            throw new DatabaseException(e);
        }
    }

    /**
     * There is no empty-set check here, so an empty set still opens a batch that deletes nothing.
     * Exception is caught because callBatchTasks declares it.
     */
    public void deleteTickets(Set<String> ticketsIds) throws DatabaseException {
        try {
            getDao().callBatchTasks(() -> {
                for (String id : ticketsIds) {
                    DeleteBuilder<TicketSubscriptionDBData, Long> deleteBuilder = getDao().deleteBuilder();
                    deleteBuilder.where().eq("ticket_data_id", id);
                    deleteBuilder.delete();
                }
                return null;
            });
        } catch (Exception e) {
            Timber.tag("database_model").e(e);
            throw new DatabaseException(e);
        }
    }

    /**
     * First row with this ticket_data_id, or null when none exists.
     */
    @Nullable
    public TicketSubscriptionDBData getTicketById(String ticketId) throws DatabaseException {
        try {
            return getDao().queryBuilder().where().eq("ticket_data_id", ticketId).queryForFirst();
        } catch (SQLException e) {
            Timber.tag("database_model").e(e);
            throw new DatabaseException(e);
        }
    }

    /**
     * Returns every row sharing the hash, as a list that is empty rather than null when none
     * match.
     */
    public List<TicketSubscriptionDBData> getTicketsBySearchParamsHash(String searchParamsHash)
            throws DatabaseException {
        try {
            return getDao().queryBuilder().where().eq("search_params_hash", searchParamsHash).query();
        } catch (SQLException e) {
            Timber.tag("database_model").e(e);
            throw new DatabaseException(e);
        }
    }

    /**
     * Matches proposalHash against the ticketHash column and returns the first row or null.
     */
    @Nullable
    public TicketSubscriptionDBData getTicketByProposalHash(String proposalHash) throws DatabaseException {
        try {
            return getDao().queryBuilder().where().eq("ticketHash", proposalHash).queryForFirst();
        } catch (SQLException e) {
            Timber.tag("database_model").e(e);
            throw new DatabaseException(e);
        }
    }
}

/*
 * Tracks which gate keys were used today, so a gate reports first use once per day. Today's rows
 * are found by an integer date built with the yyyyMMdd pattern. When no row has today's date, the
 * whole table is cleared before the new row is written, so rows from earlier days are dropped at
 * the first call on a new day.
 */
package ru.cyvatix.db.model;

import cyvatix.shared.database.exceptions.DatabaseException;
import cyvatix.shared.database.model.CommonDatabaseModel;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import ru.cyvatix.db.objects.GateUsageData;

import timber.log.Timber;

public class GatesUsageHistoryDatabaseModel
        extends CommonDatabaseModel<GateUsageData, Long> {

    /**
     * Constructor. Provide helper instance for access to database; the table is resolved from the model class.
     *
     * @param databaseHelper - helper instance;
     * @throws DatabaseException
     */
    public GatesUsageHistoryDatabaseModel(OrmLiteSqliteOpenHelper databaseHelper) throws DatabaseException {
        super(databaseHelper, GateUsageData.class);
    }

    /**
     * Returns false only when today's rows already hold gateKey; otherwise it records the gate for
     * today and returns true. A failed query is logged and treated as no rows, which also clears
     * the table. A failed insert is only logged, and true is still returned.
     */
    public boolean isGateUsedFirstTimeToday(String gateKey) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        String currentDateString = sdf.format(calendar.getTime());
        int currentDate = Integer.valueOf(currentDateString);

        List<GateUsageData> gateUsageDatas = new ArrayList<>();
        try {
            gateUsageDatas = getDao().queryBuilder().where().eq("date", currentDate).query();
        } catch (SQLException e) {
            Timber.e(e);
        }

        if (gateUsageDatas.size() == 0) {
            removeAllEnries();
        }

        if (gateUsageDatas.size() != 0 && isGateInList(gateUsageDatas, gateKey)) {
            return false;
        } else {
            try {
                add(new GateUsageData(currentDate, gateKey));
            } catch (DatabaseException e) {
                Timber.e(e);
            }
        }
        return true;
    }

    /**
     * Linear scan comparing each stored key with gateKey by equals; an empty list gives false.
     */
    public final boolean isGateInList(List<GateUsageData> listGateUsageData, String gateKey) {
        for (int i = 0; i < listGateUsageData.size(); i++) {
            if (listGateUsageData.get(i).getGateKey().equals(gateKey)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Collects the id of every row and passes the set to deleteIds. Read or delete failures are
     * only logged, and an empty table leads to no delete call.
     */
    public final void removeAllEnries() {
        List<GateUsageData> listGateUsageData = null;
        try {
            listGateUsageData = getAll();
        } catch (DatabaseException e) {
            Timber.e(e);
        }
        Set<Long> set = new HashSet<>();

        if (listGateUsageData != null && listGateUsageData.size() > 0) {
            for (int i = 0; i < listGateUsageData.size(); i++) {
                set.add(listGateUsageData.get(i).getId());
            }
            try {
                deleteIds(set);
            } catch (DatabaseException e) {
                Timber.e(e);
            }
        }
    }
}

/*
 * OrmLite row for one gate: the map entry's key becomes the primary key, and its GateData is kept
 * as a Gson JSON string that toGateData parses back on each call.
 */
package ru.cyvatix.db.objects.subscriptions;

import cyvatix.context.subscriptions.shared.legacyv1.model.object.GateData;

import com.google.gson.Gson;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Map;

/**
 * One gate of the subscriptions' search results, keyed by its id and stored as JSON.
 */
@DatabaseTable(tableName = "gates_subscription_db_data")
public class GatesSubscriptionDBData {

    private static final Gson GSON = new Gson();

    /**
     * The primary key is the map entry's key rather than a generated number.
     */
    @DatabaseField(id = true)
    private String id;

    @DatabaseField
    private String gateJson;

    public GatesSubscriptionDBData() {
    }

    public GatesSubscriptionDBData(Map.Entry<String, GateData> entry) {
        id = entry.getKey();
        gateJson = GSON.toJson(entry.getValue());
    }

    public String getId() {
        return id;
    }

    public GateData toGateData() {
        return GSON.fromJson(gateJson, GateData.class);
    }
}

package ru.cyvatix.db.objects;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A gate that the user went to buy from on a day (yyyyMMdd).
 */
@DatabaseTable(tableName = "gate_usage_data")
public class GateUsageData {

    @DatabaseField(generatedId = true)
    private long id;

    @DatabaseField
    private int date;

    @DatabaseField
    private String gateKey;

    public GateUsageData() {
    }

    public GateUsageData(int date, String gateKey) {
        this.date = date;
        this.gateKey = gateKey;
    }

    public long getId() {
        return id;
    }

    public String getGateKey() {
        return gateKey;
    }
}

/*
 * An ORMLite table row that stores an airline's name, alliance name and low-cost flag under a
 * generated integer id and a unique IATA code. The two-argument constructor copies those three
 * values from an AirlineData and takes the IATA code separately. toAirlineData builds a fresh
 * AirlineData from the same three values and leaves out both the id and the IATA code.
 */
package ru.cyvatix.db.objects.subscriptions;

import cyvatix.context.subscriptions.shared.legacyv1.model.object.AirlineData;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "airlines_subscription_db_data")
public class AirlinesSubscriptionDBData {

	@DatabaseField(generatedId = true)
	private int airlineId;

    @DatabaseField
    private String name;

	@DatabaseField
	private String allianceName;

	@DatabaseField
	private boolean lowcost;

    /**
     * Being unique, a second row with the same IATA code is rejected by the database constraint.
     */
    @DatabaseField(columnName = COLUMN_NAME_AIRLINE_IATA, unique = true)
    private String airlineIata;

	/**
	 * ORMLite needs a no-argument constructor to create instances when it reads rows.
	 */
	public AirlinesSubscriptionDBData() {

	}

	public AirlinesSubscriptionDBData(AirlineData data, String iata) {
		name = data.getName();
		allianceName = data.getAllianceName();
		lowcost = data.isLowcost();
		airlineIata = iata;
	}

	public AirlineData toAirlineData() {
		AirlineData airlineData = new AirlineData();
		airlineData.setName(name);
		airlineData.setAllianceName(allianceName);
		airlineData.setLowcost(lowcost);
		return airlineData;
	}

	public int getDbId() {
		return airlineId;
	}

	public void setDbId(int airlineId) {
		this.airlineId = airlineId;
	}

    public String getName() {
        return name;
    }

    public String getAirlineIata() {
        return airlineIata;
    }

    public String getAllianceName() {
        return allianceName;
    }

    public boolean isLowcost() {
        return lowcost;
    }

	/**
	 * The column name is a constant so the annotation and any query code share one string.
	 */
	public static final String COLUMN_NAME_AIRLINE_IATA = "airlineIata";

}

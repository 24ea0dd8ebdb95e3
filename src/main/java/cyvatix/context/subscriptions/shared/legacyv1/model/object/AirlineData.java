package cyvatix.context.subscriptions.shared.legacyv1.model.object;

/**
 * A carrier of the legacy search results: its name, alliance and whether it is low-cost.
 */
public class AirlineData {

    private String name;
    private String allianceName;
    private boolean lowcost;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAllianceName() {
        return allianceName;
    }

    public void setAllianceName(String allianceName) {
        this.allianceName = allianceName;
    }

    public boolean isLowcost() {
        return lowcost;
    }

    public void setLowcost(boolean lowcost) {
        this.lowcost = lowcost;
    }
}

package cyvatix.context.subscriptions.shared.legacyv1.model.object;

import java.util.List;

/**
 * A seller (agency or airline) of the legacy search results.
 */
public class GateData {

    public String id;
    public String label;
    public boolean mobileVersion;
    public List<String> paymentMethods;
    public boolean hidden;
    /** True when the gate is an airline's own site. */
    public boolean airline;
    public List<String> airlineIatas;
    public String assistedString;
    public double productivity;
    /** Carrier strings ("SU" or "SU,S7") for which this gate's offers are ranked first. */
    public List<String> raiseProductivityAirlines;

    public boolean isAirline() {
        return airline;
    }

    /** The gate books through the app's assisted booking: it has an assisted string. */
    public boolean isAssisted() {
        return assistedString != null && !assistedString.isEmpty();
    }
}

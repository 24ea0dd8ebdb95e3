/*
 * Holds the passenger counts of a legacy search and gives them value equality, so two instances
 * with the same three counts are equal and hash alike.
 */
package cyvatix.context.subscriptions.shared.legacyv1.model.params;

import java.util.Objects;

/**
 * How many adults, children and infants a legacy search is for.
 */
public class Passengers {

    public int adults;
    public int children;
    public int infants;

    public Passengers() {
    }

    public Passengers(int adults, int children, int infants) {
        this.adults = adults;
        this.children = children;
        this.infants = infants;
    }

    public int getAdults() {
        return adults;
    }

    public int getChildren() {
        return children;
    }

    public int getInfants() {
        return infants;
    }

    /**
     * This is a plain sum of the three counts, with infants included; for 2, 1, 1 it gives 4.
     */
    public int getPassengersCount() {
        return adults + children + infants;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The check uses getClass() rather than instanceof, so an instance of a subclass never
        // equals a plain Passengers.
        if (o == null || getClass() != o.getClass()) return false;
        Passengers that = (Passengers) o;
        return adults == that.adults && children == that.children && infants == that.infants;
    }

    @Override
    public int hashCode() {
        return Objects.hash(adults, children, infants);
    }
}

/*
 * Picks up to three alternatives that cost more but fly faster than the chosen proposal, and turns
 * each into a TicketUpsale holding the time saved and the extra cost in app currency. getForTicket
 * returns nothing for fewer than 10 proposals. Otherwise removeUnsuitableProposals filters a copy
 * of the list by price, duration, rating and a price-tiered surcharge limit.
 * getMostSuitableProposals then splits the remaining durations into equal bands, takes the
 * cheapest proposal in each and keeps only picks whose prices fall. createSaleUpItem converts
 * prices through priceUtil.
 */
package cyvatix.context.flights.ticket.shared.adapter.subscriptions.features.upsale;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketUpsale;
import cyvatix.context.subscriptions.shared.legacyv1.model.object.Proposal;
import cyvatix.shared.priceutils.PriceUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class TicketUpsaleRepository {

    /**
     * Number of duration bands, and so the largest number of upsale items returned.
     */
    private static final int MAX_ITEM_SIZE = 3;

    public final PriceUtil priceUtil;

    public TicketUpsaleRepository(PriceUtil priceUtil) {
        this.priceUtil = priceUtil;
    }

    @NonNull
    public List<TicketUpsale> getForTicket(@NonNull List<Proposal> proposals, @NonNull Proposal proposal) {
        List<TicketUpsale> result = new ArrayList<>();
        if (proposals.size() < 10) {
            return result;
        }
        return convertToSaleUpItems(getSuitableProposals(proposals, proposal), proposal);
    }

    @NonNull
    public final List<TicketUpsale> convertToSaleUpItems(@NonNull List<Proposal> proposals, @NonNull Proposal currentProposal) {
        List<TicketUpsale> result = new ArrayList<>();
        for (Proposal proposal : proposals) {
            result.add(createSaleUpItem(currentProposal, proposal));
        }
        return result;
    }

    @NonNull
    public final List<Proposal> getSuitableProposals(@NonNull List<Proposal> proposals, @NonNull Proposal currentProposal) {
        // The filter removes entries through an iterator, so it works on a copy and leaves the
        // caller's list unchanged.
        List<Proposal> duplicate = new ArrayList<>(proposals);
        removeUnsuitableProposals(duplicate, currentProposal);
        return getMostSuitableProposals(duplicate);
    }

    @NonNull
    public final List<Proposal> getMostSuitableProposals(List<Proposal> proposals) {
        List<Proposal> result = new ArrayList<>();
        Pair<Double, Double> interval = getMinMaxDuration(proposals);
        // Durations from 100 to 160 give the interval [100, 161) and a step of about 20.33, so the
        // bands are [100, 120.33), [120.33, 140.67) and [140.67, 161). An empty list gives an
        // inverted interval, no band matches, and the result is empty.
        double stepSize = (interval.second - interval.first) / MAX_ITEM_SIZE;
        for (int i = 0; i < MAX_ITEM_SIZE; i++) {
            double from = interval.first + i * stepSize;
            double to = from + stepSize;
            Proposal cheapest = getCheapestProposalInDurationInterval(proposals, new Pair<>(from, to));
            // Bands run from shortest to longest, so a pick is kept only if it is cheaper than
            // every earlier pick; kept prices fall as durations grow.
            if (cheapest != null && isProposalCheaperThanOthers(cheapest, result)) {
                result.add(cheapest);
            }
        }
        // After the reverse, the longest and cheapest option comes first and prices rise along the
        // list.
        Collections.reverse(result);
        return result;
    }

    public final boolean isProposalCheaperThanOthers(@NonNull Proposal proposal, @NonNull List<Proposal> otherProposals) {
        for (Proposal p : otherProposals) {
            // An equal price counts as not cheaper, so a tie is dropped.
            if (proposal.getPrice() >= p.getPrice()) {
                return false;
            }
        }
        return true;
    }

    @NonNull
    public final Pair<Double, Double> getMinMaxDuration(List<Proposal> proposals) {
        // Starts from the int bounds, so the first real duration replaces both values.
        double max = Integer.MIN_VALUE;
        double min = Integer.MAX_VALUE;
        for (Proposal proposal : proposals) {
            double duration = proposal.getDurationInMinutes();
            max = Math.max(duration, max);
            min = Math.min(duration, min);
        }
        // Увеличиваем один, для того чтобы корректно попадать в интервал
        return new Pair<>(min, max + 1);
    }

    public final void removeUnsuitableProposals(List<Proposal> proposals, @NonNull Proposal currentProposal) {
        for (Iterator<Proposal> iterator = proposals.iterator(); iterator.hasNext(); ) {
            Proposal proposal = iterator.next();
            // A proposal survives only if it costs more, is faster, is rated no lower, shows a
            // different app-currency price and passes the surcharge tier check. Everything else is
            // removed, including the current proposal itself.
            long currentProposalPrice = currentProposal.getPrice();
            if (proposal.getPrice() > currentProposalPrice
                    && proposal.getDurationInMinutes() < currentProposal.getDurationInMinutes()
                    && !(proposal.getRating() < currentProposal.getRating())
                    && !isPricesInAppCurrencyEqual(proposal.getPrice(), currentProposalPrice)) {
                // The tier depends on the alternative's own price, not the current one: 8000
                // against 5000 gives a delta of 3000, within the 50% limit of 4000, so it stays.
                if (!isProposalPassedByDelta(proposal.getPrice(), proposal.getPrice() - currentProposalPrice)) {
                    iterator.remove();
                }
            } else {
                iterator.remove();
            }
        }
    }

    public final boolean isPricesInAppCurrencyEqual(long proposalPrice1, long proposalPrice2) {
        // Compares after conversion, so raw prices that convert to the same app-currency value
        // count as equal.
        return priceUtil.getPriceInAppCurrency(proposalPrice2) == priceUtil.getPriceInAppCurrency(proposalPrice1);
    }

    @NonNull
    public final TicketUpsale createSaleUpItem(@NonNull Proposal currentProposal, @NonNull Proposal alternateProposal) {
        return new TicketUpsale(
                alternateProposal.getSign(),
                Duration.ofMinutes((long) currentProposal.getDurationInMinutes() - alternateProposal.getDurationInMinutes()),
                priceUtil.getPriceInAppCurrency(alternateProposal.getPrice()) - priceUtil.getPriceInAppCurrency(currentProposal.getPrice())
        );
    }

    @Nullable
    public final Proposal getCheapestProposalInDurationInterval(List<Proposal> proposals, Pair<Double, Double> interval) {
        Proposal result = null;
        for (Proposal p : proposals) {
            double duration = (long) p.getDurationInMinutes();
            // The band test is half-open, so each duration falls into at most one band; among
            // equal prices the earlier proposal is kept.
            if (duration >= interval.first && duration < interval.second && (result == null || p.getPrice() < result.getPrice())) {
                result = p;
            }
        }
        return result;
    }

    public final boolean isProposalPassedByDelta(long ticketPrice, long delta) {
        boolean result = false;
        // The allowed surcharge shrinks as price rises: 100% at 5000 or less, 50% up to 10000, 25%
        // up to 20000, 20% up to 40000 and 15% above. For example, 12000 allows 3000, so a delta
        // of 4000 fails.
        if (ticketPrice <= 5000) {
            result = delta <= ticketPrice;
        } else if (ticketPrice <= 10000) {
            result = delta <= ticketPrice * 0.5;
        } else if (ticketPrice <= 20000) {
            result = delta <= ticketPrice * 0.25;
        } else if (ticketPrice <= 40000) {
            result = delta <= ticketPrice * 0.2;
        } else {
            result = delta <= ticketPrice * 0.15;
        }
        return result;
    }
}

package cyvatix.shared.preferences.usecase

import com.ixdelia.utils.unitsystem.UnitSystem
import java.util.Locale

/**
 * The user's unit system: non-metric in the countries that measure so (US, Liberia, Myanmar),
 * metric elsewhere. Read from the default locale on each call.
 */
class GetUserUnitSystemUseCase {

    operator fun invoke(): UnitSystem =
        if (Locale.getDefault().country in NON_METRIC_COUNTRIES) UnitSystem.NON_METRIC else UnitSystem.METRIC

    private companion object {
        val NON_METRIC_COUNTRIES = setOf("US", "LR", "MM")
    }
}

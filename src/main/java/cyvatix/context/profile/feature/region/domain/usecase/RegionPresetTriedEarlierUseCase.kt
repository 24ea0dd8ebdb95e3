package cyvatix.context.profile.feature.region.domain.usecase

import android.content.Context

/** Whether a region preset was tried before (kept in the app's preferences). */
class RegionPresetTriedEarlierUseCase(context: Context) {
    private val preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE)

    operator fun invoke(): Boolean = preferences.getBoolean("region_preset_tried", false)
}

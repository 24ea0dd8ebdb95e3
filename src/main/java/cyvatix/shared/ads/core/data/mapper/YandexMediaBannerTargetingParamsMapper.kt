/*
 * Re-keys the generic media banner targeting map for Yandex by renaming each key to adf_puid plus
 * a slot number, leaving the values untouched.
 */
package cyvatix.shared.ads.core.data.mapper

import cyvatix.shared.ads.core.domain.entity.MediaBannerTargetingParams

object YandexMediaBannerTargetingParamsMapper {

    fun YandexMediaBannerTargetingParams(params: MediaBannerTargetingParams): Map<String, Any?> {
        // The prefix is added to every key, including unmapped ones, so host becomes adf_puid17
        // and an unknown key foo becomes adf_puidfoo.
        return MediaBannerTargetingParamsMapper
            .MediaBannerTargetingParams(params)
            .mapKeys { (key) ->
                // Known keys are replaced by their numeric puid index, unknown ones are kept as is
                val index = when (key) {
                    "orgn_airpt" -> 7
                    "orgn_city" -> 8
                    "orgn_ctry" -> 9
                    "dest_airpt" -> 10
                    "dest_city" -> 11
                    "dest_ctry" -> 12
                    "ddate" -> 13
                    "rdate" -> 14
                    "td" -> 15
                    "host" -> 17
                    "trp_cls" -> 3
                    "trp_type" -> 2
                    "inf" -> 6
                    "cld" -> 5
                    "adt" -> 4
                    else -> key
                }
                "adf_puid$index"
            }
    }

}

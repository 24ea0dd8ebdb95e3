/*
 * Converts a protobuf POI score set into its model form, turning each named score entry into a
 * HotelPoiScore with its nearest POIs mapped, and carrying the signals over unchanged.
 */
package com.calbelor.api.model.mapper

import com.calbelor.api.model.HotelPoiScore
import com.calbelor.api.proto.HotelPoiScoresData

object HotelPoiScoresMapper {
    /**
     * Names and titles are interned, so identical strings repeated across many hotels share one
     * instance.
     */
    fun map(scores: com.calbelor.api.proto.HotelPoiScores): com.calbelor.api.model.HotelPoiScores =
        com.calbelor.api.model.HotelPoiScores(
            scores = scores.scoresMap.map { (key: String, value: HotelPoiScoresData) ->
                HotelPoiScore(
                    name = key.intern(),
                    localizedTitle = value.localizedTitle.intern(),
                    value = value.score,
                    pois = value.nearestPoisList.map {
                        HotelPoiMapper.map(it)
                    },
                )
            },
            signals = scores.signals,
        )
}

package com.calbelor.common.search

import com.calbelor.api.model.SearchInfo
import com.calbelor.core.filters.DistanceTarget
import com.calbelor.core.filters.FiltersRepository
import com.calbelor.core.filters.Sort
import com.calbelor.sdk.SearchRepository

/** The target of a sort by distance, else of the distance filter, else null. */
val FiltersRepository.activeSortOrFilterDistanceTarget: DistanceTarget?
    get() = (sort?.type as? Sort.Type.ByDistance)?.distanceTarget
        ?: filters?.distanceFilter?.takeIf { it.isEnabled }?.params?.distanceTarget

@JvmName("activeSortOrFilterDistanceTargetOf")
fun getActiveSortOrFilterDistanceTarget(filtersRepository: FiltersRepository): DistanceTarget? =
    filtersRepository.activeSortOrFilterDistanceTarget

/** Whether hotels are sorted by, or filtered on, their reviews count. */
fun FiltersRepository.isActiveSortOrFilterReviewsCount(): Boolean =
    sort?.type == Sort.Type.ByReviewsCount || filters?.reviewsCountFilter?.isEnabled == true

val SearchRepository.searchInfo: SearchInfo? get() = searchInfo()

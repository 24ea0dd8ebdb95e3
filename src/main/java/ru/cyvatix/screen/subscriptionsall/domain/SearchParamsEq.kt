package ru.cyvatix.screen.subscriptionsall.domain

import cyvatix.context.subscriptions.shared.legacyv1.model.params.SearchParams

/** The same search by its legacy hash; never equal to null. */
fun SearchParams.eq(other: SearchParams?): Boolean = other != null && isHashEqualsTo(other)

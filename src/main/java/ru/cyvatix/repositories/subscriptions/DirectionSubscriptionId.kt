package ru.cyvatix.repositories.subscriptions

/** A direction subscription's id on the price-alert server. */
data class DirectionSubscriptionId(val value: String)

package ru.cyvatix.shared.region.domain

data class CountryIso(val code: String)

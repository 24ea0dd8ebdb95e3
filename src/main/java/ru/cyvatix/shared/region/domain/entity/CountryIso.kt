package ru.cyvatix.shared.region.domain.entity

data class CountryIso(val code: String)

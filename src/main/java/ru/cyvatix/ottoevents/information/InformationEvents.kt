package ru.cyvatix.ottoevents.information

// The airline information's bus events: a tap on one of its links, or a change of the search text.

class SiteClickedEvent(val url: String, val name: String)

class CheckInButtonClickedEvent(val url: String, val name: String)

class PhoneClickedEvent(val phone: String)

class FeedbackClickedEvent(val url: String, val name: String)

class BaggageClickedEvent(val url: String, val name: String)

class AnimalsClickedEvent(val url: String, val name: String)

class WikiClickedEvent(val url: String, val name: String)

class TypoClickedEvent(val name: String)

class SearchBarTextChangedEvent(val newText: String)

package com.calbelor.analytics

/** Something that happened in the hotels part that analytics hears of. */
interface AnalyticsEvent

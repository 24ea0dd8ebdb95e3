package com.calbelor.ui.screen.hotel.main.segment.amenities

/** What the amenities segment shows: the hotel's or its rooms' amenities. */
interface AmenitiesModel

/*
 * Which of three kinds a hotel offer is.
 */
package com.calbelor.sdk.model

enum class OfferType {
    DEFAULT,
    DISCOUNT,
    SPECIAL_OFFER,
}

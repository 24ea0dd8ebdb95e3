/*
 * Two sets of property types: a coarse set of four kinds, and a fuller set that matches the
 * server's types.
 */
package com.calbelor.api.model

object PropertyType {

    enum class Simple {
        HOTEL,
        HOSTEL,
        MOTEL,
        PROPERTY,
    }

    /** Named as the server's property types. */
    enum class Extended {
        OTHER,
        HOTEL,
        APARTHOTEL,
        RESORT,
        HOSTEL,
        MOTEL,
        APARTMENT,
        VILLA,
        GUEST_HOUSE,
    }
}

package cyvatix.flights.search.gatesdowngrade

/** The downgrade options in force; null (the start) while there are none. */
class GatesDowngradeRepositoryV1 {

    @Volatile
    var options: GatesDowngradeOptions? = null
}

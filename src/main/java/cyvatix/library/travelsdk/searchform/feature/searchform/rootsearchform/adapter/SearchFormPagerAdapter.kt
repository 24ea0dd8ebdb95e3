package cyvatix.library.travelsdk.searchform.feature.searchform.rootsearchform.adapter

/**
 * The pages of the search form: 1 the simple form, 2 the open-jaw (multi-city) form.
 */
object SearchFormPagerAdapter {
    const val PAGE_SIMPLE = 1
    const val PAGE_OPEN_JAW = 2

    /** Told when an outdated history search of page [page] is picked. */
    interface Callback {
        fun onOutdatedHistoryItemSelected(page: Int)
    }
}

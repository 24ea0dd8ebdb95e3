/*
 * Parcelable saved state of the search form that carries the view's super state plus one int, the
 * selected page, which starts at 1.
 */
package cyvatix.library.travelsdk.searchform.feature.searchform.rootsearchform.view

import android.os.Parcel
import android.os.Parcelable
import android.view.View

/** The search form's saved state: its selected page. */
class SearchViewSavedState : View.BaseSavedState {

    var selectedPage: Int = 1

    constructor(superState: Parcelable?) : super(superState)

    /**
     * Reads in the order writeToParcel wrote: the parent's state first, then the page.
     */
    private constructor(parcel: Parcel) : super(parcel) {
        selectedPage = parcel.readInt()
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        out.writeInt(selectedPage)
    }

    companion object CREATOR : Parcelable.Creator<SearchViewSavedState> {
        override fun createFromParcel(parcel: Parcel) = SearchViewSavedState(parcel)
        override fun newArray(size: Int) = arrayOfNulls<SearchViewSavedState>(size)
    }
}

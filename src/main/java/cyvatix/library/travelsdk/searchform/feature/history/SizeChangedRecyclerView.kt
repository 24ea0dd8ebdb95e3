package cyvatix.library.travelsdk.searchform.feature.history

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/** The history's list. */
class SizeChangedRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs)

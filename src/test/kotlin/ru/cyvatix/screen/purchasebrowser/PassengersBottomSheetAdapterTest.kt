/*
 * Checks binding and selection in the passenger adapter of the purchase browser's bottom sheet. It
 * uses a bare FrameLayout as the parent instead of a RecyclerView. The adapter, not the view
 * holder, holds the selection: a tap toggles the bound passenger in selectedPassengers. Rebinding
 * a holder to another position must therefore show that passenger's own check state.
 */
package ru.cyvatix.screen.purchasebrowser

import android.view.View
import android.widget.FrameLayout
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.cyvatix.core.R
import ru.cyvatix.db.objects.PersonalInfo
import ru.cyvatix.db.objects.PersonalInfo.DocumentType
import ru.cyvatix.screen.purchasebrowser.passengers.PassengersBottomSheetAdapter

@RunWith(RobolectricTestRunner::class)
class PassengersBottomSheetAdapterTest {

    private val parent = FrameLayout(RuntimeEnvironment.getApplication())
    private val anna = PersonalInfo("Anna", "Ivanova", DocumentType.PASSPORT, "1")
    private val boris = PersonalInfo("Boris", "Petrov", DocumentType.NONE, "2")

    @Test
    fun `rows show the name, the document and its icon, and a tap toggles the selection`() {
        val adapter = PassengersBottomSheetAdapter().apply { setPassengers(listOf(anna, boris)) }
        val holder = adapter.createViewHolder(parent, 0)

        adapter.bindViewHolder(holder, 0)
        // The name shows the last name first, then the first name.
        assertEquals("Ivanova Anna", holder.name.text.toString())
        assertEquals("Passport", holder.document.text.toString())
        // shadowOf gives the resource id the icon drawable was created from.
        assertEquals(R.drawable.ic_doc_passport, shadowOf(holder.icon.drawable).createdFromResId)

        holder.itemView.performClick()
        assertEquals(listOf(anna), adapter.selectedPassengers)
        holder.itemView.performClick()
        assertTrue(adapter.selectedPassengers.isEmpty())

        // DocumentType.NONE hides the document text and uses the travel passport icon.
        adapter.bindViewHolder(holder, 1)
        assertEquals(View.GONE, holder.document.visibility)
        assertEquals(R.drawable.ic_doc_travel_passport, shadowOf(holder.icon.drawable).createdFromResId)
    }

    @Test
    fun `a recycled row shows its own passenger's check`() {
        val adapter = PassengersBottomSheetAdapter().apply { setPassengers(listOf(anna, boris)) }
        val holder = adapter.createViewHolder(parent, 0)
        adapter.bindViewHolder(holder, 0)
        holder.itemView.performClick()

        // The holder that showed a checked "anna" is reused for "boris" and must come up
        // unchecked. Selections then add up in tap order.
        adapter.bindViewHolder(holder, 1)
        assertFalse(holder.checkBox.isChecked)
        holder.itemView.performClick()
        assertEquals(listOf(anna, boris), adapter.selectedPassengers)
    }
}

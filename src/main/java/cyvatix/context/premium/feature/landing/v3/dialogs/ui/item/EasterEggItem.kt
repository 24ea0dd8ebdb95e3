/*
 * Renders the page after the dialogs: on every bind it looks up the image and two texts in the
 * item's root by id and fills them from the model, resolving the texts through the view's
 * resources.
 */
package cyvatix.context.premium.feature.landing.v3.dialogs.ui.item

import android.widget.ImageView
import android.widget.TextView
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import cyvatix.common.ui.util.setImageModel
import cyvatix.context.premium.feature.landing.v3.dialogs.R
import cyvatix.context.premium.feature.landing.v3.dialogs.ui.model.EasterEggModel
import cyvatix.library.android.resource.get

/** The page after the dialogs. */
class EasterEggItem(private val model: EasterEggModel) : Item<GroupieViewHolder>() {
    override fun getLayout() = R.layout.item_premium_landing_dialog_easter_egg
    /**
     * The model is a data class, so an equal title, subtitle and image skip a rebind.
     */
    override fun hasSameContentAs(other: Item<*>) = other is EasterEggItem && other.model == model
    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val root = viewHolder.root
        root.findViewById<ImageView>(R.id.imageView).setImageModel(model.image)
        root.findViewById<TextView>(R.id.titleTextView).text = root.resources.get(model.title)
        root.findViewById<TextView>(R.id.subtitleTextView).text = root.resources.get(model.subtitle)
    }
}

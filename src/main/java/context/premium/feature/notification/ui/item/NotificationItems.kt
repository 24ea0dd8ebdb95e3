/*
 * Groupie items that draw the notification sections: a logo, a styled text, and clickable rows for
 * the payment method and the two button styles. isSameAs matches only by kind, so the list diff
 * treats any two items of one kind as the same entry and uses hasSameContentAs, which compares the
 * model or the text, to decide whether to rebind.
 */
package context.premium.feature.notification.ui.item

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import context.premium.feature.notification.R
import context.premium.feature.notification.ui.model.LogoModel
import context.premium.feature.notification.ui.model.TextContentModel
import cyvatix.common.ui.util.setImageModel
import cyvatix.library.android.resource.TextModel
import cyvatix.library.android.resource.get

class LogoItem(private val model: LogoModel) : Item<GroupieViewHolder>() {
    override fun getLayout() = R.layout.item_premium_notification_logo
    override fun isSameAs(other: Item<*>) = other is LogoItem
    override fun hasSameContentAs(other: Item<*>) = other is LogoItem && other.model == model

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val image = viewHolder.root.findViewById<ImageView>(R.id.logoImageView)
        val resources = viewHolder.root.resources
        // The params are changed and then set back on the view, which makes it lay itself out
        // again at the new size.
        image.layoutParams = image.layoutParams.apply {
            // FixedHeight sets only the height and leaves the width as the layout gives it; Square
            // sets both to one pixel size, so a 64dp dimension at density 2 gives 128 by 128.
            when (val size = model.iconSize) {
                is LogoModel.IconSize.FixedHeight -> height = resources.getDimensionPixelSize(size.heightRes)
                is LogoModel.IconSize.Square -> {
                    height = resources.getDimensionPixelSize(size.sizeRes)
                    width = height
                }
            }
        }
        image.setImageModel(model.iconImage)
    }
}

/** A text; the arguments of a resource text go through [formatArg] first. */
class TextItem(private val model: TextContentModel, private val formatArg: (Any?) -> Any?) : Item<GroupieViewHolder>() {
    override fun getLayout() = R.layout.item_premium_notification_text
    override fun isSameAs(other: Item<*>) = other is TextItem
    override fun hasSameContentAs(other: Item<*>) = other is TextItem && other.model == model

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val textView = viewHolder.root.findViewById<TextView>(R.id.textView)
        val text = model.text
        // A resource text is rebuilt with each format argument passed through formatArg, so a
        // non-string argument such as a MeasureMetric can become display text before it is
        // formatted.
        textView.text = when (text) {
            is TextModel.Raw -> text.text
            is TextModel.Res -> textView.resources.get(TextModel.Res(text.resId, text.formatArgs.map(formatArg)))
        }
        // The appearance is set on every bind because a reused view may still carry the other
        // style.
        TextViewCompat.setTextAppearance(
            textView,
            when (model.style) {
                TextContentModel.Style.TITLE -> androidx.appcompat.R.style.TextAppearance_AppCompat_Headline
                TextContentModel.Style.BODY -> androidx.appcompat.R.style.TextAppearance_AppCompat_Body1
            }
        )
    }
}

/** A clickable row with a text, for a payment method and the two buttons. */
abstract class ClickableTextItem(
    private val text: TextModel,
    private val onClick: () -> Unit,
) : Item<GroupieViewHolder>() {
    /**
     * Same identity only for the same concrete class, so payment rows and the two button kinds
     * never match one another.
     */
    override fun isSameAs(other: Item<*>) = other.javaClass == javaClass
    /**
     * Content compares the text only; the click callback is not part of it.
     */
    override fun hasSameContentAs(other: Item<*>) = other is ClickableTextItem && other.text == text

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val view = viewHolder.root.findViewById<TextView>(R.id.textView)
        view.text = view.resources.get(text)
        // Each bind sets a new listener, replacing the one a reused row still held.
        view.setOnClickListener { onClick() }
    }
}

class PaymentMethodItem(method: TextModel, onClick: () -> Unit) : ClickableTextItem(method, onClick) {
    override fun getLayout() = R.layout.item_premium_notification_payment_method
}

class PrimaryButtonItem(text: TextModel, onClick: () -> Unit) : ClickableTextItem(text, onClick) {
    override fun getLayout() = R.layout.item_premium_notification_primary_button
}

class SecondaryButtonItem(text: TextModel, onClick: () -> Unit) : ClickableTextItem(text, onClick) {
    override fun getLayout() = R.layout.item_premium_notification_secondary_button
}

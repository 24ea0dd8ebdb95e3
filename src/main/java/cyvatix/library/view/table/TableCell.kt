/*
 * Arranges a cell's children into the ordered sections of TableCell.LayoutParams.Section and adds
 * extra horizontal space around the label child. The base cell receives the section list and the
 * section weights, with LABEL alone weighted 1. It calls addChildSpaces for each child, and this
 * override picks the label's spacing according to whether the label is the first or last visible
 * child. Every child must declare a section, because the defaults here supply none.
 */
package cyvatix.library.view.table

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.annotation.AttrRes
import androidx.annotation.StyleRes
import cyvatix.library.view.table.base.BaseTableCell
import cyvatix.library.view.table.util.Spaces
import cyvatix.library.view.table.util.getIntOrNull
import cyvatix.library.view.table.util.isFirstVisible
import cyvatix.library.view.table.util.isLastVisible
import com.google.android.material.theme.overlay.MaterialThemeOverlay

/**
 * TableCell is a [ViewGroup] that arrange the child views with section defined by
 * [TableCell.LayoutParams.Section] and set up the space outside the label, if necessary.
 */
public open class TableCell @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = R.attr.tableCellStyle,
    @StyleRes defStyleRes: Int = R.style.Widget_Cyvatix_TableCell
) : BaseTableCell(
    MaterialThemeOverlay.wrap(context, attrs, defStyleAttr, defStyleRes),
    attrs,
    defStyleAttr,
    defStyleRes,
    LayoutParams.Section.values().toList()
) {

    /**
     * Start and end space added beside the label when a visible child sits on that side of it.
     */
    public val labelSpaces: Spaces

    /**
     * Used instead of labelSpaces on a side where the label is the first or last visible child.
     */
    public val labelGoneSpaces: Spaces

    init {
        this.context.obtainStyledAttributes(attrs, R.styleable.TableCell, defStyleAttr, defStyleRes)
            .run {
                labelSpaces = Spaces(
                    getDimensionPixelOffset(R.styleable.TableCell_labelSpaceStart, 0),
                    getDimensionPixelOffset(R.styleable.TableCell_labelSpaceEnd, 0),
                )
                labelGoneSpaces = Spaces(
                    getDimensionPixelOffset(R.styleable.TableCell_labelGoneSpaceStart, 0),
                    getDimensionPixelOffset(R.styleable.TableCell_labelGoneSpaceEnd, 0),
                )
                recycle()
            }
    }

    override fun addChildSpaces(view: View, spaces: Spaces) {
        when (getSection(view)) {
            LayoutParams.Section.LABEL -> {
                // Example: labelSpaces 16/16 and labelGoneSpaces 0/8. A label that is first
                // visible but not last adds 0 at the start and 16 at the end.
                spaces.start += view.takeIf { isFirstVisible(it) }
                    ?.let { labelGoneSpaces.start } ?: labelSpaces.start
                spaces.end += view.takeIf { isLastVisible(it) }
                    ?.let { labelGoneSpaces.end } ?: labelSpaces.end
            }
            else -> super.addChildSpaces(view, spaces)
        }
    }

    /**
     * Both checks must pass, so params without a section are replaced through the generate
     * methods.
     */
    override fun checkLayoutParams(p: ViewGroup.LayoutParams): Boolean =
        super.checkLayoutParams(p) && p is LayoutParams

    override fun generateLayoutParams(attrs: AttributeSet): LayoutParams =
        LayoutParams(context, attrs)

    /**
     * Returning null instead of building params means the framework cannot supply defaults. A
     * child added without TableCell.LayoutParams is rejected rather than placed in some section.
     */
    override fun generateDefaultLayoutParams(): LayoutParams? = null

    override fun generateLayoutParams(lp: ViewGroup.LayoutParams): LayoutParams? = null

    public class LayoutParams : BaseLayoutParams {

        override var section: Section

        public constructor(c: Context, attrs: AttributeSet) : super(c, attrs) {
            c.obtainStyledAttributes(attrs, R.styleable.TableCell_Layout).run {
                // The XML integer indexes Section.values(), so the enum order defines the
                // attribute mapping. A missing attribute fails immediately rather than falling
                // back to a default section.
                section = getIntOrNull(R.styleable.TableCell_Layout_layout_section)
                    ?.let { Section.values()[it] }
                    ?: throw IllegalStateException("A section must be set for the view")
                recycle()
            }
        }

        public constructor(
            width: Int,
            height: Int,
            section: Section,
            gravity: Int? = null
        ) : super(width, height, gravity) {
            this.section = section
        }

        /**
         * Declaration order is both the order passed to the base cell and the index used by the
         * XML attribute. Reordering the entries changes which section existing layouts select.
         */
        public enum class Section(
            override val weight: Float = 0F
        ) : BaseLayoutParams.Section {
            LEFT_SIDE(),
            LABEL(1F),
            RIGHT_ADDITION(),
            RIGHT_SIDE()
        }
    }
}

/*
 * Wraps a Material text view so that each line separator inside the text opens a paragraph
 * followed by a configurable vertical gap. The gap is a second separator carrying a
 * ParagraphSpacingSpan. setText removes any earlier gap separators and then inserts new ones, so
 * the displayed text always holds exactly one gap per inner separator. Creation reads padding and
 * a text appearance from XML. That text appearance, and any later one, supplies the custom
 * line-height and paragraph-spacing attributes through resolveTextAppearance.
 */
package cyvatix.common.ui.text

import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.util.AttributeSet
import androidx.annotation.Px
import androidx.annotation.StyleRes
import cyvatix.common.ui.R
import cyvatix.common.ui.text.style.ParagraphSpacingSpan
import com.google.android.material.textview.MaterialTextView

open class CyvatixTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle,
    defStyleRes: Int = R.style.Widget_Cyvatix_TextView,
) : MaterialTextView(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Gap height in pixels, passed to each ParagraphSpacingSpan. Reassigning text makes setText
     * strip the old gaps and lay out the current text again with the new value.
     */
    var paragraphSpacing: Int = 0
        set(value) {
            field = value
            text = text
        }

    /**
     * Returns the displayed text with every gap separator deleted, which gives back the text as it
     * was set.
     */
    open fun getTextWithoutParagraphSpacing() = removeParagraphSpacing(text)

    /**
     * Spacing already in the text is stripped before it is inserted again, so passing spaced text
     * back in does not double its gaps. With spacing of zero or below, spacing already in the
     * text is stripped and none is inserted.
     */
    override fun setText(text: CharSequence?, type: BufferType) {
        // A plain String with no spacing passes through unchanged, because it cannot carry a
        // ParagraphSpacingSpan.
        super.setText(
            (text?.takeIf { paragraphSpacing > 0 }
                ?.let { insertParagraphSpacing(removeParagraphSpacing(it), paragraphSpacing) }
                ?: (text as? Spanned)?.let(::removeParagraphSpacing)
                ?: text),
            type
        )
    }

    override fun setTextAppearance(resId: Int) {
        // Super applies the standard appearance attributes. resolveTextAppearance then reads the
        // custom attributes from the same style.
        super.setTextAppearance(resId)
        resolveTextAppearance(resId)
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so paragraphSpacing
     * is set to 0 before this block and keeps whatever value the XML resolves here.
     */
    init {
        obtainStyledAttributes(context, attrs, defStyleAttr, defStyleRes)
    }

    // insert spacing right after line separators except the one ending the text

    fun insertParagraphSpacing(text: CharSequence, @Px spacing: Int): SpannedString =
        SpannableStringBuilder(text).apply {

            // Worked example with a one-character separator: "a\nb\nc" has matches at 1 and 3. The
            // positions become 1 and 4, because each earlier insertion lengthens the text by one.
            // The result is "a\n\nb\n\nc".
            val newLinePattern = Regex(System.lineSeparator())

            // precalculate indices of insertion sites, shifted by the separators inserted before them
            val positions = newLinePattern.findAll(text)
                .mapIndexed { index, matchResult -> matchResult.range.last + index * System.lineSeparator().length }
                .toList()

            positions.forEach { startIndex ->

                val endIndex = startIndex + 1

                // a separator that ends the text gets no spacing
                if (endIndex < length) {

                    // Each gap gets its own span, built with the current lineHeight. This is why
                    // resolveTextAppearance sets lineHeight before paragraphSpacing.
                    val span = ParagraphSpacingSpan(
                        lineHeight = this@CyvatixTextView.lineHeight,
                        extraParagraphSpacing = spacing
                    )
                    // first line separator is used to start a new paragraph, another one to create a vertical gap
                    val newLineWithParagraphSpacing =
                        SpannableString(System.lineSeparator() + System.lineSeparator()).apply {
                            setSpan(
                                span,
                                System.lineSeparator().length, // cropping the first line separator
                                length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }

                    // Replaces the last character of the matched separator with the two
                    // separators, and only the second one carries the span.
                    replace(startIndex, endIndex, newLineWithParagraphSpacing)
                }

            }
        }.let(::SpannedString)

    /**
     * Deleting each span's full range removes only the inserted gap separators, because the spans
     * cover only those. For example, "a\n\nb" turns back into "a\nb".
     */
    fun removeParagraphSpacing(text: CharSequence): SpannedString =
        SpannableStringBuilder(text).apply {

            // Spans are looked up once on the builder. Each deletion shifts the ranges, but
            // getSpanStart and getSpanEnd still report positions that are current.
            val extraLineSpacingSpans = getSpans(0, length, ParagraphSpacingSpan::class.java)

            extraLineSpacingSpans.forEach { span ->
                delete(getSpanStart(span), getSpanEnd(span))
            }
        }.let(::SpannedString)

    /**
     * Defaults come from the view's style attributes and defStyleRes, so the view works even when
     * attrs is null.
     */
    private fun obtainStyledAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        context.obtainStyledAttributes(
            attrs, R.styleable.CyvatixTextView, defStyleAttr, defStyleRes
        ).apply {

            getResourceId(
                R.styleable.CyvatixTextView_android_textAppearance,
                NO_ID
            ).let(::resolveTextAppearance)

            // Top and bottom fall back to the padding already set. paddingVertical overrides both,
            // and padding overrides paddingVertical. Left and right keep their current values.
            var paddingTopValue = getDimensionPixelSize(
                R.styleable.CyvatixTextView_android_paddingTop, super.getPaddingTop()
            )
            var paddingBottomValue = getDimensionPixelSize(
                R.styleable.CyvatixTextView_android_paddingBottom, super.getPaddingBottom()
            )
            if (hasValue(R.styleable.CyvatixTextView_android_paddingVertical)) {
                val paddingVertical = getDimensionPixelSize(
                    R.styleable.CyvatixTextView_android_paddingVertical, 0
                )
                paddingTopValue = paddingVertical
                paddingBottomValue = paddingVertical
            }
            if (hasValue(R.styleable.CyvatixTextView_android_padding)) {
                val padding = getDimensionPixelSize(
                    R.styleable.CyvatixTextView_android_padding, 0
                )
                paddingTopValue = padding
                paddingBottomValue = padding
            }
            setPadding(
                paddingLeft, paddingTopValue, paddingRight, paddingBottomValue
            )

            // The TypedArray must be recycled once it is read.
            recycle()
        }
    }

    @SuppressLint("CustomViewStyleable")
    fun resolveTextAppearance(@StyleRes textAppearanceResId: Int) {
        context.obtainStyledAttributes(
            textAppearanceResId,
            R.styleable.CyvatixTextAppearance
        ).apply {
            if (hasValue(R.styleable.CyvatixTextAppearance_includeFontPadding2)) {
                includeFontPadding = getBoolean(R.styleable.CyvatixTextAppearance_includeFontPadding2, includeFontPadding)
            }
            if (hasValue(R.styleable.CyvatixTextAppearance_firstBaselineToTopHeight2)) {
                firstBaselineToTopHeight = getDimensionPixelSize(R.styleable.CyvatixTextAppearance_firstBaselineToTopHeight2, firstBaselineToTopHeight)
            }
            if (hasValue(R.styleable.CyvatixTextAppearance_lastBaselineToBottomHeight2)) {
                lastBaselineToBottomHeight = getDimensionPixelSize(R.styleable.CyvatixTextAppearance_lastBaselineToBottomHeight2, lastBaselineToBottomHeight)
            }
            if (hasValue(R.styleable.CyvatixTextAppearance_lineHeight2)) {
                lineHeight = getDimensionPixelSize(R.styleable.CyvatixTextAppearance_lineHeight2, lineHeight)
            }
            if (hasValue(R.styleable.CyvatixTextAppearance_paragraphSpacing)) {
                paragraphSpacing = getDimensionPixelSize(R.styleable.CyvatixTextAppearance_paragraphSpacing, paragraphSpacing)
            }
            // The TypedArray must be recycled once it is read.
            recycle()
        }
    }
}

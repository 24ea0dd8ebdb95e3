/*
 * Extends the Material text input layout with per-state hints, an optional input mask, a read-only
 * mode, sized icons and a restyled filled box. Hint, mask and padding state is kept in private
 * fields and pushed onto the attached EditText whenever it changes or the EditText is added. Text
 * and focus events from the EditText come back through a TextWatcher and a global focus listener;
 * these rebuild the hint and install or remove the mask watcher. The mask watcher is attached only
 * while the field is focused or has text and no placeholder text is set; otherwise the bare user
 * input stays in the field. The whole configuration, including the text and the mask, is saved
 * into and restored from a custom SavedState.
 */
package cyvatix.common.ui.input

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import android.text.Editable
import android.text.InputType
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.doAfterTextChanged
import androidx.customview.view.AbsSavedState

import cyvatix.common.ui.R
import cyvatix.common.ui.input.text.formattedInput
import cyvatix.common.ui.input.text.input
import cyvatix.common.ui.input.text.style.InputSpan
import cyvatix.common.ui.input.text.style.MaskSpan
import cyvatix.library.android.view.text.isInputAllCaps
import cyvatix.library.android.view.text.setOnSelectionChangedListener

import com.google.android.material.R as MaterialR
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.theme.overlay.MaterialThemeOverlay

import java.lang.reflect.Field
import java.lang.reflect.Method

import ru.tinkoff.decoro.Mask
import ru.tinkoff.decoro.MaskImpl
import ru.tinkoff.decoro.parser.CharacterSlotsParser
import ru.tinkoff.decoro.parser.SlotsParser
import ru.tinkoff.decoro.watchers.FormatWatcher
import ru.tinkoff.decoro.watchers.MaskFormatWatcher

open class CyvatixTextInputLayout(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = MaterialR.attr.textInputStyle,
  defStyleRes: Int = R.style.Widget_Cyvatix_TextInputLayout_Medium
) : TextInputLayout(MaterialThemeOverlay.wrap(context, attrs, defStyleAttr, defStyleRes), attrs, defStyleAttr) {

  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, MaterialR.attr.textInputStyle)

  /**
   * Hint used whenever no state-specific hint is set; setHint writes here instead of passing the
   * text straight to the superclass.
   */
  var defaultHint: CharSequence? = null

  /**
   * Shown instead of defaultHint while the field is unfocused and holds text, and only if the
   * layout's hint is enabled.
   */
  var filledHint: CharSequence? = null
    set(value) {
      field = value
      invalidateHint()
    }

  /**
   * Shown instead of defaultHint while the EditText has focus.
   */
  var focusedHint: CharSequence? = null
    set(value) {
      field = value
      invalidateHint()
    }

  /**
   * Holds the active mask; it is non-null exactly while a mask is set, whether or not it is
   * currently installed on the EditText.
   */
  var formatWatcher: MaskFormatWatcher? = null

  /**
   * The getter reports the EditText's laid-out height, which is 0 before the first layout pass,
   * and falls back to the stored value only while no EditText is attached. The setter sizes both
   * the EditText and its direct parent, so the box and the field grow together.
   */
  var inputHeight: Int
    get() {
      val editText = editText
      return if (editText != null) {
        editText.height
      } else {
        internalInputHeight
      }
    }
    set(value) {
      internalInputHeight = value

      val editText = editText
      if (editText != null) {
        val layoutParams = editText.layoutParams
        layoutParams.height = value
        editText.layoutParams = layoutParams
      }
      val parent = editText?.parent as? ViewGroup
      if (parent != null) {
        val layoutParams = parent.layoutParams
        layoutParams.height = value
        parent.layoutParams = layoutParams
      }
    }

  /**
   * Applied to an EditText as it is added when non-zero; 0 means the XML height is kept.
   */
  private var internalInputHeight = 0

  /**
   * Remembers the real input type while the field is read-only and its EditText carries TYPE_NULL,
   * so setEditTextEditable can put it back.
   */
  private var internalInputType = 0

  /**
   * Padding the EditText had when it was added; used when the hint sits inside the EditText
   * instead of floating.
   */
  private var paddingTopEditText: Int? = null

  private var paddingBottomEditText: Int? = null

  private var internalIsInputAllCaps: Boolean = false

  /**
   * Snapshot taken in beforeTextChanged; compared after the change so that setting identical text
   * does not clear the error.
   */
  private var textBeforeChange: String? = null

  /**
   * Top padding used for the EditText while the layout draws the floating hint; null falls back to
   * this layout's own top padding.
   */
  var paddingTopHint: Int? = null
    set(value) {
      field = value
      invalidateHint()
    }

  var paddingBottomHint: Int? = null
    set(value) {
      field = value
      invalidateHint()
    }

  /**
   * While read-only the EditText holds TYPE_NULL, so the getter returns the remembered type
   * instead of the live one.
   */
  var inputType: Int
    get() {
      return if (isEditable) {
        editText?.inputType
      } else {
        null
      } ?: internalInputType
    }
    set(value) {
      internalInputType = value
      if (isEditable) {
        editText?.inputType = value
        // Going through the mask setter re-applies the original mask to the current input after
        // the type change.
        mask = formatWatcher?.maskOriginal
      }
    }

  var isAllCaps: Boolean
    get() = editText?.isInputAllCaps ?: internalIsInputAllCaps
    set(value) {
      internalIsInputAllCaps = value
      editText?.isInputAllCaps = value
    }

  /**
   * The setter has three cases: null removes and drops the watcher, a new mask on an existing
   * watcher is swapped in keeping the current input, and otherwise a new watcher is created and
   * installed if install's conditions allow.
   */
  var mask: Mask?
    get() = formatWatcher?.mask
    set(value) {
      value?.setShowingEmptySlots(true)
      value?.setInputWithoutSpots(true)

      when {
        value == null -> {
          formatWatcher?.let {
            formatWatcher = null
            it.remove()
          }
        }

        formatWatcher != null -> {
          formatWatcher?.setMask(value, editText?.text.input())
        }

        else -> {
          val formatWatcher = MaskFormatWatcher(value)
          this.formatWatcher = formatWatcher

          formatWatcher.install()
        }
      }
    }

  /**
   * Minimum icon height in pixels, for example 96 at a display density of 2.0.
   */
  var lineHeight: Int = 48.dp
    set(value) {
      field = value
      // Re-running the iconSize setter resizes all icons against the new line height.
      iconSize = iconSize
    }

  /**
   * The equality check avoids resetting the input type and mask when the value does not change.
   */
  var isEditable: Boolean = true
    set(value) {
      if (field == value) {
        return
      }
      field = value
      setEditTextEditable(editable = value)
    }

  var iconGravityVertical: VerticalGravity = VerticalGravity.MIDDLE
    set(value) {
      if (field == value) return
      field = value

      startIconView?.setVerticalGravity(value)
      endIconView?.setVerticalGravity(value)
      errorIconView?.setVerticalGravity(value)
    }

  var iconSize = 24.dp
    set(value) {
      field = value

      startIconView?.setSize(value)
      endIconView?.setSize(value)
      errorIconView?.setSize(value)
    }

  /**
   * When true, any edit that changes the text clears the error.
   */
  var isResetErrorOnInput = true

  // Private members of TextInputLayout, accessed via reflection
  private val boxUnderline = getDeclaredField("boxUnderline")
  private val canDrawStroke = getDeclaredMethod("canDrawStroke")
  private val boxStrokeWidthPx = getDeclaredField("boxStrokeWidthPx")
  private val boxStrokeColor = getDeclaredField("boxStrokeColor")
  private val drawableCallback = DrawableCallback()

  /**
   * Read inside posted callbacks so that a callback queued under HOLD_END does nothing once the
   * mode has been switched back.
   */
  private var cursorMode = CursorMode.ARBITRARY

  /**
   * Each property is assigned through its setter, so hints, icons and the mask are applied right
   * away; the current property values serve as defaults for missing attributes.
   */
  private fun obtainStyledAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
    val array = context.obtainStyledAttributes(attrs, R.styleable.CyvatixTextInputLayout, defStyleAttr, defStyleRes)
    inputHeight = array.getDimensionPixelSize(R.styleable.CyvatixTextInputLayout_inputHeight, inputHeight)
    lineHeight = array.getDimensionPixelSize(R.styleable.CyvatixTextInputLayout_lineHeight, lineHeight)
    if (array.hasValue(R.styleable.CyvatixTextInputLayout_paddingTopHint)) {
      paddingTopHint = array.getDimensionPixelSize(R.styleable.CyvatixTextInputLayout_paddingTopHint, 0)
    }
    if (array.hasValue(R.styleable.CyvatixTextInputLayout_paddingBottomHint)) {
      paddingBottomHint = array.getDimensionPixelSize(R.styleable.CyvatixTextInputLayout_paddingBottomHint, 0)
    }
    focusedHint = array.getString(R.styleable.CyvatixTextInputLayout_focusedHint)
    filledHint = array.getString(R.styleable.CyvatixTextInputLayout_filledHint)
    isAllCaps = array.getBoolean(R.styleable.CyvatixTextInputLayout_allCaps, isAllCaps)
    isEditable = array.getBoolean(R.styleable.CyvatixTextInputLayout_editable, isEditable)
    // The attribute's integer is used directly as an index into VerticalGravity, so its values
    // must follow the enum's order.
    iconGravityVertical = VerticalGravity.values()[
      array.getInt(R.styleable.CyvatixTextInputLayout_iconGravityVertical, iconGravityVertical.ordinal)
    ]
    iconSize = array.getDimensionPixelSize(R.styleable.CyvatixTextInputLayout_iconSize, iconSize)
    isResetErrorOnInput = array.getBoolean(R.styleable.CyvatixTextInputLayout_resetErrorOnInput, isResetErrorOnInput)
    val rawMask = array.getString(R.styleable.CyvatixTextInputLayout_mask)
    val decorationChars = array.getString(R.styleable.CyvatixTextInputLayout_decorationChars)
    val maskPlaceholder = array.getString(R.styleable.CyvatixTextInputLayout_maskPlaceholder)
    val slotsParser = array.getString(R.styleable.CyvatixTextInputLayout_slotsParser)
    // The mask is left out in the layout editor preview.
    if (!isInEditMode) {
      mask = createMask(rawMask, decorationChars, maskPlaceholder, slotsParser)
    }
    array.recycle()
  }

  private fun getBoxBackgroundDrawable(): MaterialShapeDrawable? {
    return editText?.background as? MaterialShapeDrawable
  }

  @SuppressLint("ClickableViewAccessibility")
  override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
    // Only EditText children are configured here; other children just go to the superclass.
    val isEditText = child is EditText

    // The height has to be set on the params before super.addView places the child.
    if (isEditText && internalInputHeight != 0) {
      params.height = internalInputHeight
    }
    super.addView(child, index, params)

    if (isEditText) {
      (child as EditText).apply {
        // The EditText's own state is saved inside this layout's SavedState, so its automatic
        // saving is turned off.
        isSaveEnabled = false
        paddingTopEditText = paddingTop
        paddingBottomEditText = paddingBottom
        // Input type flows one way or the other: a type already set on the layout wins, otherwise
        // the EditText's XML type is adopted.
        if (internalInputType != 0) {
          inputType = internalInputType
        } else {
          internalInputType = child.inputType
        }

        addTextChangedListener(
          object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
              onEditTextBeforeTextChanged(text)
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
              // Not used.
            }

            override fun afterTextChanged(s: Editable?) {
              onEditTextAfterTextChanged(s)
            }
          }
        )
      }

      // These steps push the settings that may have been made before any EditText existed onto the
      // new one.
      invalidateHint()
      formatWatcher?.install()
      child.isInputAllCaps = internalIsInputAllCaps
      setEditTextEditable(isEditable)
      onApplyBoxBackgroundMode()
    }
  }

  /**
   * Runs after every text change: it rebuilds the hint, keeps the mask watcher in step with focus
   * and content, recolors an input that shows only the mask, and may clear the error.
   */
  @Suppress("MagicNumber")
  private fun onEditTextAfterTextChanged(editable: Editable?) {
    invalidateHint()
    val formatWatcher = formatWatcher
    if (formatWatcher?.isInstalled == true) {
      // An unfocused field with no user input does not keep the mask, so the empty template is not
      // left on screen.
      if (editText?.isFocused != true && mask?.hasUserInput() != true) {
        formatWatcher.remove()

        val editText = editText
        var textWatcher: TextWatcher? = null
        // Detaches itself on the next text change
        textWatcher = editText?.doAfterTextChanged {
          editText?.removeTextChangedListener(textWatcher)
        }
      } else if (!editable.isNullOrEmpty() && editable.toString() == mask.toString()) {
        val mask = requireNotNull(mask)
        editable.removeSpanByType(InputSpan::class.java)
        editable.removeSpanByType(MaskSpan::class.java)

        if (mask.initialInputPosition != 0) {
          val text = mask.toUnformattedString(false)
          editable.setSpan(InputSpan(text), 0, mask.initialInputPosition, SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        if (mask.initialInputPosition != editable.length) {
          editable.setSpan(
            MaskSpan(maskColor),
            mask.initialInputPosition,
            editable.length,
            SPAN_EXCLUSIVE_EXCLUSIVE
          )
        }

        // Keeps the cursor after the typed part so new input fills the mask slots in order.
        editText?.setCursorMode(CursorMode.HOLD_END)
      }
    } else {
      // Reinstalls the watcher after text arrives while it was detached; install itself checks
      // focus, content and placeholder text.
      formatWatcher?.install()
    }

    // For example text "12" replaced by "12" keeps the error, while "12" to "123" clears it.
    if (isResetErrorOnInput && textBeforeChange != editable.toString()) {
      error = null
    }
  }

  /**
   * Saves the EditText's state along with the layout's fields; the text is stored as the bare
   * input without mask decoration.
   */
  override fun onSaveInstanceState(): Parcelable? {
    val state = SavedState(requireNotNull(super.onSaveInstanceState()))
    state.isEnabled = isEnabled
    state.focusedHint = focusedHint
    state.filledHint = filledHint
    state.defaultHint = defaultHint
    state.editTextState = editText?.onSaveInstanceState()
    state.inputType = inputType
    state.text = editText?.text.input()
    state.selectionStart = editText?.selectionStart ?: 0
    state.selectionEnd = editText?.selectionEnd ?: 0
    state.isAllCaps = isAllCaps
    state.isEditable = isEditable
    state.isFocused = editText?.isFocused ?: false
    state.error = error
    state.isResetErrorOnInput = isResetErrorOnInput
    state.mask = formatWatcher?.maskOriginal
    state.isCounterEnabled = isCounterEnabled
    state.counterMaxLength = counterMaxLength
    return state
  }

  override fun onRestoreInstanceState(state: Parcelable?) {
    if (state !is SavedState) {
      super.onRestoreInstanceState(state)
      return
    }
    // The restore order matters: the mask must be set before setText so the text passes through
    // the watcher, and the error is set after setText because that text change would clear it when
    // isResetErrorOnInput is true.
    super.onRestoreInstanceState(state.superState)

    editText?.onRestoreInstanceState(state.editTextState)
    inputType = state.inputType
    isAllCaps = state.isAllCaps
    isEditable = state.isEditable
    if (state.isFocused) {
      editText?.requestFocus()
    }
    mask = state.mask
    editText?.setText(state.text)
    editText?.setSelection(state.selectionStart, state.selectionEnd)
    isResetErrorOnInput = state.isResetErrorOnInput
    error = state.error
    isCounterEnabled = state.isCounterEnabled
    counterMaxLength = state.counterMaxLength
    defaultHint = state.defaultHint
    filledHint = state.filledHint
    focusedHint = state.focusedHint
    isEnabled = state.isEnabled
  }

  /**
   * Disabling also drops any error.
   */
  override fun setEnabled(enabled: Boolean) {
    if (!enabled) {
      error = null
    }
    super.setEnabled(enabled)
  }

  override fun setHintEnabled(enabled: Boolean) {
    super.setHintEnabled(enabled)
    invalidateHint()
  }

  /**
   * While the floating hint is disabled, invalidateHint puts the hint on the EditText, so it is
   * read from there.
   */
  override fun getHint(): CharSequence? {
    return if (isHintEnabled) {
      super.getHint()
    } else {
      editText?.hint
    }
  }

  /**
   * The text is only recorded here; invalidateHint decides where and in which form it is shown.
   */
  override fun setHint(hint: CharSequence?) {
    defaultHint = hint
    invalidateHint()
  }

  /**
   * Picks the hint for the current focus and content, then shows it either as the floating hint
   * with hint padding or as the EditText's own hint with its original padding. Example:
   * defaultHint "Name", focusedHint "Your name"; focused gives "Your name" floating; unfocused and
   * empty gives "Name"; read-only and empty puts "Name" inside the EditText.
   */
  private fun invalidateHint() {
    val newHint = if (editText?.isFocused == true) {
      // When focused with the floating hint disabled and placeholder text present, no hint is
      // shown, so it does not overlap the placeholder.
      if (isHintEnabled || placeholderText.isNullOrEmpty()) {
        focusedHint ?: defaultHint
      } else {
        null
      }
    } else {
      if (editText?.text.isNullOrEmpty()) {
        defaultHint
      } else if (isHintEnabled) {
        filledHint ?: defaultHint
      } else {
        null
      }
    }

    // A read-only field only floats its hint when it has text; an empty read-only field shows the
    // hint inside the EditText.
    if (isHintEnabled && !newHint.isNullOrEmpty() && ((isEditable) || (!isEditable && !editText?.text.isNullOrEmpty()))) {
      editText?.hint = null
      editText?.run {
        setPadding(
          paddingLeft,
          paddingTopHint ?: this@CyvatixTextInputLayout.paddingTop,
          paddingRight,
          paddingBottomHint ?: this@CyvatixTextInputLayout.paddingBottom
        )
      }
      super.setHint(newHint)
    } else {
      super.setHint(null)
      editText?.run {
        setPadding(
          paddingLeft,
          paddingTopEditText ?: this@CyvatixTextInputLayout.paddingTop,
          paddingRight,
          paddingBottomEditText ?: this@CyvatixTextInputLayout.paddingBottom
        )
      }
      editText?.hint = newHint
    }
  }

  override fun setPlaceholderText(placeholderText: CharSequence?) {
    // Clearing also detaches the placeholder view from its parent and re-allows the mask; setting
    // placeholder text removes the mask, since install refuses to run while placeholder text is
    // present.
    if (placeholderText.isNullOrEmpty()) {
      placeholderTextView?.let {
        super.setPlaceholderText(placeholderText)
        (it.parent as? ViewGroup)?.removeView(it)
      }
      formatWatcher?.install()
    } else {
      super.setPlaceholderText(placeholderText)
      if (placeholderTextView != null) {
        if (placeholderTextColor != null) {
          placeholderTextView?.setTextColor(placeholderTextColor)
        } else {
          // Without a configured placeholder color the placeholder text is drawn transparent.
          placeholderTextView?.setTextColor(Color.TRANSPARENT)
        }
      }
      formatWatcher?.remove()
    }
  }

  override fun setCounterEnabled(enabled: Boolean) {
    if (!enabled) {
      // Turning the counter off also resets its limit to 0.
      counterMaxLength = 0
    }
    super.setCounterEnabled(enabled)
  }

  override fun setErrorEnabled(enabled: Boolean) {
    errorFrame?.visibility = if (enabled) View.GONE else View.VISIBLE
    super.setErrorEnabled(enabled)

    errorFrame?.visibility = if (enabled) View.GONE else View.VISIBLE
  }

  override fun setError(error: CharSequence?) {
    // An empty message becomes a single space, which still reaches the superclass as error text;
    // since it is blank, the error frame is then hidden, so the field shows the error state
    // without any message line.
    val errorWithPadding = if (error?.isEmpty() == true) {
      " "
    } else {
      error
    }

    super.setError(errorWithPadding)

    // Null switches error display off entirely.
    if (errorWithPadding == null) {
      isErrorEnabled = false
    }

    errorFrame?.visibility = if (isErrorEnabled && this.error?.isBlank() == true) {
      View.GONE
    } else {
      View.VISIBLE
    }
  }

  override fun setBoxBackgroundMode(boxBackgroundMode: Int) {
    // Calls with the current mode are ignored; the box is restyled only once an EditText exists,
    // and addView restyles it otherwise.
    if (boxBackgroundMode == this.boxBackgroundMode) return
    super.setBoxBackgroundMode(boxBackgroundMode)
    if (editText != null) {
      onApplyBoxBackgroundMode()
    }
  }

  /**
   * A read-only, unfocused field forwards a finished tap as a click on the EditText; the event is
   * still passed to the superclass and not intercepted here.
   */
  override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
    editText?.let {
      if (!isEditable && !it.isFocused && event.action == MotionEvent.ACTION_UP) {
        it.performClick()
      }
    }

    return super.onInterceptTouchEvent(event)
  }

  /**
   * While read-only every key is swallowed except back, tab and enter, so navigation and dismissal
   * still work.
   */
  override fun dispatchKeyEvent(event: KeyEvent): Boolean {
    val keyCode = event.keyCode
    return if (isEditable
      || keyCode == KeyEvent.KEYCODE_BACK
      || keyCode == KeyEvent.KEYCODE_TAB
      || keyCode == KeyEvent.KEYCODE_ENTER
    ) {
      super.dispatchKeyEvent(event)
    } else {
      true
    }
  }

  /**
   * These icon and placeholder views are looked up by their Material ids on every access and are
   * null when the superclass has not created them.
   */
  private val placeholderTextView: AppCompatTextView?
    get() = findViewById(com.google.android.material.R.id.textinput_placeholder)
  private val startIconView: AppCompatImageButton?
    get() = findViewById(com.google.android.material.R.id.text_input_start_icon)
  private val endIconView: AppCompatImageButton?
    get() = findViewById(com.google.android.material.R.id.text_input_end_icon)
  private val errorIconView: AppCompatImageButton?
    get() = findViewById(com.google.android.material.R.id.text_input_error_icon)

  /**
   * The container two levels above the error text view; its visibility is toggled to hide or show
   * the whole error line.
   */
  private val errorFrame: ViewGroup?
    get() = findViewById<AppCompatTextView?>(com.google.android.material.R.id.textinput_error)?.parent?.parent as? ViewGroup

  /**
   * Only focus moves into or out of this EditText matter. The keyboard is shown or hidden only
   * when focus crosses between a text-typed EditText and anything else; EditTexts with input type
   * 0, including read-only ones set to TYPE_NULL, count as not typed. A move between two typed
   * fields leaves the keyboard alone.
   */
  private val globalFocusChangeListener = ViewTreeObserver.OnGlobalFocusChangeListener { oldFocus: View?, newFocus: View? ->
    if (oldFocus == editText || newFocus == editText) {
      val hasFocus = newFocus == editText

      onEditTextFocusChanged(hasFocus)

      val oldFocusIsEditText = oldFocus is EditText && oldFocus.inputType != 0
      val newFocusIsEditText = newFocus is EditText && newFocus.inputType != 0
      if (oldFocusIsEditText != newFocusIsEditText) {
        if (hasFocus && newFocusIsEditText) {
          // Posted so the request runs after the focus change has been processed.
          newFocus?.postOnAnimation { inputMethodManager?.showSoftInput(editText, 0) }
        } else {
          inputMethodManager?.hideSoftInputFromWindow(windowToken, 0)
        }
      }
    }
  }

  private val inputMethodManager by lazy {
    context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
  }

  /**
   * Runs after the superclass constructor and after the property initializers above it.
   */
  init {
    obtainStyledAttributes(context, attrs, defStyleAttr, defStyleRes)
    startIconView?.configureIconView()
    endIconView?.configureIconView()
    errorIconView?.configureIconView()
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // The focus listener is registered only while attached and removed before detaching, so the
    // tree observer keeps no reference afterwards.
    viewTreeObserver.addOnGlobalFocusChangeListener(globalFocusChangeListener)
  }

  override fun onDetachedFromWindow() {
    viewTreeObserver.removeOnGlobalFocusChangeListener(globalFocusChangeListener)
    super.onDetachedFromWindow()
  }

  /**
   * On blur the mask stays only if the user typed into it.
   */
  private fun onEditTextFocusChanged(hasFocus: Boolean) {
    invalidateHint()
    if (hasFocus) {
      formatWatcher?.install()
    } else if (mask?.hasUserInput() != true) {
      formatWatcher?.remove()
    }
  }

  private fun onEditTextBeforeTextChanged(text: CharSequence?) {
    textBeforeChange = text.toString()
  }

  /**
   * Returns null when no mask is given or when a named parser class cannot be built. A named
   * parser class is tried first with a String constructor taking the decoration chars, then with a
   * no-argument constructor; with no class name CharacterSlotsParser is used. Only the first
   * character of the placeholder is used.
   */
  private fun createMask(
    rawMask: String?,
    decorationChars: String?,
    placeholder: String?,
    slotsParser: String?
  ): Mask? {
    if (rawMask.isNullOrEmpty()) {
      return null
    }

    val parser = slotsParser
      ?.takeIf(String::isNotEmpty)
      ?.let { className ->
        // Slip mended: inside recoverCatching `it` is the failure, so the class name is named.
        runCatching { Class.forName(className).getDeclaredConstructor(String::class.java).newInstance(decorationChars ?: "") as SlotsParser }
          .recoverCatching { Class.forName(className).newInstance() as SlotsParser }
          .getOrNull() ?: return null
      } ?: CharacterSlotsParser(decorationChars ?: "")

    return MaskImpl(parser.parseSlots(rawMask), true).apply {
      if (placeholder != null) {
        setPlaceholder(placeholder.first())
      }
    }
  }

  /**
   * The placeholder color for the EditText's current drawable state, or transparent when none is
   * set.
   */
  private val maskColor: Int
    get() = placeholderTextColor?.getColorForState(editText?.drawableState, Color.TRANSPARENT) ?: Color.TRANSPARENT

  /**
   * Switches between the stored input type and TYPE_NULL, re-applies the mask and shows or hides
   * the keyboard if the field is focused.
   */
  private fun setEditTextEditable(editable: Boolean) {
    val editText = editText ?: return
    val maskOriginal = formatWatcher?.maskOriginal

    // An ellipsized field with input type 0 and no mask is left untouched.
    if (editText.ellipsize != null && editText.inputType == 0 && mask == null && maskOriginal == null) {
      return
    }

    if (editable) {
      editText.inputType = internalInputType
      mask = formatWatcher?.maskOriginal
      if (editText.isFocused) {
        inputMethodManager?.showSoftInput(editText, 0)
      }
    } else {
      // The live type is stored first so turning editability back on restores it.
      internalInputType = editText.inputType
      editText.inputType = InputType.TYPE_NULL
      mask = formatWatcher?.maskOriginal
      if (editText.isFocused) {
        inputMethodManager?.hideSoftInputFromWindow(windowToken, 0)
      }
    }
    invalidateHint()
  }

  /**
   * Only for the filled box: the underline is removed via reflection, and this layout's callback
   * is attached to the EditText's background, so each invalidation re-applies the stroke.
   */
  private fun onApplyBoxBackgroundMode() {
    if (boxBackgroundMode != BOX_BACKGROUND_FILLED) {
      return
    }

    boxUnderline?.set(this, null)

    val background = getBoxBackgroundDrawable()
    if (background != null) {
      background.callback = drawableCallback
      drawableCallback.invalidateDrawable(background)
    }
  }

  /**
   * Draws the stroke only when the field is enabled and the superclass's canDrawStroke returns
   * true; if that method could not be found no stroke is set.
   */
  private fun applyBoxAttributes(shape: MaterialShapeDrawable) {
    val isFocused = canDrawStroke?.invoke(this) as? Boolean ?: false
    if (isEnabled && isFocused) {
      val strokeWidth = boxStrokeWidthPx?.getInt(this)?.toFloat() ?: 0f
      val strokeColor = boxStrokeColor?.getInt(this) ?: 0
      shape.setStroke(strokeWidth, strokeColor)
    }
  }

  private fun AppCompatImageButton.configureIconView() {
    scaleType = ImageView.ScaleType.FIT_CENTER
    background = null
  }

  /**
   * Looks the name up on TextInputLayout itself and returns null on any failure instead of
   * throwing.
   */
  private fun getDeclaredField(name: String): Field? {
    return try {
      val field = TextInputLayout::class.java.getDeclaredField(name)
      field.isAccessible = true
      field
    } catch (ignore: Throwable) {
      null
    }
  }

  private fun getDeclaredMethod(name: String, vararg parameterTypes: Class<*>): Method? {
    return try {
      val method = TextInputLayout::class.java.getDeclaredMethod(name, *parameterTypes)
      method.isAccessible = true
      method
    } catch (ignore: Throwable) {
      null
    }
  }

  /**
   * Only FrameLayout and LinearLayout params carry gravity; other params read as 0 and ignore
   * writes.
   */
  private var ViewGroup.LayoutParams.gravity: Int
    get() {
      return when (this) {
        is FrameLayout.LayoutParams -> gravity
        is LinearLayout.LayoutParams -> gravity
        else -> 0
      }
    }
    set(value) {
      when (this) {
        is FrameLayout.LayoutParams -> gravity = value
        is LinearLayout.LayoutParams -> gravity = value
      }
    }

  private fun AppCompatImageButton.setVerticalGravity(gravity: VerticalGravity) {
    val layoutParams = this.layoutParams
    layoutParams.gravity = when (gravity) {
      VerticalGravity.TOP -> {
        layoutParams.gravity xor Gravity.CENTER_VERTICAL or Gravity.TOP
      }

      VerticalGravity.MIDDLE -> {
        layoutParams.gravity xor Gravity.TOP or Gravity.CENTER_VERTICAL
      }
    }
    this.layoutParams = layoutParams
  }

  /**
   * The button is enlarged to at least its minimum width and the line height, and the icon is
   * centered by padding. Example: size 48, minimumWidth 96 and lineHeight 96 give a 96 by 96
   * button with 24 padding on each side.
   */
  private fun AppCompatImageButton.setSize(size: Int) {
    val width = size.coerceAtLeast(minimumWidth)
    val height = size.coerceAtLeast(lineHeight)

    val layoutParams = this.layoutParams
    layoutParams.width = width
    layoutParams.height = height
    this.layoutParams = layoutParams

    val horizontalPadding = (width - size) / 2
    val verticalPadding = (height - size) / 2

    setPadding(
      horizontalPadding,
      verticalPadding,
      horizontalPadding,
      verticalPadding
    )
  }

  @Suppress("MagicNumber")
  private fun EditText.setCursorMode(cursorMode: CursorMode) {
    this@CyvatixTextInputLayout.cursorMode = cursorMode
    when (cursorMode) {
      CursorMode.ARBITRARY -> {
        text.setOnSelectionChangedListener(null)
      }

      CursorMode.HOLD_END -> {
        text.setOnSelectionChangedListener { _, _, _, _, _ ->
          postOnAnimation {
            if (this@CyvatixTextInputLayout.cursorMode == CursorMode.HOLD_END) {
              setSelection(text.formattedInput().length)
            }
          }
        }
      }
    }
  }

  /**
   * Installs only when no placeholder text is set, the field is focused or has text, and the
   * watcher is not already installed. The input is read before installing and then passed to
   * refreshMask.
   */
  private fun FormatWatcher.install() {
    val editText = editText ?: return
    if (placeholderText.isNullOrEmpty() && (editText.isFocused || !editText.text.isNullOrEmpty()) && !isInstalled) {
      val selectionEnd = editText.text.input()

      installOn(editText)
      refreshMask(selectionEnd)

      editText.setCursorMode(CursorMode.HOLD_END)
    }
  }

  /**
   * Keeps only the bare user input, or empties the field if there was none, and puts the cursor at
   * the end.
   */
  private fun FormatWatcher.remove() {
    val editText = editText ?: return
    if (isInstalled) {
      val savedText = if (mask.hasUserInput()) editText.text.input() else null
      removeFromTextView()
      editText.setText(savedText)
      editText.setCursorMode(CursorMode.ARBITRARY)
      editText.setSelection(editText.text.length)
    }
  }

  private fun Editable.removeSpanByType(type: Class<*>) {
    getSpans(0, length, type)
      .forEach { span -> removeSpan(span) }
  }

  @Suppress("MagicNumber")
  private val Int.dp: Int get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toFloat(), resources.displayMetrics).toInt()

  enum class VerticalGravity {
    TOP,
    MIDDLE
  }

  enum class CursorMode {
    ARBITRARY,
    HOLD_END
  }

  /**
   * isEnable guards against recursion: setStroke invalidates the drawable, which calls
   * invalidateDrawable again.
   */
  inner class DrawableCallback : Drawable.Callback {
    var isEnable = true

    override fun invalidateDrawable(drawable: Drawable) {
      if (isEnable && drawable is MaterialShapeDrawable) {
        isEnable = false
        applyBoxAttributes(drawable)
        isEnable = true
      }

      // Always forwarded so the EditText redraws its background.
      editText?.invalidateDrawable(drawable)
    }

    override fun scheduleDrawable(who: Drawable, what: Runnable, time: Long) = Unit

    override fun unscheduleDrawable(who: Drawable, what: Runnable) = Unit
  }

  /**
   * Fields are read in the Parcel constructor in exactly the order writeToParcel writes them;
   * adding or moving one field needs the same change in both.
   */
  class SavedState : AbsSavedState {
    var isEditable: Boolean = true
    var isResetErrorOnInput: Boolean = true
    var isEnabled: Boolean = false
    var focusedHint: CharSequence? = null
    var filledHint: CharSequence? = null
    var defaultHint: CharSequence? = null
    var editTextState: Parcelable? = null
    var inputType: Int = 0
    var text: CharSequence? = null
    var selectionStart: Int = 0
    var selectionEnd: Int = 0
    var isAllCaps: Boolean = false
    var isFocused: Boolean = false
    var error: CharSequence? = null
    var mask: Mask? = null
    var isCounterEnabled: Boolean = false
    var counterMaxLength: Int = 0

    /**
     * The loader passed in is used for the EditText's state; the mask is read with Mask's own
     * class loader.
     */
    constructor(source: Parcel, loader: ClassLoader?) : super(source, loader) {
      isEnabled = source.readInt() == 1
      focusedHint = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(source)
      filledHint = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(source)
      defaultHint = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(source)
      editTextState = source.readParcelable<Parcelable>(loader)
      inputType = source.readInt()
      text = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(source)
      selectionStart = source.readInt()
      selectionEnd = source.readInt()
      isAllCaps = source.readInt() == 1
      isEditable = source.readInt() == 1
      isFocused = source.readInt() == 1
      error = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(source)
      isResetErrorOnInput = source.readInt() == 1
      mask = source.readParcelable<Mask>(Mask::class.java.classLoader)
      isCounterEnabled = source.readInt() == 1
      counterMaxLength = source.readInt()
    }

    constructor(superState: Parcelable) : super(superState)

    override fun writeToParcel(dest: Parcel, flags: Int) {
      super.writeToParcel(dest, flags)
      dest.writeInt(if (isEnabled) 1 else 0)
      TextUtils.writeToParcel(focusedHint, dest, flags)
      TextUtils.writeToParcel(filledHint, dest, flags)
      TextUtils.writeToParcel(defaultHint, dest, flags)
      dest.writeParcelable(editTextState, flags)
      dest.writeInt(inputType)
      TextUtils.writeToParcel(text, dest, flags)
      dest.writeInt(selectionStart)
      dest.writeInt(selectionEnd)
      dest.writeInt(if (isAllCaps) 1 else 0)
      dest.writeInt(if (isEditable) 1 else 0)
      dest.writeInt(if (isFocused) 1 else 0)
      TextUtils.writeToParcel(error, dest, flags)
      dest.writeInt(if (isResetErrorOnInput) 1 else 0)
      dest.writeParcelable(mask, 0)
      dest.writeInt(if (isCounterEnabled) 1 else 0)
      dest.writeInt(counterMaxLength)
    }

    companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.ClassLoaderCreator<SavedState> {
        override fun createFromParcel(source: Parcel, loader: ClassLoader): SavedState {
          return SavedState(source, loader)
        }

        override fun createFromParcel(source: Parcel): SavedState {
          return SavedState(source, null)
        }

        override fun newArray(size: Int): Array<SavedState?> {
          return arrayOfNulls(size)
        }
      }
    }
  }
}

/*
 * A search bar that switches between a title with a search icon and an editable field with a close
 * icon. Children are looked up in onFinishInflate, so the inflated layout must contain those ids,
 * and the starting state follows whether the field already holds text. switchOnEditMode and
 * switchOffEditMode cross-fade the two states over 300 ms, while the WithoutAnimation variants
 * jump straight to the end state. Every text change is posted on the shared bus, and the text and
 * edit mode survive a state save and restore through SavedState.
 */
package cyvatix.profile.old.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cyvatix.common.ui.util.TextWatcherAdapter;
import cyvatix.library.android.view.ViewKt;
import cyvatix.library.eventbus.BusProvider;

import ru.cyvatix.core.R;
import ru.cyvatix.ottoevents.information.SearchBarTextChangedEvent;

public class SearchBarView extends FrameLayout {

    public TextView title;
    public EditText editText;
    public ImageView searchButton;
    public ImageView closeButton;

    /**
     * Set at the start of each switch, before the animation runs, so a second tap during the fade
     * returns early.
     */
    public boolean editMode = false;

    /**
     * Tint for the text field background, read from the tint_color attribute. It defaults to white
     * when the attribute is absent.
     */
    public int colorTint;

    public TextWatcherAdapter textWatcherAdapter = new TextWatcherAdapter() {
        @Override
        public void afterTextChanged(Editable editable) {
            // Posts to BusProvider.getInstance() and also fires for setText calls made by this
            // class.
            BusProvider.getInstance().post(new SearchBarTextChangedEvent(editable.toString()));
        }
    };

    public SearchBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttrs(context, attrs);
    }

    public final void readAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SearchBarView, 0, 0);
        colorTint = typedArray.getColor(R.styleable.SearchBarView_tint_color, ContextCompat.getColor(context, cyvatix.common.ui.R.color.ds_white));
        // recycle releases the TypedArray, so it must not be read after this line.
        typedArray.recycle();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        title = findViewById(cyvatix.profile.R.id.tvTitle);
        editText = findViewById(cyvatix.profile.R.id.et_message);
        searchButton = findViewById(cyvatix.profile.R.id.iv_icon);
        closeButton = findViewById(cyvatix.profile.R.id.iv_close);

        searchButton.setOnClickListener(view -> switchOnEditMode());
        closeButton.setOnClickListener(view -> switchOffEditMode());
        editText.addTextChangedListener(textWatcherAdapter);
        setUpEditTextStyle();
        // Runs last, once all four children are found, because both branches touch every one of
        // them.
        setUpEditMode();

    }

    public final void setUpEditMode() {
        if (editText.getText().toString().isEmpty()) {
            swithOffEditModeWithoutAnimation();
        } else {
            switchOnEditModeWithoutAnimation();
        }
    }

    public final void setUpEditTextStyle() {
        setColorFilter(editText.getBackground(), colorTint);
    }

    public final void setColorFilter(Drawable drawable, int color) {
        // SRC_IN replaces the drawable's own colours with the tint while keeping its alpha shape.
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public final void switchOnEditModeWithoutAnimation() {
        editMode = true;
        closeButton.setVisibility(VISIBLE);
        closeButton.setAlpha(1f);
        searchButton.setVisibility(GONE);
        searchButton.setAlpha(0f);
        title.setVisibility(GONE);
        title.setAlpha(0f);
        editText.setVisibility(VISIBLE);
        editText.setAlpha(1f);
    }

    public final void swithOffEditModeWithoutAnimation() {
        editMode = false;
        closeButton.setVisibility(GONE);
        closeButton.setAlpha(0);
        searchButton.setVisibility(VISIBLE);
        searchButton.setAlpha(1f);
        title.setVisibility(VISIBLE);
        title.setAlpha(1f);
        editText.setVisibility(GONE);
        editText.setAlpha(0f);
        // Unlike the switch-on variant, this also hides the keyboard.
        hideSoftKeyboard();
    }

    public final void switchOnEditMode() {
        if (editMode) {
            return;
        }
        editMode = true;
        ValueAnimator animator;
        // The value falls from 1 to 0. Views being shown use 1 - value and views being hidden use
        // value, so both fade in step.
        animator = ValueAnimator.ofFloat(1f, 0f);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The close button stays unclickable until the fade ends. The editMode check alone
                // would let it start the reverse switch mid-animation.
                closeButton.setClickable(false);
                closeButton.setVisibility(VISIBLE);
                closeButton.setAlpha(0f);
                editText.setAlpha(0f);
                editText.setVisibility(VISIBLE);
                editText.requestFocus();
                showSoftKeyboard();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Fading views are removed from layout only after they reach alpha 0.
                searchButton.setVisibility(GONE);
                title.setVisibility(GONE);
                closeButton.setClickable(true);
            }
        });
        animator.addUpdateListener(animation -> {
            Float currentValue = (Float) animation.getAnimatedValue();
            closeButton.setAlpha(1f - currentValue);
            searchButton.setAlpha(currentValue);
            title.setAlpha(currentValue);
            editText.setAlpha(1f - currentValue);
        });
        animator.setDuration(300);
        animator.start();
    }

    public final void switchOffEditMode() {
        if (!editMode) {
            return;
        }
        editMode = false;
        ValueAnimator animator;
        animator = ValueAnimator.ofFloat(1f, 0f);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                hideSoftKeyboard();
                // The search button stays unclickable until the fade ends, so the bar cannot
                // reopen mid-animation.
                searchButton.setClickable(false);
                searchButton.setVisibility(VISIBLE);
                searchButton.setAlpha(0f);
                title.setVisibility(VISIBLE);
                title.setAlpha(0f);
                // Clearing the field fires the text watcher, so an empty-text event is posted as
                // the bar closes.
                editText.setText("");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                editText.setVisibility(GONE);
                closeButton.setVisibility(GONE);
                searchButton.setClickable(true);
            }

        });
        animator.addUpdateListener(animation -> {
            Float currentValue = (Float) animation.getAnimatedValue();
            closeButton.setAlpha(currentValue);
            searchButton.setAlpha(1f - currentValue);
            editText.setAlpha(currentValue);
            title.setAlpha(1f - currentValue);
        });
        animator.setDuration(300);
        animator.start();
    }

    public final void hideSoftKeyboard() {
        ViewKt.hideKeyboard(editText);
    }

    public final void showSoftKeyboard() {
        ViewKt.showKeyboard(editText);
    }

    public void setTitle(String string) {
        title.setText(string);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        SavedState savedState = new SavedState(super.onSaveInstanceState());
        savedState.text = editText.getText().toString();
        savedState.editMode = editMode;
        return savedState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // A state of any other type goes straight to the superclass and leaves the bar as it is.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // Setting the text fires the watcher, which posts the restored text on the bus before the
        // mode is applied.
        editText.setText(savedState.text);
        // The mode follows the saved flag, not the text as in setUpEditMode, and is applied
        // without animation.
        if (savedState.editMode) {
            switchOnEditModeWithoutAnimation();
        } else {
            swithOffEditModeWithoutAnimation();
        }
    }

    /**
     * The parcel holds the superclass state, then the text, then edit mode as one byte (1 for
     * true). The Parcel constructor must read them in that same order.
     */
    public static class SavedState extends BaseSavedState {
        public String text;
        public Boolean editMode;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel in) {
            super(in);
            this.text = in.readString();
            this.editMode = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeString(this.text);
            out.writeByte((byte) (this.editMode ? 1 : 0));
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

}

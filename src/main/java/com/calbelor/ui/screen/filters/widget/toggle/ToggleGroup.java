package com.calbelor.ui.screen.filters.widget.toggle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.jakewharton.rxrelay2.PublishRelay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;

/**
 * A row of toggles, one per item, each made by the delegate that takes its kind of item; a tap
 * emits the item's key on {@link #toggles()}.
 */
public class ToggleGroup extends LinearLayout {

    private final PublishRelay<String> toggles = PublishRelay.create();
    private List<? extends ToggleItemModel> items = Collections.emptyList();
    private List<ToggleItemDelegate<? extends ToggleItemModel, ?>> delegates;

    public ToggleGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToggleGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    /** The delegates of the kinds of toggles shown; asked for when the first items are set. */
    protected List<ToggleItemDelegate<? extends ToggleItemModel, ?>> createDelegates() {
        List<ToggleItemDelegate<? extends ToggleItemModel, ?>> list = new ArrayList<>();
        list.add(new TextToggleItemDelegate());
        return list;
    }

    public List<? extends ToggleItemModel> getItems() {
        return items;
    }

    /** Shows [items], reusing the views of a list of the same size and kinds. */
    public void setItems(List<? extends ToggleItemModel> items) {
        if (delegates == null) delegates = createDelegates();
        boolean reuse = items.size() == getChildCount() && sameKinds(this.items, items);
        if (!reuse) removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            ToggleItemModel item = items.get(i);
            ToggleItemDelegate<? extends ToggleItemModel, ?> delegate = delegateOf(item);
            View view = reuse ? getChildAt(i) : delegate.createView(this);
            if (!reuse) addView(view);
            delegate.bindItem(view, item, key -> {
                toggles.accept(key);
                return kotlin.Unit.INSTANCE;
            });
        }
        this.items = items;
    }

    public Observable<String> toggles() {
        return toggles;
    }

    private ToggleItemDelegate<? extends ToggleItemModel, ?> delegateOf(ToggleItemModel item) {
        for (ToggleItemDelegate<? extends ToggleItemModel, ?> delegate : delegates) {
            if (delegate.isForItem(item)) return delegate;
        }
        throw new IllegalStateException("No toggle delegate for " + item);
    }

    private static boolean sameKinds(List<? extends ToggleItemModel> a, List<? extends ToggleItemModel> b) {
        if (a.size() != b.size()) return false;
        for (int i = 0; i < a.size(); i++) {
            if (a.get(i).getClass() != b.get(i).getClass()) return false;
        }
        return true;
    }
}

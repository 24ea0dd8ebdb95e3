/*
 * A FrameLayout that shows an empty-state message in one of six layouts, chosen by the integer
 * passed to setType. setupViews inflates the template and wires the button, and setType then fills
 * or hides the title, content, additional-info text and button for each case. For the history case
 * it picks a random city code and looks up its city name on an IO thread. Back on the main thread,
 * it writes that name into the button title and a highlighted part of the content. Button clicks
 * post an event carrying the chosen code on the bus held in eventBus.
 */
package cyvatix.library.travelsdk.searchform.ui;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cyvatix.common.places.service.repository.PlacesRepository;
import cyvatix.common.ui.button.CyvatixButton;
import cyvatix.common.ui.util.ExtensionsKt;
import cyvatix.library.eventbus.BusProvider;
import cyvatix.library.travelsdk.searchform.events.EmptyViewButtonClickedEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Random;

import kotlin.Unit;

import ru.cyvatix.core.strings.R;

import timber.log.Timber;

public class EmptyView extends FrameLayout {
    /**
     * A public field assigned from outside. It must be set before setType(0), which calls it right
     * away.
     */
    public PlacesRepository placesRepository;

    /**
     * The pool for the history suggestion. chooseRandomIata picks one entry at random.
     */
    public final String[] posibleIatas = new String[]{"PAR", "MIL", "ROM", "BUD", "BKK", "NYC", "MUC", "LON", "IST"};

    public String historyButtonIata;

    public TextView tvTitle;
    public TextView tvContent;
    public TextView tvAdditionalInfo;
    public CyvatixButton button;

    /**
     * Stays -1 until setType runs, so a click before then posts nothing.
     */
    public int type = -1;

    /**
     * A public field assigned from outside. It must be non-null before a click while the type is
     * 0, 1, 2 or 5.
     */
    public BusProvider eventBus;

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    public final void setupViews() {
        inflate(getContext(), cyvatix.library.travelsdk.searchform.R.layout.empty_fragment_template, this);
        tvTitle = findViewById(cyvatix.library.travelsdk.searchform.R.id.tv_empty_fragment_template_title);
        tvContent = findViewById(cyvatix.library.travelsdk.searchform.R.id.tv_empty_fragment_template_content);
        tvAdditionalInfo = findViewById(cyvatix.library.travelsdk.searchform.R.id.tv_empty_fragment_additional_info);
        button = findViewById(cyvatix.library.travelsdk.searchform.R.id.btn_empty_fragment_template);

        // Types 3 and 4 and the initial -1 post nothing. For types other than 0, the event carries
        // the code from the last setType(0), or null if that never ran.
        ExtensionsKt.onSafeClick(button, view -> {
            if (type == 0 || type == 1 || type == 2 || type == 5) {
                eventBus.post(new EmptyViewButtonClickedEvent(historyButtonIata));
            }
            return Unit.INSTANCE;
        });
    }

    public void setType(int type) {
        this.type = type;

        // Each case touches only some views, and values outside 0 to 5 change nothing, so
        // visibility set by an earlier call carries over. For example, type 3 hides the button and
        // a later type 1 does not show it again.
        switch (type) {
            case 0: // history
                tvTitle.setText(R.string.history_empty_view_title);
                tvAdditionalInfo.setVisibility(View.GONE);
                // Must run before the lookup, which reads historyButtonIata.
                chooseRandomIata();
                // Errors are only logged, which leaves the button title and content text as they
                // were.
                placesRepository.getCityNameForIata(historyButtonIata)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::setHistoryButton, Timber::e);
                break;
            case 1: // no favorites
                tvTitle.setText(R.string.favorites_title_no_favorites);
                tvContent.setText(R.string.favorites_label_no_favorites_text);
                button.setTitle(R.string.favorites_btn_start_search);
                tvAdditionalInfo.setVisibility(View.GONE);
                break;
            case 2: // start saving favorites
                tvTitle.setText(R.string.favorites_empty_view_title);
                tvContent.setText(R.string.favorites_empty_view_text);
                button.setTitle(R.string.favorites_empty_view_btn_start_searching);
                tvAdditionalInfo.setText(R.string.favorites_empty_view_additional_text);
                break;
            case 3: // flight statistics
                tvTitle.setText(R.string.fstats_empty_view_title);
                tvContent.setVisibility(View.GONE);
                button.setVisibility(View.GONE);
                tvAdditionalInfo.setVisibility(View.GONE);
                break;
            case 4: // search results
                tvTitle.setText(R.string.results_empty_view_title);
                tvContent.setVisibility(View.GONE);
                button.setVisibility(View.VISIBLE);
                button.setTitle(R.string.results_empty_view_btn_search);
                tvAdditionalInfo.setVisibility(View.GONE);
                break;
            case 5: // country cities
                tvTitle.setText(R.string.empty_view_country_cities_title);
                tvContent.setText(R.string.empty_view_country_cities_text);
                button.setVisibility(View.VISIBLE);
                button.setTitle(R.string.empty_view_country_cities_button);
                tvAdditionalInfo.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The text is the resource string, a space, the city and a period. The span starts after the
     * space and ends before the period, so only the city is coloured. With a 5-character prefix
     * and city "Paris", the text has 12 characters and the span covers 6 to 11.
     */
    private void setHistoryButton(String city) {
        button.setTitle(getResources().getString(R.string.history_empty_view_btn_search) + " " + city);
        String wholeText = getResources().getString(R.string.history_empty_view_text) + " " + city + ".";
        Spannable spannable = new SpannableString(wholeText);
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(cyvatix.common.ui.R.color.ds_brand_primary_500)),
            getResources().getString(R.string.history_empty_view_text).length() + 1, wholeText.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setText(spannable);
    }

    public final void chooseRandomIata() {
        // nextInt(9) yields 0 to 8, which is always a valid index.
        int index = (new Random()).nextInt(posibleIatas.length);
        historyButtonIata = posibleIatas[index];
    }
}

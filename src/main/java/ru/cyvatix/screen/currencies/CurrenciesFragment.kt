/*
 * Builds its layout in code, with a search field above a list. The presenter is taken from the
 * app's component once the view exists and drives the screen. Each edit of the search text goes to
 * the presenter, which sends rows back through displayItems. A tapped row goes through the adapter
 * to the presenter. The presenter may first call requestConfirmation, and then calls applyChanges,
 * which stores the code, invokes the callback and leaves through the presenter.
 */
package ru.cyvatix.screen.currencies

import android.app.AlertDialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quaberen.travel.sdk.TravelApp
import cyvatix.library.nonconfiguration.nonConfigurationInstance
import ru.cyvatix.core.strings.R
import ru.cyvatix.screen.currencies.adapter.CurrenciesListAdapter

/**
 * The currency picker: the usual currencies first, then all by name, with a search. The chosen
 * currency becomes the app's, and [onCurrencySelected] gets its code ("eur").
 */
class CurrenciesFragment : Fragment(), CurrenciesMvpView {

    /**
     * Set by create before the fragment is attached; onCreate then replaces it with the kept
     * value.
     */
    private var onCurrencySelected: ((String) -> Unit)? = null

    /** The callback is no argument, so it is kept across configuration changes instead. */
    private val keptCallback by nonConfigurationInstance { listOfNotNull(onCurrencySelected) }
    private lateinit var presenter: CurrenciesMosbyPresenter
    /**
     * The lambda reads presenter only when a row is tapped, so the adapter can be built before the
     * lateinit presenter is set in onViewCreated.
     */
    private val adapter = CurrenciesListAdapter { code -> presenter.onCurrencySelected(code) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The kept list holds at most one callback, so firstOrNull yields null when none was
        // given.
        onCurrencySelected = keptCallback.firstOrNull()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val search = EditText(context).apply {
            id = ru.cyvatix.base.R.id.currencySearch
            setHint(R.string.currencies_search_hint)
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                // Every edit sends the whole current text, not the change, and the presenter
                // answers through displayItems.
                override fun afterTextChanged(s: Editable?) = presenter.onSearchTextChanged(s.toString())
            })
        }
        val list = RecyclerView(context).apply {
            id = ru.cyvatix.base.R.id.currenciesList
            layoutManager = LinearLayoutManager(context)
            adapter = this@CurrenciesFragment.adapter
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(0xFFFFFFFF.toInt())
            addView(search, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            // A height of zero with weight 1 lets the list take all the height left below the
            // search field.
            addView(list, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A new view gets a presenter from the component and attaches to it, so displayItems can
        // only arrive after this.
        presenter = (requireActivity().application as TravelApp).legacyAppComponent.currenciesPresenter()
        presenter.attachView(this)
    }

    override fun onDestroyView() {
        // Pairs with attachView in onViewCreated, so each view is attached and detached once.
        presenter.detachView(false)
        super.onDestroyView()
    }

    override fun displayItems(items: List<CurrencyListItem>) {
        adapter.submitList(items)
    }

    /**
     * The negative button has no listener, so cancelling leaves the currency as it was.
     */
    override fun requestConfirmation(onConfirmed: () -> Unit) {
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.currencies_change_during_search)
            .setPositiveButton(android.R.string.ok) { _, _ -> onConfirmed() }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    override fun applyChanges(currency: String) {
        // The stored code is lowercase, so "EUR" becomes "eur" in both the preference and the
        // callback.
        val code = currency.lowercase()
        (requireActivity().application as TravelApp).appPreferences.currency.value = code
        onCurrencySelected?.invoke(code)
        // Goes back only after the preference and the callback have the new code.
        presenter.goBack()
    }

    companion object {
        /**
         * Sets the callback on a new instance; onCreate then takes it from the kept value.
         */
        fun create(onCurrencySelected: (String) -> Unit): CurrenciesFragment =
            CurrenciesFragment().apply { this.onCurrencySelected = onCurrencySelected }
    }
}

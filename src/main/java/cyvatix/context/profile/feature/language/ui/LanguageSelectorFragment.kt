/*
 * Shows a searchable list of languages and forwards user input to LanguageSelectorViewModel as
 * actions. A Dagger component, built from dependencies found in the parent provider, supplies the
 * view model factory. It is also exposed to children through this fragment's own provider. While
 * the view is started, each state rebuilds the list from the search-filtered languages and marks
 * the one whose locale matches currentLocale.
 */
package cyvatix.context.profile.feature.language.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import cyvatix.common.ui.R as UiR
import cyvatix.common.ui.recycler.decoration.DividerItemDecoration
import cyvatix.common.ui.util.launchWhenStarted
import cyvatix.context.profile.feature.language.R
import cyvatix.context.profile.feature.language.databinding.FragmentLanguageSelectorBinding
import cyvatix.context.profile.feature.language.di.DaggerLanguageSelectorComponent
import cyvatix.context.profile.feature.language.di.LanguageSelectorDependencies
import cyvatix.library.android.dispatcher.BackPressedDispatcher
import cyvatix.library.android.viewmodel.viewModelInstance
import cyvatix.library.dependencies.DependenciesProvider
import cyvatix.library.dependencies.HasDependenciesProvider
import cyvatix.library.dependencies.dependenciesProvider as parentDependenciesProvider
import cyvatix.library.dependencies.dependenciesProviderInstance
import cyvatix.library.nonconfiguration.nonConfigurationInstance
import cyvatix.library.viewbinding.viewBinding
import com.xwray.groupie.GroupieAdapter
import kotlinx.coroutines.flow.onEach

internal class LanguageSelectorFragment : Fragment(R.layout.fragment_language_selector), HasDependenciesProvider {

    /**
     * Lets nested screens look up dependencies from this fragment's component.
     */
    override val dependenciesProvider: DependenciesProvider by dependenciesProviderInstance {
        add(component)
    }

    /**
     * Built lazily from LanguageSelectorDependencies, which must be available through the parent
     * provider.
     */
    private val component by nonConfigurationInstance {
        DaggerLanguageSelectorComponent.factory()
            .create(parentDependenciesProvider.find<LanguageSelectorDependencies>())
    }

    private val viewModel: LanguageSelectorViewModel by viewModelInstance {
        component.languageSelectorViewModelFactory.create()
    }

    private val binding: FragmentLanguageSelectorBinding by viewBinding(FragmentLanguageSelectorBinding::bind)

    /**
     * Created once per fragment instance and reattached to each new RecyclerView in onViewCreated.
     */
    private val contentAdapter = GroupieAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // System back and the toolbar arrow send the same BackClicked action, so the view model
        // decides what back does.
        BackPressedDispatcher.addBackPressedDispatcher(this) {
            viewModel.handleAction(LanguageSelectorAction.BackClicked)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.setNavigationOnClickListener {
            viewModel.handleAction(LanguageSelectorAction.BackClicked)
        }

        binding.recyclerView.run {
            // Decorations draw in the order added, so the divider is drawn over the rounded
            // background.
            addItemDecoration(LanguageBackgroundItemDecoration(context))
            addItemDecoration(
                DividerItemDecoration(
                    context,
                    resources.getDimensionPixelOffset(UiR.dimen.indent_m)
                )
            )

            adapter = contentAdapter
        }

        // Collection is tied to the view lifecycle, so it stops when the view is destroyed even if
        // the fragment stays.
        viewModel.state.onEach(::bind).launchWhenStarted(viewLifecycleOwner)
    }

    private fun bind(state: LanguageSelectorScreenState) {
        // Groupie diffs the new item list against the current one asynchronously rather than
        // redrawing everything.
        contentAdapter.updateAsync(
            state.selectDisplayedLanguages().map { language ->
                LanguageItem(
                    data = language,
                    clickListener = { viewModel.handleAction(LanguageSelectorAction.LanguageClicked(it)) },
                    isSelected = language.locale == state.currentLocale
                )
            }
        )
    }

    private fun LanguageSelectorScreenState.selectDisplayedLanguages(): List<LanguageSelectorScreenState.LanguageInfo> {
        return languages.searchLanguages(searchInput)
    }

    private fun List<LanguageSelectorScreenState.LanguageInfo>.searchLanguages(input: String) =
        if (input.isNotEmpty()) {
            // Case-insensitive substring match on either the language code or the name, so "DE"
            // matches code "de" and any name containing "de". Empty input returns the list
            // unchanged.
            filter { it.locale.language.code.contains(input, true) || it.name.contains(input, true) }
        } else {
            this
        }
}

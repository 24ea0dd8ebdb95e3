/*
 * Declares the informer's dependency-injection component, which hands out the view model factory,
 * and the factory that builds the component from the opener's dependencies and the screen's
 * initial parameters.
 */
package cyvatix.flights.search.virtualinterline.informer.di

import cyvatix.flights.search.virtualinterline.informer.VirtualInterlineInformerInitialParams
import cyvatix.flights.search.virtualinterline.informer.presentation.VirtualInterlineInformerViewModel

/** The informer's component: it makes the screen's view model. */
interface VirtualInterlineInformerComponent {
    val viewModelFactory: VirtualInterlineInformerViewModel.Factory

    interface Factory {
        fun create(
            dependencies: VirtualInterlineInformerDependencies,
            initialParams: VirtualInterlineInformerInitialParams,
        ): VirtualInterlineInformerComponent
    }
}

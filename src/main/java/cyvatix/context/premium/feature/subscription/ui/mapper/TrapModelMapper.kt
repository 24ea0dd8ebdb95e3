/*
 * Maps the trap guide's info to its section model. The cities keep their order, and only each
 * city's name is shown.
 */
package cyvatix.context.premium.feature.subscription.ui.mapper

import cyvatix.context.premium.feature.subscription.ui.model.TrapModel
import cyvatix.context.premium.shared.subscription.domain.entity.Trap
import cyvatix.library.android.resource.TextModel

internal object TrapModelMapper {
    fun TrapModel(trap: Trap) = TrapModel(
        title = TextModel.Raw(trap.title),
        description = TextModel.Raw(trap.description),
        cities = trap.cities.map { TextModel.Raw(it.name) },
    )
}

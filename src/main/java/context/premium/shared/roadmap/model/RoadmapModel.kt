package context.premium.shared.roadmap.model

import cyvatix.library.android.resource.ImageModel
import cyvatix.library.android.resource.TextModel

/** A point of a roadmap: its sign, texts and the values listed under it. */
data class RoadmapModel(
    val sign: Sign,
    val title: TextModel,
    val description: TextModel,
    val values: List<Value>,
) {
    sealed interface Sign {
        object Dot : Sign
        data class Icon(val image: ImageModel) : Sign
    }

    data class Value(val state: ValueState, val value: TextModel)

    enum class ValueState { BASE, CHECKED }
}

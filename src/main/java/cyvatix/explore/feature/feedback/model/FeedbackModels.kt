package cyvatix.explore.feature.feedback.model

import androidx.annotation.StringRes
import java.io.Serializable

/** A text of the app's resources. */
data class TextResource(@StringRes val resId: Int) : Serializable

/** The screen that asks for the feedback. */
enum class FeedbackSourceModel { EXPLORE }

/** A value of the context that goes with the feedback. */
sealed class FeedbackContextParamValueModel : Serializable {
    data class StringValue(val value: String) : FeedbackContextParamValueModel()
}

/** What the feedback sheet shows above its field, who asks, and the context sent with the text. */
data class FeedbackInitialParams(
    val topTitle: TextResource,
    val feedbackSource: FeedbackSourceModel,
    val context: Map<String, FeedbackContextParamValueModel>,
) : Serializable

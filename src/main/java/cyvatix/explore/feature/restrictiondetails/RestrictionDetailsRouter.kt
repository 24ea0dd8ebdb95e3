/*
 * Handles navigation for the restriction details screen through one AppRouter. openFeedback opens
 * a feedback form as a modal bottom sheet, seeded with the route from RestrictionDetailsParams.
 * back only delegates to the router.
 */
package cyvatix.explore.feature.restrictiondetails

import cyvatix.explore.feature.feedback.FeedbackExternalNavigator
import cyvatix.explore.feature.feedback.FeedbackFragment
import cyvatix.explore.feature.feedback.model.FeedbackContextParamValueModel
import cyvatix.explore.feature.feedback.model.FeedbackInitialParams
import cyvatix.explore.feature.feedback.model.FeedbackSourceModel
import cyvatix.explore.feature.feedback.model.TextResource
import cyvatix.library.navigation.AppRouter
import cyvatix.shared.travelrestrictions.restrictiondetails.domain.model.RestrictionDetailsParams
import ru.cyvatix.core.strings.R

class RestrictionDetailsRouter(val appRouter: AppRouter) {

  fun openFeedback(params: RestrictionDetailsParams) {
    appRouter.openModalBottomSheet(
      FeedbackFragment.create(
        feedbackInitialParams = FeedbackInitialParams(
          topTitle = TextResource(R.string.feedback_restrictions_description),
          feedbackSource = FeedbackSourceModel.EXPLORE,
          context = mapOf(
            "originIata" to FeedbackContextParamValueModel.StringValue(params.origin),
            "destinationIata" to FeedbackContextParamValueModel.StringValue(params.destination.iata),
            "modalSource" to FeedbackContextParamValueModel.StringValue("explore"),
            "platform" to FeedbackContextParamValueModel.StringValue("android")
          )
        ),
        externalNavigator = object : FeedbackExternalNavigator {
          // The feedback form closes itself through this callback, which dismisses the bottom
          // sheet that the same appRouter opened above.
          override fun closeFeedback() {
            appRouter.closeModalBottomSheet()
          }
        }
      )
    )
  }

  fun back() {
    appRouter.back()
  }
}

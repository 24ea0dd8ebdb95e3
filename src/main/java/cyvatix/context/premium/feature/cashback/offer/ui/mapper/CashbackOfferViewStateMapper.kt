/*
 * Turns domain cashback offer details into the screen's content state: a header, an ordered list
 * of main blocks and a button. The branch is chosen by the kind of offerInfo, and the three kinds
 * share header and button construction. Each kind builds its own block list. The waiting-time
 * block comes from getCashbackOfferWaitingTimeModel, and listOfNotNull drops it when both times
 * are blank.
 */
package cyvatix.context.premium.feature.cashback.offer.ui.mapper

import cyvatix.context.premium.feature.cashback.offer.ui.CashbackOfferViewState
import cyvatix.context.premium.feature.cashback.offer.ui.model.CashbackOfferButtonModel
import cyvatix.context.premium.feature.cashback.offer.ui.model.CashbackOfferDescriptionModel
import cyvatix.context.premium.feature.cashback.offer.ui.model.CashbackOfferHeaderModel
import cyvatix.context.premium.feature.cashback.offer.ui.model.CashbackOfferHowItWorksModel
import cyvatix.context.premium.feature.cashback.offer.ui.model.CashbackOfferLabelModel
import cyvatix.context.premium.feature.cashback.offer.ui.model.CashbackOfferWaitingTimeModel
import cyvatix.context.premium.feature.cashback.offer.ui.model.TitleTextStyle
import cyvatix.context.premium.shared.subscription.domain.entity.CashbackOfferAdditionalDetail
import cyvatix.context.premium.shared.subscription.domain.entity.CashbackOfferDetails
import cyvatix.context.premium.shared.subscription.domain.entity.CashbackOfferDetailsInfo
import cyvatix.context.premium.shared.subscription.domain.entity.CashbackOfferState
import cyvatix.library.android.resource.ImageModel
import cyvatix.library.android.resource.ImageUrl
import cyvatix.library.android.resource.TextModel
import kotlin.collections.buildList

/**
 * Stateless, so its functions can be called from any caller without setup and return new models
 * each time.
 */
internal object CashbackOfferViewStateMapper {

    /**
     * Has the same name as the state type, so call sites read like a constructor call. It always
     * returns Content and has no error or loading path.
     */
    fun CashbackOfferViewState(
        cashbackOffer: CashbackOfferDetails,
        isWayAway: Boolean,
    ): CashbackOfferViewState.Content {
        // This style flag affects only the header title. All other fields come from cashbackOffer
        // alone.
        val titleStyle = if (isWayAway) TitleTextStyle.WayAway else TitleTextStyle.Cyvatix
        // Because the when is the return value, it must cover every kind of offerInfo, so a new
        // kind needs its own branch. In every branch the button is enabled only when the state
        // equals AVAILABLE. The booking branch puts a label block first, and its logo stays null
        // when imageUrl is null. The PCR branch adds a subtitle and a how-it-works block after the
        // waiting times.
        return when (val offerInfo = cashbackOffer.offerInfo) {
            is CashbackOfferDetailsInfo.GeneralDetailsInfo -> CashbackOfferViewState.Content(
                header = CashbackOfferHeaderModel(
                    name = TextModel.Raw(cashbackOffer.name),
                    logo = ImageModel.Remote(ImageUrl(cashbackOffer.logoUrl)),
                    title = TextModel.Raw(cashbackOffer.title),
                    titleStyle = titleStyle,
                    subtitle = null
                ),
                mainBlocks = listOfNotNull(
                    getCashbackOfferWaitingTimeModel(
                        avgWaitingTime = offerInfo.avgWaitingTime,
                        maxWaitingTime = offerInfo.maxWaitingTime
                    ),
                    CashbackOfferDescriptionModel(
                        detailedDescription = TextModel.Raw(offerInfo.detailedDescription),
                        additionalDetails = offerInfo.additionalDetails
                    )
                ),
                button = CashbackOfferButtonModel(
                    buttonText = TextModel.Raw(offerInfo.buttonText),
                    additionalButtonText = TextModel.Raw(offerInfo.additionalButtonText),
                    isEnabled = cashbackOffer.state == CashbackOfferState.AVAILABLE,
                    deeplinkUrl = cashbackOffer.deeplink.url,
                    analyticsOfferName = cashbackOffer.name
                )
            )

            is CashbackOfferDetailsInfo.BookingRocketmilesDetailsInfo -> CashbackOfferViewState.Content(
                header = CashbackOfferHeaderModel(
                    name = TextModel.Raw(cashbackOffer.name),
                    logo = ImageModel.Remote(ImageUrl(cashbackOffer.logoUrl)),
                    title = TextModel.Raw(cashbackOffer.title),
                    titleStyle = titleStyle,
                    subtitle = null
                ),
                mainBlocks = listOfNotNull(
                    CashbackOfferLabelModel(
                        labelText = TextModel.Raw(offerInfo.offerHighlightInfo.valueMarkdown),
                        logo = offerInfo.offerHighlightInfo.imageUrl?.let { ImageModel.Remote(ImageUrl(it)) }
                    ),
                    getCashbackOfferWaitingTimeModel(
                        avgWaitingTime = offerInfo.avgWaitingTime,
                        maxWaitingTime = offerInfo.maxWaitingTime
                    ),
                    CashbackOfferDescriptionModel(
                        detailedDescription = TextModel.Raw(offerInfo.detailedDescription),
                        additionalDetails = offerInfo.additionalDetails
                    )
                ),
                button = CashbackOfferButtonModel(
                    buttonText = TextModel.Raw(offerInfo.buttonText),
                    additionalButtonText = TextModel.Raw(offerInfo.additionalButtonText),
                    isEnabled = cashbackOffer.state == CashbackOfferState.AVAILABLE,
                    deeplinkUrl = cashbackOffer.deeplink.url,
                    analyticsOfferName = cashbackOffer.name
                )
            )

            is CashbackOfferDetailsInfo.PcrDetailsInfo -> CashbackOfferViewState.Content(
                header = CashbackOfferHeaderModel(
                    name = TextModel.Raw(cashbackOffer.name),
                    logo = ImageModel.Remote(ImageUrl(cashbackOffer.logoUrl)),
                    title = TextModel.Raw(cashbackOffer.title),
                    titleStyle = titleStyle,
                    subtitle = TextModel.Raw(offerInfo.subtitle)
                ),
                mainBlocks = listOfNotNull(
                    getCashbackOfferWaitingTimeModel(
                        avgWaitingTime = offerInfo.avgWaitingTime,
                        maxWaitingTime = offerInfo.maxWaitingTime
                    ),
                    CashbackOfferHowItWorksModel(
                        howItWorks = offerInfo.howItWorks
                    ),
                    CashbackOfferDescriptionModel(
                        detailedDescription = TextModel.Raw(offerInfo.detailedDescription),
                        additionalDetails = buildList {
                            // Benefits go first, followed by the offer's own additional details
                            add(
                                element = CashbackOfferAdditionalDetail(
                                    title = offerInfo.benefits.title,
                                    values = offerInfo.benefits.values
                                ),
                            )
                            // If the offer has no additional details, the list holds only the
                            // benefits entry, so this kind always passes at least one detail to
                            // the description item.
                            addAll(offerInfo.additionalDetails)
                        },
                    ),
                ),
                button = CashbackOfferButtonModel(
                    buttonText = TextModel.Raw(offerInfo.buttonText),
                    additionalButtonText = TextModel.Raw(offerInfo.additionalButtonText),
                    isEnabled = cashbackOffer.state == CashbackOfferState.AVAILABLE,
                    deeplinkUrl = cashbackOffer.deeplink.url,
                    analyticsOfferName = cashbackOffer.name
                )
            )
        }
    }

    /**
     * Returns null only when both inputs are null or blank, so callers can pass the result
     * straight into listOfNotNull.
     */
    fun getCashbackOfferWaitingTimeModel(avgWaitingTime: String?, maxWaitingTime: String?): CashbackOfferWaitingTimeModel? {
        // Example: avg "" and max "  " give null and the block is dropped. Avg "2 days" and max
        // null give a model with only the average set.
        return if (avgWaitingTime.isNullOrBlank() && maxWaitingTime.isNullOrBlank()) {
            null
        } else {
            // A blank value on one side is still wrapped here. For example, avg "" with max "5
            // days" yields Raw(""), and the item then hides that row because the resolved text is
            // blank.
            CashbackOfferWaitingTimeModel(
                avgWaitingTime = avgWaitingTime?.let(TextModel::Raw),
                maxWaitingTime = maxWaitingTime?.let(TextModel::Raw)
            )
        }
    }
}

package cyvatix.context.premium.feature.cashback.offer.ui.model

import androidx.annotation.StyleRes
import cyvatix.context.premium.feature.cashback.offer.R
import cyvatix.context.premium.shared.subscription.domain.entity.CashbackOfferAdditionalDetail
import cyvatix.context.premium.shared.subscription.domain.entity.CashbackOfferSection
import cyvatix.library.android.resource.ImageModel
import cyvatix.library.android.resource.TextModel

/** A block of the cashback offer screen, between its header and its button. */
sealed interface CashbackOfferBlockModel

data class CashbackOfferHeaderModel(
    val name: TextModel,
    val logo: ImageModel,
    val title: TextModel,
    val titleStyle: TitleTextStyle,
    val subtitle: TextModel?,
)

/** The header title's text appearance, by brand. */
enum class TitleTextStyle(@StyleRes val style: Int) {
    WayAway(R.style.CashbackOfferTitle_WayAway),
    Cyvatix(R.style.CashbackOfferTitle_Cyvatix),
}

data class CashbackOfferWaitingTimeModel(val avgWaitingTime: TextModel?, val maxWaitingTime: TextModel?) : CashbackOfferBlockModel

data class CashbackOfferDescriptionModel(
    val detailedDescription: TextModel,
    val additionalDetails: List<CashbackOfferAdditionalDetail>,
) : CashbackOfferBlockModel

data class CashbackOfferLabelModel(val labelText: TextModel, val logo: ImageModel?) : CashbackOfferBlockModel

data class CashbackOfferHowItWorksModel(val howItWorks: CashbackOfferSection) : CashbackOfferBlockModel

/** The offer's button: enabled only for an offer that can be taken; it opens [deeplinkUrl]. */
data class CashbackOfferButtonModel(
    val buttonText: TextModel,
    val additionalButtonText: TextModel,
    val isEnabled: Boolean,
    val deeplinkUrl: String,
    val analyticsOfferName: String,
)

/*
 * One cashback offer card, built by CashbackOfferModelMapper; its description may be absent.
 */
package cyvatix.context.premium.feature.subscription.ui.model

import cyvatix.library.android.resource.ImageModel
import cyvatix.library.android.resource.TextModel

data class CashbackOfferModel(val id: Int, val logo: ImageModel, val title: TextModel, val description: TextModel?)

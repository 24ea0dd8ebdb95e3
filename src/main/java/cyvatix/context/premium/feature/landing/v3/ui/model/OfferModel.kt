/*
 * Describes one offer on the landing, keyed by an integer id, with a badge that may be null.
 */
package cyvatix.context.premium.feature.landing.v3.ui.model

import cyvatix.library.android.resource.ImageModel
import cyvatix.library.android.resource.TextModel

data class OfferModel(val id: Int, val logo: ImageModel, val title: TextModel, val description: TextModel, val badge: TextModel?)

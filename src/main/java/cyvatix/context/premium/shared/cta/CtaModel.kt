package cyvatix.context.premium.shared.cta

import cyvatix.library.android.resource.TextModel

/** A call to buy: its button and the line under it. */
data class CtaModel(val buttonText: TextModel, val offerText: TextModel?)

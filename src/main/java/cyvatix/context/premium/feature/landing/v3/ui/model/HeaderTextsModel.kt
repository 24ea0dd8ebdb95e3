/*
 * Carries a header's title and subtitle, and either may be null.
 */
package cyvatix.context.premium.feature.landing.v3.ui.model

import cyvatix.library.android.resource.TextModel

data class HeaderTextsModel(val title: TextModel?, val subtitle: TextModel?)

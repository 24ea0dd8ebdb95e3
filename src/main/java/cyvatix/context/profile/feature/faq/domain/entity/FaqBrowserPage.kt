package cyvatix.context.profile.feature.faq.domain.entity

/** A page that the FAQ's web view shows. */
data class FaqBrowserPage(val url: String)

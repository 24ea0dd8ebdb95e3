package cyvatix.context.premium.shared.subscription.domain.entity

/** A category of the FAQ: its header, and each question with its answers. */
data class FaqCategory(val header: Header, val subcategories: List<Subcategory>) {
    data class Header(val categoryKey: String, val title: String)
    data class Subcategory(val title: String, val values: List<String>)
}

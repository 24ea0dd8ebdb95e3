package cyvatix.library.android.resource

/**
 * Address of a remote image. [value] may hold the placeholders {theme}, {width}, {height} and
 * {extension}, which [config] and the view's size fill in.
 */
data class ImageUrl(
    val value: String,
    val config: Config = Config(),
) {
    data class Config(
        val themeDark: String = "dark",
        val themeLight: String = "light",
        val extension: String = "png",
    )
}

/*
 * Builds an image URL by filling in the theme, size and extension placeholders from the URL's
 * config. For three specific hosts it then rewrites the part after "plain/" into base64.
 */
package cyvatix.common.ui.util

import android.util.Size
import cyvatix.library.android.resource.ImageUrl
import java.util.Base64

fun ImageUrl.ofParams(size: Size, isDarkMode: Boolean): String {
	return ofParams(size.width, size.height, isDarkMode)
}

fun ImageUrl.ofParams(width: Int, height: Int, isDarkMode: Boolean): String {
	// The replace extension used here changes only the first occurrence of each placeholder.
	return StringBuilder(value)
		.replace("{theme}", if (isDarkMode) config.themeDark else config.themeLight)
		.replace("{width}", width.toString())
		.replace("{height}", height.toString())
		.replace("{extension}", config.extension)
		.encodePathIfNeeded()
		.toString()
}

fun StringBuilder.encodePathIfNeeded(): StringBuilder {
	if (!(contains("img-one.example", ignoreCase = true) ||
					contains("img-two.example", ignoreCase = true) ||
					contains("img-three.example", ignoreCase = true))
	) {
		return this
	}

	val pathStartIndex = indexOf("plain/")
	if (pathStartIndex == -1) return this

	// When there is no "@", the whole rest after "plain/" is encoded and replaced.
	var pathEndIndex = lastIndexOf("@")

	val path = if (pathEndIndex == -1) {
		null.also { pathEndIndex = length }
	} else {
		// The path is copied before "@" is changed to ".", so the new dot stays outside the
		// replaced range and comes before the extension.
		substring(pathStartIndex + "plain/".length, pathEndIndex)
			.also { setCharAt(pathEndIndex, '.') }
	} ?: substring(pathStartIndex + "plain/".length)

	// The range starts at "plain/" itself, so that prefix is dropped. For example,
	// "x/plain/a.png@webp" becomes "x/" followed by the base64 of "a.png", then ".webp".
	return replace(pathStartIndex, pathEndIndex, Base64.getEncoder().encodeToString(path.encodeToByteArray()))
}

fun StringBuilder.replace(
	toReplace: String,
	replacement: String
): StringBuilder {
	// Returns the builder unchanged when the target is missing.
	val startIndex = indexOf(toReplace)
	if (startIndex == -1) return this
	return replace(startIndex, startIndex + toReplace.length, replacement)
}

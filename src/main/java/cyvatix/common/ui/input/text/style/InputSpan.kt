package cyvatix.common.ui.input.text.style

/**
 * Marks the part of a masked text that stands for the user's [input], e.g. the mask's fixed prefix
 * while nothing is typed.
 */
class InputSpan(val input: String)

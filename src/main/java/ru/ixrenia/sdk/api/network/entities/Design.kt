package ru.ixrenia.sdk.api.network.entities

/** The colours and corner radius that a feedback campaign gives its form. */
class Design(
    val mainColor: Color,
    val errorColorPrimary: Color,
    val iconColor: Color,
    val controlIconColor: Color,
    val controlBgColorActive: Color,
    val text02Color: Color,
    val text03Color: Color,
    val btnBgColor: Color,
    val btnTextColor: Color,
    val inputBgColor: Color,
    val bgColor: Color,
    val formBorderRadius: Dimension,
) {
    class Color(val intValue: Int)

    class Dimension(val floatValue: Float)
}

/*
 * Texts of the carbon offset picker: headings, field and calculator descriptions, button label,
 * equivalent template and tooltip, none nullable.
 */
package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

@Serializable
data class CarbonOffsetPickerDetails(
    val title: String,
    val subtitle: String,
    val fieldDescription: String,
    val calculateButtonText: String,
    val calculatorDescriptionText: String,
    val equivalentTemplate: String,
    val tooltipText: String,
)

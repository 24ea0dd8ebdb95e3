/*
 * Sealed serializable base whose concrete subtype is picked by its serial name when decoding.
 */
package cyvatix.explore.shared.howtoget.data.model

import kotlinx.serialization.Serializable

@Serializable
sealed interface HowToGetInternalBlockSourceDto

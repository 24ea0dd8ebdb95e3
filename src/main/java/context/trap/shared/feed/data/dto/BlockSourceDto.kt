package context.trap.shared.feed.data.dto

import cyvatix.context.trap.shared.premium.model.data.dto.TabPremiumConfigDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A block of the travel feed as the content server sends it: its kind is the JSON key "type", its
 * analytics map is sent back with the block's events.
 */
@Serializable
sealed interface BlockSourceDto {
    val analytics: Map<String, String?>
}

@Serializable
@SerialName("trap_preview")
internal class TrapPreviewBlockSourceDto(
    override val analytics: Map<String, String?> = emptyMap(),
    val block: Block,
) : BlockSourceDto {

    @Serializable
    class Block(
        @SerialName("trap_preview") val trapPreview: TrapPreview,
        val layers: List<Layer> = emptyList(),
        val button: Button,
        val header: String? = null,
    )

    @Serializable
    class TrapPreview(val title: String, val subtitle: String? = null, @SerialName("image_url") val imageUrl: String)

    @Serializable
    class Layer(
        val title: String,
        val emoji: EmojiDto,
        val type: String,
        @SerialName("premium_config") val premiumConfig: TabPremiumConfigDto,
    )

    @Serializable
    class EmojiDto(val url: String)

    @Serializable
    class Button(val title: String)
}

@Serializable
@SerialName("two_pin_group")
class TwoPinGroupSourceDto(
    override val analytics: Map<String, String?> = emptyMap(),
    val block: Block,
) : BlockSourceDto {

    @Serializable
    class Block(val title: String, val places: List<TrapSinglePlaceDto>)
}

/** A place of the guide, with the lowest price of a trip there. */
@Serializable
class TrapSinglePlaceDto(
    val id: Long,
    val title: String,
    val latitude: Double,
    val longitude: Double,
    val price: Double? = null,
)

@Serializable
@SerialName("walks_preview")
class WalksPreviewBlockSourceDto(
    override val analytics: Map<String, String?> = emptyMap(),
    val block: Block,
) : BlockSourceDto {

    @Serializable
    class Block(@SerialName("walk_previews") val walkPreviews: List<WalkPreview> = emptyList())

    @Serializable
    class WalkPreview(val id: Long, val title: String, val image: Image)

    @Serializable
    class Image(@SerialName("image_url") val imageUrl: String)
}

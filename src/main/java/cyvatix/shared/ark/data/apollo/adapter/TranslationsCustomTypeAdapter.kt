/*
 * Converts the Translations GraphQL scalar between Apollo's raw value, a map from keys to case
 * maps, and the domain Translations object: decode wraps each inner map in Cases, and encode
 * unwraps them back into a JSON object.
 */
package cyvatix.shared.ark.data.apollo.adapter

import cyvatix.shared.ark.domain.entity.Cases
import cyvatix.shared.ark.domain.entity.Translations
import com.apollographql.apollo.api.CustomTypeAdapter
import com.apollographql.apollo.api.CustomTypeValue

object TranslationsCustomTypeAdapter : CustomTypeAdapter<Translations> {
    override fun decode(value: CustomTypeValue<*>): Translations {
        // A top-level value that is not a map ends in the RuntimeException below, while an inner
        // value that is not a map fails its own cast.
        val translations = (value.value as? Map<String, *>)?.mapValues { (_, value) ->
            Cases(value as Map<String, String>)
        } ?: throw RuntimeException("Can't parse Translations scalar type.")

        return Translations(translations)
    }

    override fun encode(value: Translations): CustomTypeValue<*> {
        val map = value.list.mapValues { (_, value) -> value.list }
        return CustomTypeValue.GraphQLJsonObject(map)
    }
}

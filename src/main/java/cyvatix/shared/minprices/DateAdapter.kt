package cyvatix.shared.minprices

import com.apollographql.apollo.api.CustomTypeAdapter
import com.apollographql.apollo.api.CustomTypeValue

/** The Date scalar ("yyyy-MM-dd"), kept as the plain string that the server sends. */
object DateAdapter : CustomTypeAdapter<String> {

    override fun decode(value: CustomTypeValue<*>): String = value.value.toString()

    override fun encode(value: String): CustomTypeValue<*> = CustomTypeValue.GraphQLString(value)
}

package cyvatix.explore.shared.minprices.type

import com.apollographql.apollo.api.ScalarType

/**
 * Maps GraphQL scalars to the Kotlin class used for their values. Date values stay plain Strings,
 * not parsed dates.
 */
enum class CustomType : ScalarType {
  DATE {
    override fun typeName(): String = "Date"

    /**
     * @return the name of the class this scalar is mapped to.
     */
    override fun className(): String = "String"
  },

  ID {
    override fun typeName(): String = "ID"

    /**
     * @return the name of the class this scalar is mapped to.
     */
    override fun className(): String = "kotlin.String"
  }
}

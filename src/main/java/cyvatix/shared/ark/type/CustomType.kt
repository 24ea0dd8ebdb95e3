/*
 * Lists the GraphQL custom scalars for the Apollo client, pairing each schema type name with the
 * Kotlin class its values are typed as. Only ID maps to String, and Translations maps to the
 * domain Translations class that TranslationsCustomTypeAdapter converts; every other scalar is
 * typed only as kotlin.Any.
 */
package cyvatix.shared.ark.type

import com.apollographql.apollo.api.ScalarType

enum class CustomType : ScalarType {
  CONTENTTEXTS {
    override fun typeName(): String = "ContentTexts"

    override fun className(): String = "kotlin.Any"
  },
  COORDINATES {
    override fun typeName(): String = "Coordinates"

    override fun className(): String = "kotlin.Any"
  },
  DATE {
    override fun typeName(): String = "Date"

    override fun className(): String = "kotlin.Any"
  },
  DECIMAL {
    override fun typeName(): String = "Decimal"

    override fun className(): String = "kotlin.Any"
  },
  ID {
    override fun typeName(): String = "ID"

    override fun className(): String = "kotlin.String"
  },
  JSON {
    override fun typeName(): String = "Json"

    override fun className(): String = "kotlin.Any"
  },
  NAIVEDATETIME {
    override fun typeName(): String = "NaiveDateTime"

    override fun className(): String = "kotlin.Any"
  },
  TRANSLATIONS {
    override fun typeName(): String = "Translations"

    override fun className(): String = "cyvatix.shared.ark.domain.entity.Translations"
  };
}

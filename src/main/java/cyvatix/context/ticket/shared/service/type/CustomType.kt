/*
 * Each constant implements Apollo's ScalarType by returning two fixed strings: the scalar's schema
 * name and a fully qualified Kotlin class name.
 */
package cyvatix.context.ticket.shared.service.type

import com.apollographql.apollo.api.ScalarType

// Custom GraphQL scalar types and the Kotlin classes their values map to
enum class CustomType: ScalarType {
    /**
     * Amount, CurrencyCode, Language and Uint32 all report kotlin.Any, so their values get no
     * narrower Kotlin type than Any.
     */
    AMOUNT {
        override fun typeName(): String {
            return "Amount"
        }

        override fun className(): String {
            return "kotlin.Any"
        }
    },
    CURRENCYCODE {
        override fun typeName(): String {
            return "CurrencyCode"
        }

        override fun className(): String {
            return "kotlin.Any"
        }
    },
    ID {
        override fun typeName(): String {
            return "ID"
        }

        // ID is the only scalar here given a concrete class, kotlin.String.
        override fun className(): String {
            return "kotlin.String"
        }
    },
    LANGUAGE {
        override fun typeName(): String {
            return "Language"
        }

        override fun className(): String {
            return "kotlin.Any"
        }
    },
    UINT32 {
        override fun typeName(): String {
            return "Uint32"
        }

        override fun className(): String {
            return "kotlin.Any"
        }
    };
}

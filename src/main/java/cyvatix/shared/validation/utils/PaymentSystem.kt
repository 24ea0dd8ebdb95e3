/*
 * Maps a card number string to a PaymentSystem by its leading digits and its length.
 * fromCardNumber tries prefix tables from eight digits down to one, then a rule based on length
 * alone, and returns the first non-null result, so longer prefixes take precedence over shorter
 * ones. Each check parses its prefix with toIntOrNull, so input with non-digits in that prefix
 * matches no branch and gives null. A prefix match with the wrong length also gives null, which
 * lets the shorter checks try.
 */
package cyvatix.shared.validation.utils

enum class PaymentSystem {
    AMERICAN_EXPRESS,
    CHINA_T_UNION,
    CHINA_UNION_PAY,
    DINERS_CLUB_EN_ROUTE,
    DINERS_CLUB_INTERNATIONAL,
    DINERS_CLUB_US,
    DISCOVER_CARD,
    UKR_CARD,
    RU_PAY,
    INTER_PAYMENT,
    INSTA_PAYMENT,
    JCB,
    MAESTRO_UK,
    MAESTRO,
    DANKORT,
    MIR,
    NPS_PRIDNESTROVIE,
    MASTERCARD,
    TROY,
    VISA,
    VISA_ELECTRON,
    UATP,
    VERVE,
    LANKA_PAY,
    UZ_CARD,
    HUMO,
    GPN;

    companion object {

        /**
         * Example: "6221260000000000" fails the eight- and seven-digit ranges, then check6 finds
         * 622126 and returns DISCOVER_CARD before check2 could see prefix 62. "4111111111111111"
         * falls through every longer check and reaches check1, which returns VISA for its 16
         * characters.
         */
        fun fromCardNumber(cardNumber: String): PaymentSystem? {
            return check8Digits(cardNumber)
                ?: check7Digits(cardNumber)
                ?: check6Digits(cardNumber)
                ?: check4Digits(cardNumber)
                ?: check3Digits(cardNumber)
                ?: check2Digits(cardNumber)
                ?: check1Digit(cardNumber)
                ?: checkWithoutRange(cardNumber)
        }

        /**
         * take(8) returns the whole string when it is shorter, so a short input parses to a
         * smaller number outside this range. Eight digits always fit in an Int, so parsing fails
         * only on characters that are not digits.
         */
        fun check8Digits(cardNumber: String): PaymentSystem? {
            return when (cardNumber.take(8).toIntOrNull()) {
                in 60400100..60420099 -> PaymentSystem.UKR_CARD.takeIf { cardNumber.length in 16..19 }
                else -> null
            }
        }

        fun check7Digits(cardNumber: String): PaymentSystem? {
            return when (cardNumber.take(7).toIntOrNull()) {
                in 6054740..6054744 -> PaymentSystem.NPS_PRIDNESTROVIE.takeIf { cardNumber.length == 16 }
                else -> null
            }
        }

        fun check6Digits(cardNumber: String): PaymentSystem? {
            // Length 17 is excluded here, so a 17-digit number in these ranges falls through to
            // the shorter checks, which also reject it.
            return when (cardNumber.take(6).toIntOrNull()) {
                in 506099..506198, in 650002..650027, in 507865..507964 -> PaymentSystem
                    .VERVE
                    .takeIf { cardNumber.length in intArrayOf(16, 18, 19) }

                417500 -> PaymentSystem.VISA_ELECTRON.takeIf { cardNumber.length == 16 }
                676770, 676774 -> PaymentSystem.MAESTRO_UK.takeIf { cardNumber.length in 12..19 }
                357111 -> PaymentSystem.LANKA_PAY.takeIf { cardNumber.length == 16 }
                in 622126..622925 -> PaymentSystem.DISCOVER_CARD.takeIf { cardNumber.length in 16..19 }
                else -> null
            }
        }

        fun check4Digits(cardNumber: String): PaymentSystem? {
            return when (cardNumber.take(4).toIntOrNull()) {
                6011 -> PaymentSystem.DISCOVER_CARD.takeIf { cardNumber.length in 16..19 }
                in 3528..3589 -> PaymentSystem.JCB.takeIf { cardNumber.length in 16..19 }
                5018, 5020, 5038, 5893, 6304, 6759, 6761, 6762, 6763 -> PaymentSystem
                    .MAESTRO
                    .takeIf { cardNumber.length in 12..19 }

                // Because this check runs before check1, a 16-digit number starting 4517 becomes
                // DANKORT rather than VISA.
                4517, 5019 -> PaymentSystem.DANKORT.takeIf { cardNumber.length == 16 }
                in 2200..2204 -> PaymentSystem.MIR.takeIf { cardNumber.length in 16..19 }
                in 2221..2720 -> PaymentSystem.MASTERCARD.takeIf { cardNumber.length == 16 }
                9792 -> PaymentSystem.TROY.takeIf { cardNumber.length == 16 }
                4026, 4508, 4844, 4913, 4917 -> PaymentSystem.VISA_ELECTRON.takeIf { cardNumber.length == 16 }
                8600 -> PaymentSystem.UZ_CARD.takeIf { cardNumber.length == 16 }
                9860 -> PaymentSystem.HUMO.takeIf { cardNumber.length == 16 }
                else -> null
            }
        }

        fun check3Digits(cardNumber: String): PaymentSystem? {
            return when (cardNumber.take(3).toIntOrNull()) {
                in 644..649 -> PaymentSystem.DISCOVER_CARD.takeIf { cardNumber.length in 16..19 }
                508 -> PaymentSystem.RU_PAY.takeIf { cardNumber.length == 16 }
                636 -> PaymentSystem.INTER_PAYMENT.takeIf { cardNumber.length in 16..19 }
                in 637..639 -> PaymentSystem.INSTA_PAYMENT.takeIf { cardNumber.length == 16 }
                else -> null
            }
        }

        fun check2Digits(cardNumber: String): PaymentSystem? {
            return when (cardNumber.take(2).toIntOrNull()) {
                34, 37 -> PaymentSystem.AMERICAN_EXPRESS.takeIf { cardNumber.length == 15 }
                31 -> PaymentSystem.CHINA_T_UNION.takeIf { cardNumber.length == 19 }
                62 -> PaymentSystem.CHINA_UNION_PAY.takeIf { cardNumber.length in 16..19 }
                36 -> PaymentSystem.DINERS_CLUB_INTERNATIONAL.takeIf { cardNumber.length in 14..19 }
                // When branches are tried in order, so a 54 prefix stops here: 16 characters give
                // DINERS_CLUB_US and any other length gives null. Such a number never reaches the
                // MASTERCARD range below.
                54 -> PaymentSystem.DINERS_CLUB_US.takeIf { cardNumber.length == 16 }
                65 -> PaymentSystem.DISCOVER_CARD.takeIf { cardNumber.length in 16..19 }
                60, 81, 82 -> PaymentSystem.RU_PAY.takeIf { cardNumber.length == 16 }
                in 51..55 -> PaymentSystem.MASTERCARD.takeIf { cardNumber.length == 16 }
                else -> null
            }
        }

        fun check1Digit(cardNumber: String): PaymentSystem? {
            return when (cardNumber.take(1).toIntOrNull()) {
                4 -> PaymentSystem.VISA.takeIf { cardNumber.length in intArrayOf(13, 16) }
                7 -> PaymentSystem.GPN.takeIf { cardNumber.length == 16 }
                // Prefix 1 is shared: 15 characters give UATP, 16 give GPN, and any other length
                // gives null.
                1 -> PaymentSystem.UATP.takeIf { cardNumber.length == 15 } ?: PaymentSystem
                    .GPN
                    .takeIf { cardNumber.length == 16 }

                else -> null
            }
        }

        /**
         * Matches on length alone, so any 15-character string that no prefix check accepted
         * becomes DINERS_CLUB_EN_ROUTE. For example, a 15-digit number starting 6011 qualifies
         * once DISCOVER_CARD and RU_PAY reject its length.
         */
        fun checkWithoutRange(cardNumber: String): PaymentSystem? {
            return when (cardNumber.length) {
                15 -> PaymentSystem.DINERS_CLUB_EN_ROUTE
                else -> null
            }
        }
    }
}

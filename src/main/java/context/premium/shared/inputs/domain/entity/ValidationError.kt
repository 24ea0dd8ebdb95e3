package context.premium.shared.inputs.domain.entity

/** Why an input of a form is not accepted. */
enum class ValidationError {
    EMPTY,
    INVALID,
}

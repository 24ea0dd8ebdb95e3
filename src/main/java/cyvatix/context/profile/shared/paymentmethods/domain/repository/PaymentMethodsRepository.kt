package cyvatix.context.profile.shared.paymentmethods.domain.repository

/** The profile's payment methods as the screens outside the profile (the ticket's) take them. */
interface PaymentMethodsRepository : cyvatix.context.profile.feature.paymentmethods.domain.repository.PaymentMethodsRepository

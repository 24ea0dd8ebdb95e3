package context.trap.shared.feed.domain.usecase

/** A city's or airport's IATA code. */
typealias IATA = String

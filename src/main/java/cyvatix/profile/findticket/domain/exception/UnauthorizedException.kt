package cyvatix.profile.findticket.domain.exception

/** The find-ticket server doesn't know the user. */
class UnauthorizedException : RuntimeException("unauthorized")

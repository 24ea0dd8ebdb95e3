package cyvatix.shared.ads.core.domain.entity

/** Where in the app an ad of params [P], targeted by [T], is shown; [name] is the ad server's. */
open class Placement<P, T>(val name: String)

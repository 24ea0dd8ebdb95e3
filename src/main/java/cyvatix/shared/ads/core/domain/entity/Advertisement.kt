package cyvatix.shared.ads.core.domain.entity

/** An ad that the ad server gave, with its custom parameters read as [typedParams]. */
data class Advertisement<P>(val typedParams: P)

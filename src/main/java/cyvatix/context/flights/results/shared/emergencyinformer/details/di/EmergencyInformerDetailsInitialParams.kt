package cyvatix.context.flights.results.shared.emergencyinformer.details.di

/** What the details of an emergency informer over the results open with. */
data class EmergencyInformerDetailsInitialParams(val searchSign: String)

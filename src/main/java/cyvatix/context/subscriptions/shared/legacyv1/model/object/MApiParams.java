package cyvatix.context.subscriptions.shared.legacyv1.model.object;

/**
 * Base of the legacy API's request params; a params object is sent as its Gson JSON.
 */
public abstract class MApiParams {
}

package async;

/**
 * Stand-in for the async result type that app.consent.TokenProvider returns; nothing calls a
 * member of it.
 */
public interface AsyncResult<T> {
}

/*
 * Supplies a string token through an asynchronous result instead of returning it directly.
 */
package app.consent;

public interface TokenProvider {
    async.AsyncResult<String> loadToken();
}

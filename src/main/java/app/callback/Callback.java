/*
 * Declares a generic listener receiving values, errors, completion, and results.
 */
package app.callback;

public interface Callback<T> {
    void onValue(T value);

    void onError(Throwable throwable);

    void onComplete();

    void onResult(Result result);
}

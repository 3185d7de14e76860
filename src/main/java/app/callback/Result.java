/*
 * An empty class with no fields or methods.
 */
package app.callback;

public class Result {
}

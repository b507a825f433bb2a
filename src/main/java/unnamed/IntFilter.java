/*
 * Single-method test on an int value, usable as a lambda.
 */
package unnamed;

public interface IntFilter {
    boolean accept(int value);
}

/*
 * Generic single-method interface that maps a DATA value to an int through compute.
 */
package unnamed;

public interface Scorer<DATA> {
    int compute(DATA old);
}

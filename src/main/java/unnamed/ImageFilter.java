/*
 * One-method test that judges a picture by its file path alone.
 */
package unnamed;

/**
 * Decides whether ImageCompressor takes a picture; a refused path is reported to onError.
 */
public interface ImageFilter {
    boolean accept(String path);
}

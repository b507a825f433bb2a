/*
 * Receives the start, then either the result file or the error, of one ImageCompressor run.
 */
package unnamed;

import java.io.File;

/**
 * ImageCompressor's callbacks, all on the main thread.
 */
public interface CompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}

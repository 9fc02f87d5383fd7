package download;

import java.io.File;

/** Progress and outcome of a download; called on the download's own thread. */
public interface DownloadCallback {
    void onSuccess(File file);

    void onProgress(long current, long total, boolean done);

    void onFail(Exception e);
}

/*
 * Streams an HTTP GET into a file through one shared OkHttpClient. The call runs asynchronously
 * and reports to the callback from OkHttp's worker thread.
 */
package download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Downloads an address into a file, reporting progress. */
public class Downloader {
    private static final Downloader INSTANCE = new Downloader();
    private final OkHttpClient client = new OkHttpClient();

    public static Downloader getInstance() {
        return INSTANCE;
    }

    public void download(String url, File dest, DownloadCallback callback) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFail(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The response, its stream and the file are closed on every exit path, including
                // the HTTP error thrown on the next line.
                try (Response r = response; InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(dest)) {
                    if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());
                    // total is -1 when the server sends no length.
                    long total = r.body().contentLength(), current = 0;
                    byte[] buffer = new byte[8192];
                    // read returns -1 at end of stream. Each chunk of up to 8 KB triggers a
                    // progress call with done set to false.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        current += n;
                        callback.onProgress(current, total, false);
                    }
                    // A final progress call with done set to true comes first, then success, in
                    // that order.
                    callback.onProgress(current, total, true);
                    callback.onSuccess(dest);
                } catch (IOException e) {
                    callback.onFail(e);
                }
            }
        });
    }
}

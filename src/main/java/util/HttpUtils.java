/*
 * Static helpers for the HTTP layer: URL resolution with an optional host override, debug-gated
 * logging, one remembered cookie, header and form-field conversions, whole-file text reads and
 * writes, and an SSL socket factory with trust manager built from certificate streams and an
 * optional BKS client key.
 */
package util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import app.http.FormParams;
import app.http.HttpRequest;
import app.util.Logger;
import okhttp3.Headers;
import okhttp3.HttpUrl;

/**
 * Helpers of the HTTP client. resolveUrl adds the default scheme and, when the setting
 * "app.http.host" (a system property such as http://127.0.0.1:8080) is set, sends every request
 * to that host instead.
 */
public class HttpUtils {
    /**
     * Holds only the name=value part of the latest Set-Cookie passed to saveCookie; shared by all
     * callers and empty until the first save.
     */
    private static String cookie = "";

    public static String resolveUrl(String url) {
        // A URL without :// gets the default scheme prepended, so example.com/a becomes
        // <defaultScheme>://example.com/a.
        if (!url.contains("://")) url = HttpRequest.defaultScheme + "://" + url;
        String host = System.getProperty("app.http.host");
        if (TextUtils.isEmpty(host)) return url;
        HttpUrl to = HttpUrl.get(host);
        return HttpUrl.get(url).newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build().toString();
    }

    public static void logError(String msg) {
        Logger.error(msg);
    }

    public static void logDebug(String msg) {
        if (HttpRequest.debugEnabled) Logger.debug(msg);
    }

    public static void saveCookie(String setCookieHeader) {
        // Keeps the text before the first semicolon: "sid=abc; Path=/" stores "sid=abc". Null or
        // empty input leaves the previous cookie in place.
        if (!TextUtils.isEmpty(setCookieHeader)) cookie = setCookieHeader.split(";")[0];
    }

    public static String getCookie() {
        return cookie;
    }

    public static Map<String, String> headersToMap(Headers headers) {
        Map<String, String> map = new HashMap<>();
        // headers.get returns the last value for a name, so a repeated header becomes one entry.
        for (String name : headers.names()) map.put(name, headers.get(name));
        return map;
    }

    public static String appendQueryParams(String url, FormParams params) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (FormParams.FormField field : params.getFields().values()) {
            // File-upload fields are skipped; the rest are appended percent-encoded after any
            // query already in url.
            if (!field.isFileUpload()) builder.addQueryParameter(field.getName(), field.getValue());
        }
        return builder.build().toString();
    }

    public static String toJson(Map<String, FormParams.FormField> fields) {
        Map<String, String> values = new HashMap<>();
        for (FormParams.FormField field : fields.values()) values.put(field.getName(), field.getValue());
        return JSON.toJSONString(values);
    }

    public static String readFile(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any read failure, a missing file included, yields "" just as an empty file does.
            return "";
        }
    }

    public static boolean writeFile(File file, String content) {
        try {
            Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static class SslParams {
        public SSLSocketFactory sslSocketFactory;
        public X509TrustManager trustManager;
    }

    /** Trusts the given certificates (or the system's when none), with an optional client key. */
    public static SslParams createSslParams(X509TrustManager trustManager, InputStream bksFile, String password,
                                            InputStream[] certificates) {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            KeyStore trusted = null;
            // With no certificates, trusted stays null and tmf.init(null) uses the platform's
            // default trust store.
            if (certificates != null && certificates.length > 0) {
                trusted = KeyStore.getInstance(KeyStore.getDefaultType());
                trusted.load(null);
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                for (int i = 0; i < certificates.length; i++) {
                    // Aliases cert0, cert1, ... keep every certificate a separate entry.
                    trusted.setCertificateEntry("cert" + i, cf.generateCertificate(certificates[i]));
                }
            }
            tmf.init(trusted);
            KeyManagerFactory kmf = null;
            if (bksFile != null) {
                KeyStore client = KeyStore.getInstance("BKS");
                // One password both opens the BKS store and unlocks its key; a null password with
                // a non-null bksFile throws inside the try and comes out as
                // IllegalArgumentException.
                client.load(bksFile, password.toCharArray());
                kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(client, password.toCharArray());
            }
            SslParams params = new SslParams();
            // A given trustManager overrides the factory's, so the certificates then only matter
            // if they fail to parse.
            params.trustManager = trustManager != null ? trustManager : (X509TrustManager) tmf.getTrustManagers()[0];
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf == null ? null : kmf.getKeyManagers(), new TrustManager[]{params.trustManager}, null);
            params.sslSocketFactory = context.getSocketFactory();
            return params;
        } catch (Exception e) {
            throw new IllegalArgumentException("certificates not usable", e);
        }
    }
}

/*
 * Builds the shared OkHttpClient from an HttpConfig and hands it out lazily. Each createClient
 * call replaces the stored client. getClient builds one from the singleton config only if none
 * exists yet. Settings changed after the client is built therefore take effect only on the next
 * createClient call.
 */
package app.http;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class HttpClientFactory {

    private static OkHttpClient client;

    private static void applyConfig(HttpConfig config, OkHttpClient.Builder builder) {
        if(config == null)
            config = HttpConfig.getInstance();
        builder.connectTimeout(config.connectTimeout, TimeUnit.SECONDS);
        builder.writeTimeout(config.writeTimeout, TimeUnit.SECONDS);
        builder.readTimeout(config.readTimeout, TimeUnit.SECONDS);

        // The logging interceptor is registered before the configured network interceptors, so it
        // sits outside them in the chain.
        if(config.debug) {
            builder.addNetworkInterceptor(new LoggingInterceptor(config.context));
        }

        if(!config.interceptors.isEmpty()) {
            for(Interceptor interceptor : config.interceptors) {
                builder.addInterceptor(interceptor);
            }
        }

        if(!config.networkInterceptors.isEmpty()) {
            for(Interceptor interceptor : config.networkInterceptors) {
                builder.addNetworkInterceptor(interceptor);
            }
        }

        // Custom TLS is applied only when both the socket factory and the trust manager are set;
        // otherwise OkHttp keeps its defaults.
        if(config.sslSocketFactory!=null && config.trustManager!=null){
            builder.sslSocketFactory(config.sslSocketFactory, config.trustManager);
        }

        if(config.hostnameVerifier!=null){
           builder.hostnameVerifier(config.hostnameVerifier);
        }
    }

    static OkHttpClient getClient() {
        if(client == null) {
            synchronized (HttpClientFactory.class) {
                // Checked again under the lock, so two threads racing here still build only one
                // client.
                if(client == null) {
                    createClient(HttpConfig.getInstance());
                }
            }
        }
        return client;
    }

    static OkHttpClient createClient(HttpConfig config) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        applyConfig(config,builder);
        client = builder.build();
        return client;
    }

}

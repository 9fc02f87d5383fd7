/*
 * Wraps each network exchange, timing it and writing one JSON line through Logger.debug with the
 * network type, the URL without its query, elapsed time, begin and end times, an error text and a
 * retry count. An IOException whose message mentions "unexpected end of stream" is retried once.
 * Any other failure, or a repeat of that one, is logged and rethrown. Runtime exceptions are
 * rethrown as IOException.
 */
package app.http;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import app.util.Logger;
import util.NetworkUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LoggingInterceptor implements Interceptor {

    private Context context;

    public LoggingInterceptor(Context context) {
        this.context = context;
    }

    private void log(String url, long time, String status,String beginTime,String endTime,String error,String repeat) {
        // Placeholders are positional: 1 network type, 2 URL, 3 elapsed ms, 4 status, 5 begin, 6
        // end, 7 error, 8 retry count.
        String s = "{\"net\":\"%1$s\",\"sys\":\"android\",\"url\":\"%2$s\",\"time\":\"%3$s\",\"load\":\"%4$s\",\"beginTime\":\"%5$s\",\"endTime\":\"%6$s\",\"error\":\"%7$s\",\"repeat\":\"%8$s\"}";
        s = String.format(s,
                NetworkUtils.getNetworkType(context),
                url,
                String.valueOf(time),
                status,
                beginTime,
                endTime,
                error,
                repeat
        );
        Logger.debug(s);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        final Request request = chain.request();
        // One retry is allowed: the first matching failure sets the count to 1, which passes the
        // check and loops, while a second sets it to 2 and falls through to log and rethrow.
        int reqest_count = 0,
                reqest_count_limit = 1;

        // The start time is not reset between attempts, so a retried call's duration covers both
        // tries.
        long startMillis = SystemClock.uptimeMillis();
        String beginTime = String.valueOf(System.currentTimeMillis());
        HttpUrl url = request.url();
        // Query string and port are left out, so calls that differ only in parameters log the same
        // URL.
        String api = new StringBuffer().append(url.scheme())
                .append("://")
                .append(url.host())
                .append(url.encodedPath())
                .toString();


        do {
            try {

                Response response = chain.proceed(request);
                long endMillis = SystemClock.uptimeMillis();
                String endTime = String.valueOf(System.currentTimeMillis());
                String error = "";
                // A non-2xx reply is still logged with status "success", with the code in the
                // error field.
                if (!response.isSuccessful()) {
                    error = "response "+response.code();
                }

                log(api, endMillis - startMillis, "success",beginTime,endTime,error,String.valueOf(reqest_count));

                return response;

            } catch (IOException e) {

                String msg = e.getMessage();
                if(!TextUtils.isEmpty(msg)){
                    if(msg.contains("unexpected end of stream")){
                        reqest_count++;
                        if(reqest_count <= reqest_count_limit){
                            continue;
                        }
                    }
                }
                // Cancellation messages, and failures with no message, are rethrown without a log
                // line.
                if(!TextUtils.isEmpty(msg)){
                    if( msg.contains("Canceled")
                    ){
                    }else{

                        long endMillis = SystemClock.uptimeMillis();
                        String endTime = String.valueOf(System.currentTimeMillis());
                        log(api, endMillis - startMillis, "fail",beginTime,endTime,e.getMessage(),String.valueOf(reqest_count));
                    }
                }
                throw e;

            } catch (RuntimeException e) {

                IOException t = new IOException("OKHTTP3 RuntimeException \"" + e.getMessage() + "\"" + "is wrapped IOException throw");
                String msg = t.getMessage();
                // The wrapped message is never empty, so this branch logs unless the message
                // mentions Canceled.
                if(!TextUtils.isEmpty(msg)){
                    if( msg.contains("Canceled")
                    ){
                    }else{
                        long endMillis = SystemClock.uptimeMillis();
                        String endTime = String.valueOf(System.currentTimeMillis());
                        log(api, endMillis - startMillis, "fail",beginTime,endTime,t.getMessage(),String.valueOf(reqest_count));
                    }
                }
                throw t;

            }
        }while (true);

    }

}

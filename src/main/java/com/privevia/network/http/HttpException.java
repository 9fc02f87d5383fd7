package com.privevia.network.http;

import java.io.IOException;

/** Why an HTTP request failed: no answer, an error status or an unreadable body. */
public class HttpException extends Exception {
    public HttpException(IOException cause) {
        super(cause.getMessage(), cause);
    }

    public HttpException(String message) {
        super(message);
    }

    public HttpException(String message, Exception cause) {
        super(message, cause);
    }
}

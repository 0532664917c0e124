/*
 * Represents a failed HTTP request as an IOException whose message carries the status code.
 */
package app.engine;

import java.io.IOException;

public final class HttpException extends IOException {
    public HttpException(int statusCode) {
        this("Http request failed", statusCode);
    }

    public HttpException(String message, int statusCode) {
        this(message, statusCode, null);
    }

    public HttpException(String message, int statusCode, Throwable cause) {
        // The code lives only in the message text, e.g. 404 gives "Http request failed, status
        // code: 404".
        super(message + ", status code: " + statusCode, cause);
    }
}

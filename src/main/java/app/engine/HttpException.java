package app.engine;

import java.io.IOException;

public final class HttpException extends IOException {
    public HttpException(int i) {
        this("Http request failed", i);
    }

    public HttpException(String str, int i) {
        this(str, i, null);
    }

    public HttpException(String str, int i, Throwable th) {
        // new HttpException(404) gives "Http request failed, status code: 404"; the code is kept
        // only in the message.
        super(str + ", status code: " + i, th);
    }
}

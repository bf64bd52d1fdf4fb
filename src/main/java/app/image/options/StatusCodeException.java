package app.image.options;

import java.io.IOException;

/**
 * An {@link java.io.IOException} that can include a status code in its message.
 */
public final class StatusCodeException extends IOException {

    /**
     * The status code is only added to the message text. It is not stored, so callers cannot read
     * it back as a number.
     */
    public StatusCodeException(String detailMessage, int statusCode, IOException e) {
        super(detailMessage + ", status code: " + statusCode, e);
    }

    public StatusCodeException() {
        super();
    }

    public StatusCodeException(String detailMessage) {
        super(detailMessage);
    }

    public StatusCodeException(Throwable throwable) {
        super(throwable);
    }
}

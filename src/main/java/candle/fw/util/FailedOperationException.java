package candle.fw.util;

/**
 * An operation that could not be carried out.
 */
public class FailedOperationException extends RuntimeException {
    public FailedOperationException() {
    }

    public FailedOperationException(String message) {
        super(message);
    }
}

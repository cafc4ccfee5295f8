package com.telvozo.basic;

/**
 * Checked exception of the data and business layers.
 */
public class BasicException extends Exception {

    private static final long serialVersionUID = 1L;

    public BasicException(String msg) {
        super(msg);
    }

    /**
     * Wraps a lower-level failure, such as an SQLException, keeping it as the cause.
     */
    public BasicException(Throwable cause) {
        super(cause);
    }
}

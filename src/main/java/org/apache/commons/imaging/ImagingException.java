package org.apache.commons.imaging;

import java.io.IOException;

/**
 * An exception that wraps some other Exception or Throwable.
 */
public class ImagingException extends IOException {
    /**
     * Ensure Serializable class gets a serialVersionUID.
     */
    private static final long serialVersionUID = -1L;

    /**
     * Creates a new ImagingException with the specified message and no cause.
     * 
     * @param message
     *            the detail message
     */
    public ImagingException(final String message) {
        super(message);
    }

    /**
     * Creates a new ImagingException with the specified message and cause.
     * 
     * @param message
     *            the detail message
     * @param cause
     *            the cause
     */
    public ImagingException(final String message, final Object cause) {
        // The cause is only written into the message, not chained, so getCause() stays null. For
        // example, "bad" with new int[3] reads "bad: [I@… ([int[]: 3])".
        super(message + ": " + cause + " (" + getType(cause) + ")");
    }

    /**
     * Creates a new ImagingException with the specified message and cause.
     * 
     * @param message
     *            the detail message
     * @param cause
     *            the cause
     */
    public ImagingException(final String message, final Throwable cause) {
        super(message, cause);
    }

    /**
     * Creates a new ImagingException with the specified cause.
     * 
     * @param cause
     *            the cause
     */
    public ImagingException(final Throwable cause) {
        super(cause);
    }

    /**
     * Arrays are reported by element kind and length; Object[] matches every reference array, such
     * as String[]. Null gives "null" instead of throwing, and anything else gives its class name.
     */
    static String getType(final Object o) {
        if (o == null) {
            return "null";
        } else if (o instanceof Object[]) {
            return "[Object[]: " + ((Object[]) o).length + "]";
        } else if (o instanceof char[]) {
            return "[char[]: " + ((char[]) o).length + "]";
        } else if (o instanceof byte[]) {
            return "[byte[]: " + ((byte[]) o).length + "]";
        } else if (o instanceof short[]) {
            return "[short[]: " + ((short[]) o).length + "]";
        } else if (o instanceof int[]) {
            return "[int[]: " + ((int[]) o).length + "]";
        } else if (o instanceof long[]) {
            return "[long[]: " + ((long[]) o).length + "]";
        } else if (o instanceof float[]) {
            return "[float[]: " + ((float[]) o).length + "]";
        } else if (o instanceof double[]) {
            return "[double[]: " + ((double[]) o).length + "]";
        } else if (o instanceof boolean[]) {
            return "[boolean[]: " + ((boolean[]) o).length + "]";
        } else {
            return o.getClass().getName();
        }
    }
}

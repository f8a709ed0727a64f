package com.netease.newsreader.support.serializer;

/**
 * Thrown when a byte buffer does not hold the layout that a Persistable's read() expects.
 */
public class SerializerByNIOException extends RuntimeException {

    public SerializerByNIOException(String message) {
        super(message);
    }
}

/*
 * Handler contract that takes data of the type getType reports, plus a transfer callback, with two
 * nested interfaces.
 */
package sdk.callback;

import java.util.Set;

import app.scheme2.TransferCallback;

public interface TypedHandler<T> {
    void handle(T data, TransferCallback callback);

    Class<T> getType();

    public interface NameProvider {
        Set<String> getNames();
    }

    public interface TypedHandlerBase<T> extends TypedHandler<T> {
    }
}

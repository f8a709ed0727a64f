/*
 * VideoPresenter whose value stays null until withValue sets it; withValue returns this for
 * chaining.
 */
package ui.presenter;

import androidx.annotation.NonNull;

public class ValueHolder implements VideoPresenter {

    private String value;

    @Override
    public String getValue() {
        return value;
    }

    public ValueHolder withValue(@NonNull String value) {
        this.value = value;
        return this;
    }
}

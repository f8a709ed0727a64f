/*
 * A DelegateProvider that keeps a SavedStateHandle, a Saver and a default-value Function0 in
 * public final fields a, b and c, each set once by the constructor.
 */
package androidx.lifecycle.viewmodel.compose;

import androidx.compose.runtime.saveable.Saver;
import androidx.lifecycle.SavedStateHandle;

import kotlin.jvm.functions.Function0;

import delegate.DelegateProvider;

public final class a_2 implements DelegateProvider {

    public final SavedStateHandle a;

    public final Saver b;

    public final Function0 c;

    public a_2(SavedStateHandle handle, Saver saver, Function0 defaultValue) {
        this.a = handle;
        this.b = saver;
        this.c = defaultValue;
    }

}

/*
 * Abstract binding that exposes one container view of a custom type as a public final field. A
 * subclass passes the found view and its observable slot count through the constructor.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.community.biz.pc.feed.rec.ProfileRecCollectionsContainer;

public abstract class ProfileRecBinding extends ViewDataBinding {
    @NonNull
    public final ProfileRecCollectionsContainer recContainer;

    protected ProfileRecBinding(Object bindingComponent, View root, int localFieldCount
            , ProfileRecCollectionsContainer recContainer
    ) {
        super(bindingComponent, root, localFieldCount);
        this.recContainer = recContainer;
    }

}

/*
 * Exposes two views of one layout as final fields: an AudioRecordStaticPanel and a ViewStubProxy,
 * whose view can be reached only after the stub is inflated. A subclass finds both views and hands
 * them to the protected constructor.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.netease.community.modules.publishnew.audio.AudioRecordStaticPanel;

public abstract class AudioRecordBinding extends ViewDataBinding {
    @NonNull
    public final AudioRecordStaticPanel audioStaticLayout;
    @NonNull
    public final ViewStubProxy audioPanelStub;
    protected AudioRecordBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AudioRecordStaticPanel audioStaticLayout, ViewStubProxy audioPanelStub) {
        super(_bindingComponent, _root, _localFieldCount);
        this.audioStaticLayout = audioStaticLayout;
        this.audioPanelStub = audioPanelStub;
    }
}

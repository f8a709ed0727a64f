/*
 * Binds a form with a school area view, a work area view, a label for each and a submit text. An
 * included layout is exposed as its own IncludedBinding, so its inner views are reached through
 * areaBinding rather than directly.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.community.verify.view.SchoolAreaView;
import com.netease.community.verify.view.WorkAreaView;
import com.netease.newsreader.common.base.view.MyTextView;

public abstract class SchoolWorkAreaBinding extends ViewDataBinding {
    // views
    @NonNull
    public final IncludedBinding areaBinding;
    @NonNull
    public final MyTextView schoolText;
    @NonNull
    public final SchoolAreaView schoolArea;
    @NonNull
    public final MyTextView submitText;
    @NonNull
    public final WorkAreaView workArea;
    @NonNull
    public final MyTextView workText;

    /**
     * schoolText, workText and submitText share the MyTextView type, so swapping their arguments
     * would still compile.
     */
    protected SchoolWorkAreaBinding(Object _bindingComponent, View _root, int _localFieldCount, SchoolAreaView schoolArea, WorkAreaView workArea,
            MyTextView schoolText, MyTextView workText, IncludedBinding areaBinding, MyTextView submitText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.schoolArea = schoolArea;
        this.workArea = workArea;
        this.schoolText = schoolText;
        this.workText = workText;
        this.areaBinding = areaBinding;
        this.submitText = submitText;
    }
}

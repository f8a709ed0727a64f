/*
 * Exposes twenty-six typed views of verify_work_layout, covering input and search, upload, and
 * submit and cancel, as final fields set once in the constructor. Callers obtain an instance by
 * inflating the layout or by binding a view already inflated from it. The short overloads fetch
 * DataBindingUtil's default component and forward to deprecated overloads, which alone name the
 * layout id. Here, unlike in some sibling bindings, the constructor parameters follow the same
 * alphabetical order as the field declarations.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.netease.community.verify.view.VerifySearchItemListView;
import com.netease.newsreader.chat.base.view.eview.EmptyAndErrorView;
import com.netease.newsreader.common.base.view.LoadingButton;
import com.netease.newsreader.common.base.view.MyEditText;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.NTESLottieView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.image.ThemeImageView;
import res.AppLayouts;

/**
 * The views of verify_work_layout by id, for the binding the data-binding mapper makes of it.
 */
public abstract class VerifyInfoBinding3 extends ViewDataBinding {
    @NonNull
    public final MyTextView addCompanyName;

    @NonNull
    public final MyTextView addCompanyTip;

    @NonNull
    public final MyTextView addTv;

    @NonNull
    public final NTESImageView2 bizVerify2UploadPicBg;

    @NonNull
    public final MyTextView cancel;

    /**
     * editView and editViewMask are both MyEditText, so code that writes to one must name it
     * exactly; the types cannot catch a mix-up.
     */
    @NonNull
    public final MyEditText editView;

    @NonNull
    public final MyEditText editViewMask;

    @NonNull
    public final EmptyAndErrorView emptyAndErrorView;

    @NonNull
    public final MyTextView example;

    /**
     * inputLayout is a RelativeLayout while inputLayoutMask is a LinearLayout, so layout parameter
     * classes for their children differ.
     */
    @NonNull
    public final RelativeLayout inputLayout;

    @NonNull
    public final LinearLayout inputLayoutMask;

    @NonNull
    public final LinearLayout picContainer;

    @NonNull
    public final MyTextView reVerify;

    @NonNull
    public final NTESImageView2 searchEditClean;

    @NonNull
    public final VerifySearchItemListView searchList;

    /**
     * An NTESLottieView, so showing or hiding loading here goes through that view's API rather
     * than a progress bar.
     */
    @NonNull
    public final NTESLottieView searchLoading;

    @NonNull
    public final RelativeLayout searchResult;

    /**
     * A LoadingButton, a custom type distinct from the MyTextView buttons such as cancel.
     */
    @NonNull
    public final LoadingButton submit;

    @NonNull
    public final RelativeLayout upload;

    @NonNull
    public final RelativeLayout uploadBgContainer;

    @NonNull
    public final NTESImageView2 uploadPic;

    @NonNull
    public final LinearLayout verifyClickUpload;

    @NonNull
    public final MyTextView verifyReason;

    @NonNull
    public final ThemeImageView verifyUploadDelete;

    @NonNull
    public final RelativeLayout workAdd;

    @NonNull
    public final MyTextView workFree;

    /**
     * The constructor takes twenty-six positional views: eight MyTextView, five RelativeLayout,
     * three LinearLayout, three NTESImageView2 and two MyEditText, plus single views of other
     * types. Swapping two of the same type still compiles, so any caller must keep this order. The
     * super call comes first and receives the number of observable fields the base tracks.
     */
    protected VerifyInfoBinding3(Object _bindingComponent, View _root, int _localFieldCount, MyTextView addCompanyName, MyTextView addCompanyTip, MyTextView addTv, NTESImageView2 bizVerify2UploadPicBg, MyTextView cancel, MyEditText editView, MyEditText editViewMask, EmptyAndErrorView emptyAndErrorView, MyTextView example, RelativeLayout inputLayout, LinearLayout inputLayoutMask, LinearLayout picContainer, MyTextView reVerify, NTESImageView2 searchEditClean, VerifySearchItemListView searchList, NTESLottieView searchLoading, RelativeLayout searchResult, LoadingButton submit, RelativeLayout upload, RelativeLayout uploadBgContainer, NTESImageView2 uploadPic, LinearLayout verifyClickUpload, MyTextView verifyReason, ThemeImageView verifyUploadDelete, RelativeLayout workAdd, MyTextView workFree) {
        super(_bindingComponent, _root, _localFieldCount);
        // Each final field is assigned once here in parameter order. A field left unassigned would
        // be a compile error.
        this.addCompanyName = addCompanyName;
        this.addCompanyTip = addCompanyTip;
        this.addTv = addTv;
        this.bizVerify2UploadPicBg = bizVerify2UploadPicBg;
        this.cancel = cancel;
        this.editView = editView;
        this.editViewMask = editViewMask;
        this.emptyAndErrorView = emptyAndErrorView;
        this.example = example;
        this.inputLayout = inputLayout;
        this.inputLayoutMask = inputLayoutMask;
        this.picContainer = picContainer;
        this.reVerify = reVerify;
        this.searchEditClean = searchEditClean;
        this.searchList = searchList;
        this.searchLoading = searchLoading;
        this.searchResult = searchResult;
        this.submit = submit;
        this.upload = upload;
        this.uploadBgContainer = uploadBgContainer;
        this.uploadPic = uploadPic;
        this.verifyClickUpload = verifyClickUpload;
        this.verifyReason = verifyReason;
        this.verifyUploadDelete = verifyUploadDelete;
        this.workAdd = workAdd;
        this.workFree = workFree;
    }

    @NonNull
    public static VerifyInfoBinding3 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component, which may be null; the forwarded overload accepts null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static VerifyInfoBinding3 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates verify_work_layout. When attachToRoot is true the tree joins root at once,
        // otherwise root only lends layout parameters.
        return ViewDataBinding.<VerifyInfoBinding3>inflateInternal(inflater, AppLayouts.verify_work_layout, root, attachToRoot, component);
    }

    public static VerifyInfoBinding3 bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static VerifyInfoBinding3 bind(@NonNull View view, @Nullable Object component) {
        // Both the layout id and the cast assume view is the root of verify_work_layout.
        return (VerifyInfoBinding3) bind(component, view, AppLayouts.verify_work_layout);
    }
}

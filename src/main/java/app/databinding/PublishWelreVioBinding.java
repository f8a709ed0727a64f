/*
 * Observes three LiveData on a settings view model and writes their values to the form.
 * setWelreVio stores the model, sets bit 0x8 and requests a rebind. executeBindings then reads
 * each LiveData, registers it as local field 0, 1 or 2 and applies its value. A later value change
 * comes back through onFieldChange, which sets the matching bit so the next pass rebinds only the
 * views that depend on it. mDirtyFlags is read and written only under the instance lock.
 */
package app.databinding;

import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.netease.community.modules.publishnew.welrevio.WelreVioSettingViewModel;
import com.netease.newsreader.common.base.view.LoadingButton;
import com.netease.newsreader.common.base.view.MyEditText;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.view.InterceptTouchEventFrameLayout;

import app.res.ViewIds;

/**
 * Binds the draw-prize settings form to a WelreVioSettingViewModel. Two LiveData strings fill the
 * title and subtitle, and the image LiveData switches between the cover image and the hint text.
 */
@SuppressWarnings("unchecked")
public class PublishWelreVioBinding extends WelreVioBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only slots 5 to 10 have id entries; the root in slot 0 and slots 1 to 4 are filled by
        // mapBindings without one.
        sViewsWithIds.put(ViewIds.cancel, 5);
        sViewsWithIds.put(ViewIds.prizeNameEdit, 6);
        sViewsWithIds.put(ViewIds.prizeImageView, 7);
        sViewsWithIds.put(ViewIds.deadLineView, 8);
        sViewsWithIds.put(ViewIds.countView, 9);
        sViewsWithIds.put(ViewIds.bizConfirmBtn, 10);
    }
    // views
    @NonNull
    private final MyTextView titleView;
    @NonNull
    private final MyTextView subtitleView;

    public PublishWelreVioBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots: the root plus views 1 to 10.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private PublishWelreVioBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the local field count, matching the three LiveData registrations (0, 1, 2) in
        // executeBindings and the three cases in onFieldChange.
        super(bindingComponent, root, 3
            , (LoadingButton) bindings[10]
            , (MyTextView) bindings[5]
            , (MyEditText) bindings[9]
            , (ThemeLinearLayout) bindings[8]
            , (NTESImageView2) bindings[4]
            , (ThemeLinearLayout) bindings[7]
            , (MyEditText) bindings[6]
            , (InterceptTouchEventFrameLayout) bindings[0]
            , (MyTextView) bindings[3]
            );
        this.titleView = (MyTextView) bindings[1];
        this.titleView.setTag(null);
        this.subtitleView = (MyTextView) bindings[2];
        this.subtitleView.setTag(null);
        // Three inherited view fields have their tags cleared as well, like the two kept here.
        this.coverImage.setTag(null);
        this.touchFrame.setTag(null);
        this.hintText.setTag(null);
        setRootTag(root);
        // The first pass runs with no model: both texts get null, and because the image value is
        // null the cover is GONE and the hint is VISIBLE.
        invalidateAll();
    }

    /**
     * Dirty bits are 0x1 image, 0x2 name, 0x4 title, 0x8 welreVio and 0x10 full invalidate.
     * Assigning 0x10 drops the other bits, but every bind mask includes 0x10, so all views still
     * rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 88 is the id this binding accepts for welreVio, and setWelreVio notifies with the same
        // id. Any other id returns false.
        if (88 == variableId) {
            // A null model is accepted; a value of another type throws ClassCastException at the
            // cast.
            setWelreVio((WelreVioSettingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setWelreVio(@Nullable WelreVioSettingViewModel WelreVio) {
        // The model is stored before the bit is set, so any pass that sees bit 0x8 also reads the
        // new model.
        this.mWelreVio = WelreVio;
        synchronized(this) {
            // OR keeps any LiveData bits that are already pending.
            mDirtyFlags |= 0x8L;
        }
        // Notifies property listeners under the same id, 88, that setVariable accepts.
        notifyPropertyChanged(88);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index given to updateLiveDataRegistration: 0 is getHeadUri, 1 is
        // getNameText and 2 is getNameHint.
        switch (localFieldId) {
            case 0 :
                return onChangeImageData((MutableLiveData<Uri>) object, fieldId);
            case 1 :
                return onChangeNameData((MutableLiveData<String>) object, fieldId);
            case 2 :
                return onChangeTitleData((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeImageData(MutableLiveData<Uri> ImageData, int fieldId) {
        // Only fieldId 0 counts as a change; returning true tells the base class to schedule a
        // rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeNameData(MutableLiveData<String> NameData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitleData(MutableLiveData<String> TitleData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset under the lock, so bits set during binding survive for the next
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.String> welreVioTitleData = null;
        androidx.lifecycle.MutableLiveData<android.net.Uri> welreVioImageData = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> welreVioNameData = null;
        android.net.Uri welreVioImageDataGetValue = null;
        boolean welreVioImageDataGetValueIsNull = false;
        int welreVioImageDataGetValueViewVISIBLEViewGONE = 0;
        java.lang.String welreVioTitleDataGetValue = null;
        java.lang.String welreVioNameDataGetValue = null;
        int welreVioImageDataGetValueViewGONEViewVISIBLE = 0;
        com.netease.community.modules.publishnew.welrevio.WelreVioSettingViewModel welreVio = this.mWelreVio;

        // 0x1f covers all five bits, and each later mask (0x19, 0x1a, 0x1c) is a subset of it, so
        // when no bit is set nothing is read or applied.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 is image 0x1, model 0x8 and invalidate 0x10: the image block reruns when the
            // URI changes, the model is replaced or everything is invalidated.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (welreVio != null) {
                        // read welreVio.getHeadUri()
                        welreVioImageData = welreVio.getHeadUri();
                    }
                    // Points field 0 at the current model's LiveData; with no model it is given
                    // null.
                    updateLiveDataRegistration(0, welreVioImageData);


                    if (welreVioImageData != null) {
                        // read welreVio.getHeadUri().getValue()
                        welreVioImageDataGetValue = welreVioImageData.getValue();
                    }


                    // read welreVio.getHeadUri().getValue() == null
                    welreVioImageDataGetValueIsNull = (welreVioImageDataGetValue) == (null);
                if((dirtyFlags & 0x19L) != 0) {
                    if(welreVioImageDataGetValueIsNull) {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x80L;
                    }
                }


                    // read welreVio.getHeadUri().getValue() == null ? View.VISIBLE : View.GONE
                    welreVioImageDataGetValueViewVISIBLEViewGONE = (welreVioImageDataGetValueIsNull) ? (View.VISIBLE) : (View.GONE);
                    // read welreVio.getHeadUri().getValue() == null ? View.GONE : View.VISIBLE
                    welreVioImageDataGetValueViewGONEViewVISIBLE = (welreVioImageDataGetValueIsNull) ? (View.GONE) : (View.VISIBLE);
            }
            // 0x1a is name 0x2, model 0x8 and invalidate 0x10.
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (welreVio != null) {
                        // read welreVio.getNameText()
                        welreVioNameData = welreVio.getNameText();
                    }
                    // Field 1 tracks getNameText, so its changes set bit 0x2.
                    updateLiveDataRegistration(1, welreVioNameData);


                    if (welreVioNameData != null) {
                        // read welreVio.getNameText().getValue()
                        welreVioNameDataGetValue = welreVioNameData.getValue();
                    }
            }
            // 0x1c is title 0x4, model 0x8 and invalidate 0x10; this block reads getNameHint,
            // registered as field 2.
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (welreVio != null) {
                        // read welreVio.getNameHint()
                        welreVioTitleData = welreVio.getNameHint();
                    }
                    updateLiveDataRegistration(2, welreVioTitleData);


                    if (welreVioTitleData != null) {
                        // read welreVio.getNameHint().getValue()
                        welreVioTitleDataGetValue = welreVioTitleData.getValue();
                    }
            }
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // titleView shows the getNameHint value, or null when there is no model or no
            // LiveData.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, welreVioTitleDataGetValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // subtitleView shows the getNameText value.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, welreVioNameDataGetValue);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // The two visibilities always take opposite values, so exactly one of cover and hint
            // is shown.
            this.coverImage.setVisibility(welreVioImageDataGetValueViewGONEViewVISIBLE);
            this.hintText.setVisibility(welreVioImageDataGetValueViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

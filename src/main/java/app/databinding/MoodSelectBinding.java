/*
 * Binds a mood picker to a MoodViewModel whose selected mood, query text and hint text are
 * LiveData; their values drive the cover visibility, the title and the content text. setMood
 * stores the model and marks bit 0x8, and executeBindings registers each LiveData in a local field
 * slot (0, 1, 2). A change reported by that LiveData comes back through onFieldChange, sets its
 * own bit (0x1, 0x2, 0x4) and returns true so a rebind follows. Bit 0x10 means full invalidation.
 * executeBindings takes a snapshot of the bits, clears them, then reads and writes only what the
 * set bits reach.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.netease.community.modules.mood.bean.MoodBean;
import com.netease.community.modules.publishnew.mood.MoodViewModel;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.NTESLottieView;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.dialog.view.BottomSupportRecyclerView;
import app.res.ViewIds;

public class MoodSelectBinding extends MoodPublishBinding{
@Nullable
private static final ViewDataBinding.IncludedLayouts sIncludes;
@Nullable
private static final SparseIntArray sViewsWithIds;
static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ViewIds.topBgLayout, 4);
    sViewsWithIds.put(ViewIds.bgAnimView, 5);
    sViewsWithIds.put(ViewIds.selectNoResImage, 6);
    sViewsWithIds.put(ViewIds.selectMoodImage, 7);
    sViewsWithIds.put(ViewIds.listView, 8);
}
// dirty flag
private long mDirtyFlags = -1;
@Override
public void invalidateAll() {
    synchronized(this) {
        // 0x10 is the full-invalidation bit, and it is included in each of the masks 0x19, 0x1a
        // and 0x1c.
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
        // A value for id 88 that is not a MoodViewModel fails the cast; any other id returns
        // false.
        if (88 == variableId) {
            setMood((MoodViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
}

@Override
public void setMood(@Nullable MoodViewModel mood) {
    // The model is stored in the field moodBean, which executeBindings reads. Bit 0x8 is in all
    // three masks, so a new model re-registers and rereads all three LiveData.
    this.moodBean = mood;
    synchronized(this) {
        mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(88);
    super.requestRebind();
}

@Override
protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot given to updateLiveDataRegistration: 0 is the selected mood, 1 the
    // query text and 2 the hint text. The 3 passed to the parent constructor reserves these slots.
    switch (localFieldId) {
        case 0 :
            return onMoodChanged((MutableLiveData<MoodBean>) object, fieldId);
        case 1 :
            return onTitleChanged((MutableLiveData<String>) object, fieldId);
        case 2 :
            return onContentChanged((MutableLiveData<String>) object, fieldId);
    }
    return false;
}
private boolean onMoodChanged(MutableLiveData<MoodBean> Mood, int fieldId) {
    // Only fieldId 0, a change of the whole value, marks the mood bit. Any other id returns false
    // and causes no rebind.
    switch (fieldId) {
        case 0: {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
    }
    return false;
}
private boolean onTitleChanged(MutableLiveData<String> Title, int fieldId) {
    switch (fieldId) {
        case 0: {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
    }
    return false;
}
private boolean onContentChanged(MutableLiveData<String> Content, int fieldId) {
    switch (fieldId) {
        case 0: {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
    }
    return false;
}

@Override
protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    String titleText = null;
    String contentText = null;
    int coverImageInt8Int0 = 0;
    MoodViewModel moodBean = this.moodBean;

    // 0x1f is the union of all five bits, so this block is skipped only when nothing is dirty.
    if ((dirtyFlags & 0x1fL) != 0) {
        // 0x19 combines the selected mood 0x1, a new model 0x8 and full invalidation 0x10.
        if ((dirtyFlags & 0x19L) != 0) {
            LiveData<MoodBean> moodBeanSelectedMood = null;
            if (moodBean != null) {
                moodBeanSelectedMood = moodBean.getSelectedMood();
            }
            // Registering, even with a null LiveData, replaces whatever slot 0 observed before, so
            // a new model stops updates from the old model's LiveData.
            updateLiveDataRegistration(0, moodBeanSelectedMood);

            MoodBean moodBeanSelectedMoodGetValue = null;
            if (moodBeanSelectedMood != null) {
                moodBeanSelectedMoodGetValue = moodBeanSelectedMood.getValue();
            }

            boolean moodBeanSelectedMoodJavaLangObjectNull = (moodBeanSelectedMoodGetValue) != (null);
            if((dirtyFlags & 0x19L) != 0) {
                if(moodBeanSelectedMoodJavaLangObjectNull) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }

                    // the cover is hidden once a mood is selected
                    coverImageInt8Int0 = ((moodBeanSelectedMoodJavaLangObjectNull) ? (8) : (0));
        }
        // 0x1a combines the query text 0x2, the model 0x8 and full invalidation 0x10. For example,
        // a query change alone sets 0x2, so only this block and the title write run and the cover
        // is left untouched.
        if ((dirtyFlags & 0x1aL) != 0) {
            LiveData<String> moodBeanQueryText = null;
            if (moodBean != null) {
                moodBeanQueryText = moodBean.getQueryText();
            }
            updateLiveDataRegistration(1, moodBeanQueryText);

            if (moodBeanQueryText != null) {
                titleText = moodBeanQueryText.getValue();
            }
        }
        // 0x1c combines the hint 0x4, the model 0x8 and full invalidation 0x10.
        if ((dirtyFlags & 0x1cL) != 0) {
            LiveData<String> moodBeanHintText = null;
            if (moodBean != null) {
                moodBeanHintText = moodBean.getHintText();
            }
            updateLiveDataRegistration(2, moodBeanHintText);

            if (moodBeanHintText != null) {
                contentText = moodBeanHintText.getValue();
            }
        }
    }
    if ((dirtyFlags & 0x1aL) != 0) {
        // titleText stays null when the model or its LiveData is null, and that null is still
        // written to the view.
        TextViewBindingAdapter.setText(this.titleText, titleText);
    }
    if ((dirtyFlags & 0x1cL) != 0) {
        TextViewBindingAdapter.setText(this.contentText, contentText);
    }
    if ((dirtyFlags & 0x19L) != 0) {
        // This uses the same 0x19 mask as the block that computed coverImageInt8Int0, so it never
        // writes the default 0 without computing it first.
        this.coverImage.setVisibility(coverImageInt8Int0);
    }
}
public MoodSelectBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
}
private MoodSelectBinding(DataBindingComponent bindingComponent, View root, Object[] lockedObj) {
    super(bindingComponent, root, 3
        , (NTESLottieView) lockedObj[5]
        , (BottomSupportRecyclerView) lockedObj[8]
        , (NTESLottieView) lockedObj[7]
        , (NTESImageView2) lockedObj[1]
        , (NTESImageView2) lockedObj[6]
        , (FrameLayout) lockedObj[4]
        );
    // rootLayout, titleText and contentText are declared in this class rather than in the parent,
    // so they are assigned from slots 0, 2 and 3 after super returns.
    this.rootLayout = (ThemeLinearLayout) lockedObj[0];
    this.rootLayout.setTag(null);
    this.titleText = (MyTextView) lockedObj[2];
    this.titleText.setTag(null);
    this.contentText = (MyTextView) lockedObj[3];
    this.contentText.setTag(null);
    this.coverImage.setTag(null);setRootTag(root);
    invalidateAll();
}
/**
 * These views belong to this binding; titleText and contentText are the two views whose text
 * executeBindings sets.
 */
@NonNull
private final ThemeLinearLayout rootLayout;
@NonNull
private final MyTextView titleText;
@NonNull
private final MyTextView contentText;
}

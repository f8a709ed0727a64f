/*
 * Binds the LiveData values of one PublishNewViewModel to the visibility, selection, text and
 * images of about thirty views of a single layout, using the Android data binding library. The
 * constructor collects 110 views into slots through sViewsWithIds and layout tags, passes them to
 * PublishFragmentBinding, and calls invalidateAll so the first pass evaluates everything.
 * setPublishData and the onChangeData handlers only set bits in mDirtyFlags under a lock and
 * request a rebind. executeBindings later snapshots and clears both masks, re-reads and
 * re-observes just the LiveData whose bits are set, and writes the results to the views. The two
 * masks, guarded by synchronized(this), and the publishData field are the state shared between the
 * setters, the LiveData callbacks and the binding pass.
 */
package app.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.binding2.BindingAdapters;
import app.res.ColorRes2;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.theme.ThemeBindingAdapters;
import com.netease.community.modules.comment.reply.view.emoji.EmojiLayout;
import com.netease.community.modules.mood.bean.MoodBean;
import com.netease.community.modules.publish.api.bean.PoiInfo;
import com.netease.community.modules.publish.publish.ReaderPublishParam;
import com.netease.community.modules.publishnew.atuser.view.PublishAtUserListView;
import com.netease.community.modules.publishnew.audio.AudioRecordLayout;
import com.netease.community.modules.publishnew.fragment.PublishNewViewModel;
import com.netease.community.modules.publishnew.fragment.PublishViewModel;
import com.netease.community.modules.publishnew.location.RecommendLocationListView;
import com.netease.community.modules.publishnew.media.gridview.MediaPublishGridView;
import com.netease.community.modules.publishnew.topic.view.PublishTopicListView;
import com.netease.community.modules.publishnew.topic.view.RecommendTopicListView;
import com.netease.newsreader.common.base.view.ExpandableLayout;
import com.netease.newsreader.common.base.view.ImageTextView;
import com.netease.newsreader.common.base.view.MyEditText;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.RatioByHeightFrameLayout;
import com.netease.newsreader.common.base.view.ThemeFrameLayout;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.image.ThemeImageView;
import com.netease.newsreader.ui.text.CommentEditView;

/**
 * Holds no view fields of its own apart from the root and one frame; every other view reference
 * and the publishData field live in PublishFragmentBinding, whose constructor receives them in a
 * fixed parameter order.
 */
public class PublishFragmentBinding2 extends PublishFragmentBinding {
    /**
     * Null because mapBindings is given no included layouts to bind.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view IDs to slots 30 to 109 of the bindings array. Slots below 30 are not listed here;
     * those are the views whose tags the constructor clears.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * Pending-change bits read and cleared by executeBindings. Bit N, for N from 0 to 22, is set
     * by onChangeDataN when the LiveData registered under local field id N changes; bit 23 is set
     * by setPublishData and bit 24 by invalidateAll. The starting value of -1 is replaced by the
     * constructor's call to invalidateAll. No higher bit is set here from outside executeBindings;
     * that method uses higher bits in its local copy to record which branch each conditional took.
     */
    private long mDirtyFlags = -1L;
    /**
     * Second mask with the same role. Only invalidateAll and executeBindings write it, and both
     * reset it to zero, so outside a binding pass it carries no bits. Inside executeBindings its
     * local copy holds further branch bits.
     */
    private long mDirtyFlags1 = -1L;

    /**
     * Root view taken from slot 0 rather than passed to the superclass constructor.
     */
    private final ThemeFrameLayout mRootLayout;
    /**
     * View in slot 12; executeBindings shows it when either the emoji panel or the audio record
     * panel is shown and sets it to GONE otherwise.
     */
    private final FrameLayout mBizPublishFrame;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.publish_black_bg, 30);
        sViewsWithIds.put(ViewIds.contentLayout, 31);
        sViewsWithIds.put(ViewIds.topbarHolder, 32);
        sViewsWithIds.put(ViewIds.topLayout, 33);
        sViewsWithIds.put(ViewIds.publishHiveLayout, 34);
        sViewsWithIds.put(ViewIds.publishHive, 35);
        sViewsWithIds.put(ViewIds.publishHiveImage, 36);
        sViewsWithIds.put(ViewIds.publishHiveInfoSelect, 37);
        sViewsWithIds.put(ViewIds.hiveArrowRight, 38);
        sViewsWithIds.put(ViewIds.publishHiveChangeEnc, 39);
        sViewsWithIds.put(ViewIds.marginTop, 40);
        sViewsWithIds.put(ViewIds.mediaLayout, 41);
        sViewsWithIds.put(ViewIds.musicPhotosCover, 42);
        sViewsWithIds.put(ViewIds.musicPhotoEditTip, 43);
        sViewsWithIds.put(ViewIds.gameCoverImage, 44);
        sViewsWithIds.put(ViewIds.gameCoverTag, 45);
        sViewsWithIds.put(ViewIds.gameInteractText, 46);
        sViewsWithIds.put(ViewIds.bizPublishCreateGame, 47);
        sViewsWithIds.put(ViewIds.bizPublishCreateGameIconPre, 48);
        sViewsWithIds.put(ViewIds.bizPublishCreateGameText, 49);
        sViewsWithIds.put(ViewIds.bizPublishCreateGameIconArrow, 50);
        sViewsWithIds.put(ViewIds.header_layout, 51);
        sViewsWithIds.put(ViewIds.publish_title_edit, 52);
        sViewsWithIds.put(ViewIds.textNumberLimit, 53);
        sViewsWithIds.put(ViewIds.publishTextContainer, 54);
        sViewsWithIds.put(ViewIds.publishContentEdit, 55);
        sViewsWithIds.put(ViewIds.publishContentLayout, 56);
        sViewsWithIds.put(ViewIds.searchList, 57);
        sViewsWithIds.put(ViewIds.atUserSearchList, 58);
        sViewsWithIds.put(ViewIds.recommendTopicList, 59);
        sViewsWithIds.put(ViewIds.middleLayout, 60);
        sViewsWithIds.put(ViewIds.middleCompLayout, 61);
        sViewsWithIds.put(ViewIds.bizPublishTopic, 62);
        sViewsWithIds.put(ViewIds.bizPublishAtUser, 63);
        sViewsWithIds.put(ViewIds.middleCompLayout1, 64);
        sViewsWithIds.put(ViewIds.bizPublishTopic1, 65);
        sViewsWithIds.put(ViewIds.bizPublishAtUser1, 66);
        sViewsWithIds.put(ViewIds.bizPublishLayout, 67);
        sViewsWithIds.put(ViewIds.bizPublishExpendLayout, 68);
        sViewsWithIds.put(ViewIds.finishHideKeyboardLayout, 69);
        sViewsWithIds.put(ViewIds.finishHideKeyboard, 70);
        sViewsWithIds.put(ViewIds.keyboardCover, 71);
        sViewsWithIds.put(ViewIds.funScrollLayout, 72);
        sViewsWithIds.put(ViewIds.publishFunLayout, 73);
        sViewsWithIds.put(ViewIds.bizPublishAddLocation, 74);
        sViewsWithIds.put(ViewIds.bizPublishAddLocationRow, 75);
        sViewsWithIds.put(ViewIds.bizPublishLocationName, 76);
        sViewsWithIds.put(ViewIds.bizPublishLocationDelete, 77);
        sViewsWithIds.put(ViewIds.bizPublishLocationArrow, 78);
        sViewsWithIds.put(ViewIds.recommendLocationListView, 79);
        sViewsWithIds.put(ViewIds.recommendMoodLayout, 80);
        sViewsWithIds.put(ViewIds.recommendMoodMarkBtn, 81);
        sViewsWithIds.put(ViewIds.bizPublishMoodDelete, 82);
        sViewsWithIds.put(ViewIds.bizPublishMoreTools, 83);
        sViewsWithIds.put(ViewIds.bizVisibleRangeLayout, 84);
        sViewsWithIds.put(ViewIds.visibleRangeImage, 85);
        sViewsWithIds.put(ViewIds.visibleRangeMembers, 86);
        sViewsWithIds.put(ViewIds.bizPublishAdvancedSettings, 87);
        sViewsWithIds.put(ViewIds.bizPublishDeclaration, 88);
        sViewsWithIds.put(ViewIds.bizPublishBottomLayout, 89);
        sViewsWithIds.put(ViewIds.biz_publish_verify_guide_layout, 90);
        sViewsWithIds.put(ViewIds.biz_publish_verify_guide, 91);
        sViewsWithIds.put(ViewIds.biz_publish_verify_guide_close, 92);
        sViewsWithIds.put(ViewIds.biz_publish_bottom_btn, 93);
        sViewsWithIds.put(ViewIds.tool_bar, 94);
        sViewsWithIds.put(ViewIds.bizPublishCancel, 95);
        sViewsWithIds.put(ViewIds.biz_publish_save_draft, 96);
        sViewsWithIds.put(ViewIds.biz_publish_btn, 97);
        sViewsWithIds.put(app.R.id.imageY, 98);
        sViewsWithIds.put(ViewIds.bizPublishAudio1, 99);
        sViewsWithIds.put(ViewIds.bizPublishExpendBtnOut, 100);
        sViewsWithIds.put(ViewIds.bizPublishAnonymousCheckbox, 101);
        sViewsWithIds.put(app.R.id.publishCoverView, 102);
        sViewsWithIds.put(app.R.id.expandedToolbar, 103);
        sViewsWithIds.put(app.R.id.bottomToolbar, 104);
        sViewsWithIds.put(app.R.id.bottomBar, 105);
        sViewsWithIds.put(app.R.id.extraLayout, 106);
        sViewsWithIds.put(app.R.id.collapsedBar, 107);
        sViewsWithIds.put(app.R.id.collapseButton, 108);
        sViewsWithIds.put(app.R.id.keyboardButton, 109);
    }


    /**
     * Collects the views under root into 110 slots (0 to 109) and hands them to the private
     * constructor.
     */
    public PublishFragmentBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 110 has to stay one above the highest slot listed in sViewsWithIds (109), or
        // mapBindings has no slot for the last views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 110, sIncludes, sViewsWithIds));
    }
    /**
     * Receives the slot array from mapBindings; the indexes read here must match those assigned in
     * sViewsWithIds and by the layout tags.
     */
    private PublishFragmentBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 23 tells the base class how many local observable field ids exist, matching ids 0 to
        // 22 used by updateLiveDataRegistration and onFieldChange. The cast arguments that follow
        // are matched to the superclass constructor purely by position, so reordering them would
        // assign views to the wrong fields or fail a cast.
        super(bindingComponent, root, 23
            , (PublishAtUserListView) bindings[58]
            , (AudioRecordLayout) bindings[14]
            , (LinearLayout) bindings[35]
            , (ThemeImageView) bindings[15]
            , (LinearLayout) bindings[75]
            , (LinearLayout) bindings[17]
            , (ThemeImageView) bindings[18]
            , (ImageTextView) bindings[87]
            , (ImageTextView) bindings[28]
            , (NTESImageView2) bindings[63]
            , (ImageTextView) bindings[66]
            , (NTESImageView2) bindings[8]
            , (ImageTextView) bindings[85]
            , (MyTextView) bindings[93]
            , (LinearLayout) bindings[74]
            , (MyTextView) bindings[97]
            , (NTESImageView2) bindings[95]
            , (ImageTextView) bindings[86]
            , (LinearLayout) bindings[47]
            , (NTESImageView2) bindings[50]
            , (NTESImageView2) bindings[48]
            , (MyTextView) bindings[49]
            , (ImageTextView) bindings[88]
            , (NTESImageView2) bindings[6]
            , (NTESImageView2) bindings[10]
            , (FrameLayout) bindings[68]
            , (RelativeLayout) bindings[67]
            , (ThemeImageView) bindings[78]
            , (ThemeLinearLayout) bindings[16]
            , (NTESImageView2) bindings[77]
            , (MyTextView) bindings[76]
            , (ThemeImageView) bindings[24]
            , (ThemeLinearLayout) bindings[21]
            , (NTESImageView2) bindings[82]
            , (MyTextView) bindings[23]
            , (LinearLayout) bindings[83]
            , (ThemeImageView) bindings[25]
            , (LinearLayout) bindings[29]
            , (MyTextView) bindings[96]
            , (NTESImageView2) bindings[62]
            , (ImageTextView) bindings[65]
            , (MyTextView) bindings[91]
            , (ThemeImageView) bindings[92]
            , (RelativeLayout) bindings[90]
            , (FrameLayout) bindings[30]
            , (LinearLayout) bindings[31]
            , (EmojiLayout) bindings[13]
            , (MyTextView) bindings[70]
            , (LinearLayout) bindings[69]
            , (ScrollView) bindings[72]
            , (NTESImageView2) bindings[44]
            , (NTESImageView2) bindings[45]
            , (MyTextView) bindings[46]
            , (FrameLayout) bindings[51]
            , (NTESImageView2) bindings[38]
            , (LinearLayout) bindings[71]
            , (NTESImageView2) bindings[7]
            , (Space) bindings[40]
            , (FrameLayout) bindings[41]
            , (RelativeLayout) bindings[61]
            , (HorizontalScrollView) bindings[64]
            , (FrameLayout) bindings[60]
            , (NTESImageView2) bindings[22]
            , (ImageTextView) bindings[26]
            , (ImageTextView) bindings[27]
            , (MyTextView) bindings[43]
            , (NTESImageView2) bindings[42]
            , (FrameLayout) bindings[84]
            , (LinearLayout) bindings[5]
            , (CommentEditView) bindings[55]
            , (FrameLayout) bindings[56]
            , (LinearLayout) bindings[73]
            , (RatioByHeightFrameLayout) bindings[3]
            , (LinearLayout) bindings[89]
            , (ImageTextView) bindings[39]
            , (NTESImageView2) bindings[36]
            , (ImageTextView) bindings[37]
            , (LinearLayout) bindings[34]
            , (MediaPublishGridView) bindings[1]
            , (RatioByHeightFrameLayout) bindings[2]
            , (ScrollView) bindings[54]
            , (MyEditText) bindings[52]
            , (RecommendLocationListView) bindings[79]
            , (NTESImageView2) bindings[19]
            , (ThemeLinearLayout) bindings[80]
            , (MyTextView) bindings[81]
            , (MyTextView) bindings[20]
            , (RecommendTopicListView) bindings[59]
            , (PublishTopicListView) bindings[57]
            , (MyTextView) bindings[11]
            , (MyTextView) bindings[53]
            , (FrameLayout) bindings[94]
            , (LinearLayout) bindings[33]
            , (View) bindings[32]
            , (ImageTextView) bindings[37]
            , (ImageTextView) bindings[86]
            , (View) bindings[98]
            , (View) bindings[99]
            , (View) bindings[100]
            , (View) bindings[101]
            , (NTESImageView2) bindings[102]
            , (View) bindings[103]
            , (ExpandableLayout) bindings[104]
            , (View) bindings[105]
            , (View) bindings[106]
            , (View) bindings[107]
            , (View) bindings[108]
            , (View) bindings[109]
            );
        // Views in these slots are located through layout tags rather than ids; once mapped, their
        // tags are reset so the tags used for binding do not stay on the views.
        this.audioRecordView.setTag(null);
        this.themeImageIcon.setTag(null);
        this.llActionBar.setTag(null);
        this.themeImageCamera.setTag(null);
        this.imageTextTopic.setTag(null);
        this.imageLocation.setTag(null);
        this.imageTextAudio.setTag(null);
        this.imageTextVideo.setTag(null);
        this.imageTextEmojiToggle.setTag(null);
        this.imageTextSend.setTag(null);
        this.themeLayoutBottom.setTag(null);
        this.themeImageEmoji.setTag(null);
        this.themeLayoutTopic.setTag(null);
        this.textTopicCount.setTag(null);
        this.themeImageAt.setTag(null);
        this.llLocationPanel.setTag(null);
        this.emojiPanel.setTag(null);
        this.imageMore.setTag(null);
        // Slot 0 is the layout root; its tag is cleared like those above before setRootTag puts
        // this binding's own tag on root.
        this.mRootLayout = (ThemeFrameLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mBizPublishFrame = (FrameLayout) bindings[12];
        this.mBizPublishFrame.setTag(null);
        this.imageTopicCover.setTag(null);
        this.imageTextDraft.setTag(null);
        this.imageTextSaveDraft.setTag(null);
        this.llAudioBar.setTag(null);
        this.ratioFrameCover.setTag(null);
        this.mediaGridView.setTag(null);
        this.ratioFrameMedia.setTag(null);
        this.imageLocationCover.setTag(null);
        this.textAudioHint.setTag(null);
        this.textTopicTitle.setTag(null);
        // Associates this binding with the root view so the library can later return it for that
        // view.
        setRootTag(root);
        // Marks everything dirty and schedules the first binding pass; until that pass runs, the
        // views keep what the layout gave them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 24 is set, yet every condition in executeBindings includes 0x1000000,
                // so all expressions are recomputed. The two background drawables are applied only
                // when this bit is present. The second mask is cleared because its bits are
                // derived during the pass.
                mDirtyFlags = 0x1000000L;
                mDirtyFlags1 = 0x0L;
        }
        // Schedules executeBindings through the base class rather than running it immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any field change, model swap or full invalidation is still waiting for
            // executeBindings, which clears both masks at its start.
            if (mDirtyFlags != 0) {
                return true;
            }
            if (mDirtyFlags1 != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 88 is the only variable id accepted; it routes to setPublishData, which uses the same id
        // in notifyPropertyChanged.
        if (88 == variableId) {
            setPublishData((PublishNewViewModel) variable);
        }
        else {
            // Any other id is reported as not handled and leaves the binding untouched.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPublishData(@Nullable PublishNewViewModel PublishData) {
        // The field is declared in PublishFragmentBinding and is assigned before the dirty bit, so
        // a pass triggered by the bit reads the new model. A null model is allowed and makes every
        // model read in executeBindings fall back to false, zero or null.
        this.publishData = PublishData;
        synchronized(this) {
            // Bit 23 appears in every condition that reads from the model, so the next pass
            // re-reads and re-registers all LiveData from the new instance.
            mDirtyFlags |= 0x800000L;
        }
        // Tells observers of this binding that the publishData variable changed.
        notifyPropertyChanged(88);
        // Schedules a pass that applies the new model to the views.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id that was passed to updateLiveDataRegistration for that LiveData,
        // so each case casts to the value type registered under that id. A true result tells the
        // base class the change matters and a rebind is requested; ids outside 0 to 22 return
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeData0((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeData1((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeData2((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeData3((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 4 :
                return onChangeData4((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeData5((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeData6((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeData7((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 8 :
                return onChangeData8((androidx.lifecycle.MutableLiveData<com.netease.community.modules.mood.bean.MoodBean>) object, fieldId);
            case 9 :
                return onChangeData9((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 10 :
                return onChangeData10((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 11 :
                return onChangeData11((androidx.lifecycle.MutableLiveData<com.netease.community.modules.publish.api.bean.PoiInfo>) object, fieldId);
            case 12 :
                return onChangeData12((androidx.lifecycle.MutableLiveData<java.lang.CharSequence>) object, fieldId);
            case 13 :
                return onChangeData13((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 14 :
                return onChangeData14((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 15 :
                return onChangeData15((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 16 :
                return onChangeData16((androidx.lifecycle.MutableLiveData<com.netease.community.modules.mood.bean.MoodBean>) object, fieldId);
            case 17 :
                return onChangeData17((androidx.lifecycle.MutableLiveData<java.lang.CharSequence>) object, fieldId);
            case 18 :
                return onChangeData18((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 19 :
                return onChangeData19((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 20 :
                return onChangeData20((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 21 :
                return onChangeData21((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 22 :
                return onChangeData22((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 is what a LiveData observer reports for any value change. Bit 4 re-runs the video
     * entry check, which reads getVideoEntryVisible only while the media type equals the video
     * key.
     */
    private boolean onChangeData4(androidx.lifecycle.MutableLiveData<java.lang.Boolean> Data, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 5 re-evaluates isActionBarDisplay, which sets llActionBar to VISIBLE or GONE.
     */
    private boolean onChangeData5(androidx.lifecycle.MutableLiveData<java.lang.Boolean> Data, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 6 re-evaluates the media type name, which drives the video entry, the media grid and the
     * two cover frames.
     */
    private boolean onChangeData6(androidx.lifecycle.MutableLiveData<java.lang.String> Data, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 8 re-evaluates the mood, which switches between themeImageEmoji and the mood layout and
     * refreshes the mood label and icon.
     */
    private boolean onChangeData8(androidx.lifecycle.MutableLiveData<com.netease.community.modules.mood.bean.MoodBean> Data, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 9 re-evaluates getLocationEnable for llLocationPanel.
     */
    private boolean onChangeData9(androidx.lifecycle.MutableLiveData<java.lang.Boolean> Data, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 11 re-evaluates getPoiInfo; a non-null value shows themeLayoutBottom.
     */
    private boolean onChangeData11(androidx.lifecycle.MutableLiveData<com.netease.community.modules.publish.api.bean.PoiInfo> Data, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 12 refreshes the save-draft text of imageTextSaveDraft.
     */
    private boolean onChangeData12(androidx.lifecycle.MutableLiveData<java.lang.CharSequence> Data, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 13 re-evaluates getShowMore for imageMore.
     */
    private boolean onChangeData13(androidx.lifecycle.MutableLiveData<java.lang.Boolean> Data, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 1 refreshes the emoji toggle selection and the emoji panel and, together with bit 18,
     * the shared panel frame.
     */
    private boolean onChangeData1(androidx.lifecycle.MutableLiveData<java.lang.Boolean> Data, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 2 re-evaluates the cascade level, compared against 900 for textTopicTitle.
     */
    private boolean onChangeData2(androidx.lifecycle.MutableLiveData<java.lang.Integer> Data, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 18 refreshes audioRecordView, the selection of imageLocation and the shared panel frame.
     */
    private boolean onChangeData18(androidx.lifecycle.MutableLiveData<java.lang.Boolean> Data, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 7 is part of the 0x1c84080 mask, so a game link change re-runs the whole canPublish,
     * hasText, game link and upload chain behind themeImageAt.
     */
    private boolean onChangeData7(androidx.lifecycle.MutableLiveData<java.lang.Boolean> Data, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 17 refreshes the draft text of imageTextDraft.
     */
    private boolean onChangeData17(androidx.lifecycle.MutableLiveData<java.lang.CharSequence> Data, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 3 refreshes the draft icon and whether imageTextDraft shows an image.
     */
    private boolean onChangeData3(androidx.lifecycle.MutableLiveData<java.lang.Integer> Data, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 19, like bits 7, 14 and 22, restarts the chain for themeImageAt; hasText itself is read
     * only if canPublish is false.
     */
    private boolean onChangeData19(androidx.lifecycle.MutableLiveData<java.lang.Boolean> Data, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 15 re-evaluates the audio state, which sets the image, visibility, selection and colours
     * of imageLocation and imageTextAudio.
     */
    private boolean onChangeData15(androidx.lifecycle.MutableLiveData<java.lang.Integer> Data, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 22 starts the themeImageAt chain at canPublish.
     */
    private boolean onChangeData22(androidx.lifecycle.MutableLiveData<java.lang.Boolean> Data, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 16 refreshes the recommended mood icon and text.
     */
    private boolean onChangeData16(androidx.lifecycle.MutableLiveData<com.netease.community.modules.mood.bean.MoodBean> Data, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0 refreshes the selected state of imageTextSend from getUploading.
     */
    private boolean onChangeData0(androidx.lifecycle.MutableLiveData<java.lang.Boolean> Data, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 10 re-evaluates getImageToolsEnabled for themeImageCamera.
     */
    private boolean onChangeData10(androidx.lifecycle.MutableLiveData<java.lang.Boolean> Data, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 14 re-runs the themeImageAt chain; the upload state is its last link and is read only
     * when the three links before it are false.
     */
    private boolean onChangeData14(androidx.lifecycle.MutableLiveData<java.lang.Boolean> Data, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 20 refreshes the selected state of imageTextTopic from the anonymous state.
     */
    private boolean onChangeData20(androidx.lifecycle.MutableLiveData<java.lang.Integer> Data, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 21 re-evaluates getEditable for themeImageIcon.
     */
    private boolean onChangeData21(androidx.lifecycle.MutableLiveData<java.lang.Boolean> Data, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }

    // Evaluates the bound expressions whose dirty bits are set and applies them to the views.
    @Override
    protected void executeBindings() {
        // Works on local copies of both masks: once they are copied and cleared under the lock,
        // changes that arrive during this pass set fresh bits and lead to another pass instead of
        // being lost.
        long dirtyFlags;
        long dirtyFlags1;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
            dirtyFlags1 = mDirtyFlags1;
            mDirtyFlags1 = 0L;
        }
        // Read once so the whole pass uses a single model even if setPublishData runs meanwhile;
        // every read below tolerates null.
        PublishNewViewModel publishData = this.publishData;
        int audioDisabledState;
        int black33Color;
        // The colour and the disabled-state constant are needed only by the audio expressions,
        // guarded by bit 15 or by a model or full change.
        if ((dirtyFlags & 0x1808000L) != 0L) {
            black33Color = ColorRes2.bee_Black33;
            audioDisabledState = PublishViewModel.getAudioDisabledState();
        } else {
            black33Color = 0;
            audioDisabledState = 0;
        }
        // Bit 27, set further down when themeImageAt ends up hidden; bit 28 marks the visible
        // case.
        long moreHiddenFlag = 134217728L;
        int draftIconVisibility;
        boolean isMusicPhotos;
        boolean isGame;
        MoodBean recommendMood;
        Boolean recordVisibleValue;
        LiveData recordVisibleData;
        int gameVisibility;
        int cascadeVisibility;
        int moodVisibility;
        int noMoodVisibility;
        int musicPhotosVisibility;
        int poiVisibility;
        CharSequence saveDraftText;
        boolean audioEnabled;
        CharSequence draftText;
        int recordVisibility;
        int titleVisibility;
        int emojiSwitchVisibility;
        Integer draftIcon;
        int actionBarVisibility;
        int locationVisibility;
        int showMoreVisibility;
        boolean canPublish;
        boolean publishing;
        MoodBean mood;
        int cameraVisibility;
        boolean isVideo;
        int moodNull;
        int recommendMoodNull;
        boolean emojiShown;
        boolean anonymous;
        int emojiPanelVisibility;
        boolean recordVisible;
        int audioVisibility;
        // Bits 0 to 24 are the only bits set from outside this method, so this block covers every
        // field change, model change and full invalidation. Each inner section runs only when its
        // own field bit, bit 23 or bit 24 is set, and otherwise leaves its outputs at neutral
        // defaults.
        if ((0x1ffffffL & dirtyFlags) != 0L) {
            // isDraft is read directly, not observed, so it is only rechecked when the model
            // changes or everything is invalidated.
            long draftFlags = dirtyFlags & 0x1800000L;
            if (draftFlags != 0L) {
                boolean draft;
                if (publishData != null) {
                    draft = publishData.isDraft();
                } else {
                    draft = false;
                }
                if (draftFlags != 0L) {
                    // Records the draft branch in bit 22 (true) or bit 21 (false) of the second
                    // mask.
                    dirtyFlags1 |= draft ? 4194304L : 2097152L;
                }
                // Example: a model whose isDraft returns false, or no model at all, gives 8, so
                // imageTextEmojiToggle is GONE; a draft gives 0 and the toggle is visible.
                if (!draft) {
                    emojiSwitchVisibility = 8;
                } else {
                    emojiSwitchVisibility = 0;
                }
            } else {
                emojiSwitchVisibility = 0;
            }
            // The upload flag only selects imageTextSend; a null LiveData or a null value counts
            // as false through safeUnbox.
            if ((dirtyFlags & 0x1800001L) != 0L) {
                LiveData liveData;
                if (publishData != null) {
                    liveData = publishData.getUploading();
                } else {
                    liveData = null;
                }
                // Re-registers local field 0 on each evaluation, so the LiveData of a new model
                // replaces the old observer.
                updateLiveDataRegistration(0, liveData);
                if (ViewDataBinding.safeUnbox(liveData != null ? (Boolean) liveData.getValue() : null)) {
                    publishing = true;
                } else {
                    publishing = false;
                }
            } else {
                publishing = false;
            }
            // The mask includes bit 18 as well as bit 1 because the shared panel frame depends on
            // both panels. When only bit 18 is set, emojiShown is re-read for that frame while the
            // emoji panel itself is left alone.
            long emojiFlags = dirtyFlags & 0x1840002L;
            if (emojiFlags != 0L) {
                LiveData liveData;
                if (publishData != null) {
                    liveData = publishData.getEmojiPanelShown();
                } else {
                    liveData = null;
                }
                updateLiveDataRegistration(1, liveData);
                emojiShown = ViewDataBinding.safeUnbox(liveData != null ? (Boolean) liveData.getValue() : null);
                if (emojiFlags != 0L) {
                    if (emojiShown) {
                        // Bit 44 marks a shown emoji panel and bit 43 a hidden one; bit 43 later
                        // decides whether the audio panel flag is read again for the shared frame.
                        dirtyFlags |= 0x100000000000L;
                    } else {
                        dirtyFlags |= 0x80000000000L;
                    }
                }
                if ((dirtyFlags & 0x1800002L) != 0L) {
                    dirtyFlags |= emojiShown ? 281474976710656L : 140737488355328L;
                }
                // Hides the emoji panel only when the emoji bits themselves are dirty; the default
                // 0 in other cases is not applied, because the panel is updated under the same
                // 0x1800002 mask.
                if ((dirtyFlags & 0x1800002L) != 0L && !emojiShown) {
                    emojiPanelVisibility = 8;
                } else {
                    emojiPanelVisibility = 0;
                }
            } else {
                emojiShown = false;
                emojiPanelVisibility = 0;
            }
            long cascadeFlags = dirtyFlags & 0x1800004L;
            if (cascadeFlags != 0L) {
                LiveData liveData;
                if (publishData != null) {
                    liveData = publishData.getPublishCascadeLevel();
                } else {
                    liveData = null;
                }
                updateLiveDataRegistration(2, liveData);
                int levelReached;
                // Example: a level of 900 or more gives levelReached 1 and textTopicTitle is
                // visible; 899, or a null value unboxed to 0, hides it.
                if (ViewDataBinding.safeUnbox(liveData != null ? (Integer) liveData.getValue() : null) >= 900) {
                    levelReached = 1;
                } else {
                    levelReached = 0;
                }
                if (cascadeFlags != 0L) {
                    // Bit 36 for a reached level, bit 35 otherwise.
                    dirtyFlags |= levelReached != 0 ? 68719476736L : 34359738368L;
                }
                if (levelReached == 0) {
                    cascadeVisibility = 8;
                } else {
                    cascadeVisibility = 0;
                }
            } else {
                cascadeVisibility = 0;
            }
            long draftIconFlags = dirtyFlags & 0x1800008L;
            if (draftIconFlags != 0L) {
                LiveData liveData;
                if (publishData != null) {
                    liveData = publishData.getDraftIconRes();
                } else {
                    liveData = null;
                }
                updateLiveDataRegistration(3, liveData);
                if (liveData != null) {
                    draftIcon = (Integer) liveData.getValue();
                } else {
                    draftIcon = null;
                }
                int hasIcon;
                // Zero and null both count as no icon.
                if (ViewDataBinding.safeUnbox(draftIcon) != 0) {
                    hasIcon = 1;
                } else {
                    hasIcon = 0;
                }
                if (draftIconFlags != 0L) {
                    // Bit 46 or bit 45 records whether an icon is present.
                    dirtyFlags |= hasIcon != 0 ? 70368744177664L : 35184372088832L;
                }
                // Example: an icon id of 0 gives draftIconVisibility 8, hiding the image part of
                // imageTextDraft; any non-zero id gives 0.
                if (hasIcon == 0) {
                    draftIconVisibility = 8;
                } else {
                    draftIconVisibility = 0;
                }
            } else {
                draftIcon = null;
                draftIconVisibility = 0;
            }
            long actionBarFlags = dirtyFlags & 0x1800020L;
            if (actionBarFlags != 0L) {
                LiveData liveData;
                if (publishData != null) {
                    liveData = publishData.isActionBarDisplay();
                } else {
                    liveData = null;
                }
                updateLiveDataRegistration(5, liveData);
                boolean actionBarDisplay = ViewDataBinding.safeUnbox(liveData != null ? (Boolean) liveData.getValue() : null);
                if (actionBarFlags != 0L) {
                    // Branch bits 12 (shown) and 11 (hidden) of the second mask.
                    dirtyFlags1 |= actionBarDisplay ? 4096L : 2048L;
                }
                if (!actionBarDisplay) {
                    actionBarVisibility = 8;
                } else {
                    actionBarVisibility = 0;
                }
            } else {
                actionBarVisibility = 0;
            }
            // The mask covers bit 4 as well as bit 6, so a change in the video entry flag
            // re-evaluates isVideo and sets second-mask bit 8 again, which the later read of
            // getVideoEntryVisible needs.
            long moduleTypeFlags = dirtyFlags & 0x1800050L;
            if (moduleTypeFlags != 0L) {
                LiveData liveData;
                if (publishData != null) {
                    liveData = publishData.getMediaTypeName();
                } else {
                    liveData = null;
                }
                updateLiveDataRegistration(6, liveData);
                String moduleType;
                if (liveData != null) {
                    moduleType = (String) liveData.getValue();
                } else {
                    moduleType = null;
                }
                // TextUtils.equals tolerates null, so a null type name does not match a non-null
                // key and counts as not video.
                isVideo = TextUtils.equals(moduleType, PublishNewViewModel.getVideoKey());
                if (moduleTypeFlags != 0L) {
                    if (isVideo) {
                        // Bit 8 of the second mask gates the read of getVideoEntryVisible further
                        // down; bit 7 marks the non-video case.
                        dirtyFlags1 |= 0x100L;
                    } else {
                        dirtyFlags1 |= 0x80L;
                    }
                }
                // The music photos and game checks need only the type name, so a change in the
                // video entry flag alone skips them.
                long moduleTypeOnlyFlags = dirtyFlags & 0x1800040L;
                if (moduleTypeOnlyFlags != 0L) {
                    isMusicPhotos = TextUtils.equals(moduleType, PublishNewViewModel.getMusicPhotosKey());
                    isGame = TextUtils.equals(moduleType, PublishNewViewModel.getGameKey());
                    if (moduleTypeOnlyFlags != 0L) {
                        // Each result sets two bits of the second mask: 0x5000000 for music
                        // photos, 0x2800000 otherwise; the game check uses bits 40 and 39 of the
                        // first mask.
                        dirtyFlags1 |= isMusicPhotos ? 83886080L : 41943040L;
                    }
                    if (moduleTypeOnlyFlags != 0L) {
                        dirtyFlags |= isGame ? 1099511627776L : 549755813888L;
                    }
                    if (isMusicPhotos) {
                        musicPhotosVisibility = 0;
                    } else {
                        musicPhotosVisibility = 8;
                    }
                    // Example: a type equal to the game key makes gameVisibility 0 and
                    // musicPhotosVisibility 8; any other type hides the game frame.
                    if (!isGame) {
                        gameVisibility = 8;
                    } else {
                        gameVisibility = 0;
                    }
                } else {
                    isGame = false;
                    isMusicPhotos = false;
                    musicPhotosVisibility = 0;
                    gameVisibility = 0;
                }
            } else {
                isGame = false;
                isMusicPhotos = false;
                musicPhotosVisibility = 0;
                gameVisibility = 0;
                isVideo = false;
            }
            long moodFlags = dirtyFlags & 0x1800100L;
            if (moodFlags != 0L) {
                LiveData liveData;
                if (publishData != null) {
                    liveData = publishData.getMoodInfo();
                } else {
                    liveData = null;
                }
                updateLiveDataRegistration(8, liveData);
                if (liveData != null) {
                    mood = (MoodBean) liveData.getValue();
                } else {
                    mood = null;
                }
                int moodPresent;
                // moodPresent and moodNull are complements; both are kept because different later
                // expressions branch on each of them.
                if (mood != null) {
                    moodPresent = 1;
                } else {
                    moodPresent = 0;
                }
                if (mood == null) {
                    moodNull = 1;
                } else {
                    moodNull = 0;
                }
                if (moodFlags != 0L) {
                    dirtyFlags |= moodPresent != 0 ? 17179869184L : 8589934592L;
                }
                // A null mood sets bits 56 and 60 and bit 16 of the second mask; a present mood
                // sets bits 55 and 59 and bit 15. Bit 59 gates reading the mood name and
                // second-mask bit 15 gates reading the mood icon, so neither getter is called on a
                // null mood.
                if ((dirtyFlags & 0x1800100L) != 0L) {
                    long moodIconFlag;
                    if (moodNull != 0) {
                        dirtyFlags |= 0x1100000000000000L;
                        moodIconFlag = 65536L;
                    } else {
                        dirtyFlags |= 0x880000000000000L;
                        moodIconFlag = 32768L;
                    }
                    dirtyFlags1 |= moodIconFlag;
                }
                // Example: with a mood, themeLayoutTopic is visible and themeImageEmoji hidden;
                // with null the two swap.
                if (moodPresent != 0) {
                    moodVisibility = 0;
                } else {
                    moodVisibility = 8;
                }
                if (moodNull != 0) {
                    noMoodVisibility = 0;
                } else {
                    noMoodVisibility = 8;
                }
            } else {
                mood = null;
                moodVisibility = 0;
                noMoodVisibility = 0;
                moodNull = 0;
            }
            long locationFlags = dirtyFlags & 0x1800200L;
            if (locationFlags != 0L) {
                LiveData liveData;
                if (publishData != null) {
                    liveData = publishData.getLocationEnable();
                } else {
                    liveData = null;
                }
                updateLiveDataRegistration(9, liveData);
                boolean locationEnable = ViewDataBinding.safeUnbox(liveData != null ? (Boolean) liveData.getValue() : null);
                if (locationFlags != 0L) {
                    // Bits 54 and 53 record whether location is enabled.
                    dirtyFlags |= locationEnable ? 18014398509481984L : 9007199254740992L;
                }
                if (!locationEnable) {
                    locationVisibility = 8;
                } else {
                    locationVisibility = 0;
                }
            } else {
                locationVisibility = 0;
            }
            long cameraFlags = dirtyFlags & 0x1800400L;
            if (cameraFlags != 0L) {
                LiveData liveData;
                if (publishData != null) {
                    liveData = publishData.getImageToolsEnabled();
                } else {
                    liveData = null;
                }
                updateLiveDataRegistration(10, liveData);
                boolean cameraEntry = ViewDataBinding.safeUnbox(liveData != null ? (Boolean) liveData.getValue() : null);
                if (cameraFlags != 0L) {
                    // Bits 20 and 19 of the second mask record whether image tools are enabled.
                    dirtyFlags1 |= cameraEntry ? 1048576L : 524288L;
                }
                if (!cameraEntry) {
                    cameraVisibility = 8;
                } else {
                    cameraVisibility = 0;
                }
            } else {
                cameraVisibility = 0;
            }
            long poiFlags = dirtyFlags & 0x1800800L;
            if (poiFlags != 0L) {
                LiveData liveData;
                if (publishData != null) {
                    liveData = publishData.getPoiInfo();
                } else {
                    liveData = null;
                }
                updateLiveDataRegistration(11, liveData);
                int hasPoi;
                // Only presence matters; the contents of the PoiInfo are not read here.
                if ((liveData != null ? (PoiInfo) liveData.getValue() : null) != null) {
                    hasPoi = 1;
                } else {
                    hasPoi = 0;
                }
                if (poiFlags != 0L) {
                    dirtyFlags |= hasPoi != 0 ? 1073741824L : 536870912L;
                }
                if (hasPoi == 0) {
                    poiVisibility = 8;
                } else {
                    poiVisibility = 0;
                }
            } else {
                poiVisibility = 0;
            }
            // A null text, or no model, is passed on as null to imageTextSaveDraft.
            if ((dirtyFlags & 0x1801000L) != 0L) {
                LiveData liveData;
                if (publishData != null) {
                    liveData = publishData.getSaveDraftText();
                } else {
                    liveData = null;
                }
                updateLiveDataRegistration(12, liveData);
                if (liveData != null) {
                    saveDraftText = (CharSequence) liveData.getValue();
                } else {
                    saveDraftText = null;
                }
            } else {
                saveDraftText = null;
            }
            long showMoreFlags = dirtyFlags & 0x1802000L;
            if (showMoreFlags != 0L) {
                LiveData liveData;
                if (publishData != null) {
                    liveData = publishData.getShowMore();
                } else {
                    liveData = null;
                }
                updateLiveDataRegistration(13, liveData);
                boolean showMore = ViewDataBinding.safeUnbox(liveData != null ? (Boolean) liveData.getValue() : null);
                if (showMoreFlags != 0L) {
                    // Bits 18 and 17 of the second mask record the show-more branch.
                    dirtyFlags1 |= showMore ? 262144L : 131072L;
                }
                if (!showMore) {
                    showMoreVisibility = 8;
                } else {
                    showMoreVisibility = 0;
                }
            } else {
                showMoreVisibility = 0;
            }
            // Two independent comparisons against PublishViewModel constants: the one against the
            // hidden state decides visibility, the one against the disabled state read at the top
            // decides whether audio is enabled. A null state unboxes to 0 before comparing.
            long audioFlags = dirtyFlags & 0x1808000L;
            if (audioFlags != 0L) {
                LiveData liveData;
                if (publishData != null) {
                    liveData = publishData.getAudioState();
                } else {
                    liveData = null;
                }
                updateLiveDataRegistration(15, liveData);
                int audioState = ViewDataBinding.safeUnbox(liveData != null ? (Integer) liveData.getValue() : null);
                int audioShown;
                if (audioState != PublishViewModel.getAudioHiddenState()) {
                    audioShown = 1;
                } else {
                    audioShown = 0;
                }
                if (audioState != audioDisabledState) {
                    audioEnabled = true;
                } else {
                    audioEnabled = false;
                }
                if (audioFlags != 0L) {
                    // Bits 4 and 3 of the second mask record whether audio is shown.
                    dirtyFlags1 |= audioShown != 0 ? 16L : 8L;
                }
                // An enabled state sets bit 38 and second-mask bits 2 and 6 (68); a disabled one
                // sets bit 37 and second-mask bits 1 and 5 (34). These bits select which icon and
                // colour resources are fetched below, so only the resources for the current branch
                // are looked up.
                if (audioFlags != 0L) {
                    long audioIconFlags;
                    if (audioEnabled) {
                        dirtyFlags |= 0x4000000000L;
                        audioIconFlags = 68L;
                    } else {
                        dirtyFlags |= 0x2000000000L;
                        audioIconFlags = 34L;
                    }
                    dirtyFlags1 |= audioIconFlags;
                }
                // The same visibility is later applied to both imageLocation and imageTextAudio.
                if (audioShown == 0) {
                    audioVisibility = 8;
                } else {
                    audioVisibility = 0;
                }
            } else {
                audioEnabled = false;
                audioVisibility = 0;
            }
            long recommendMoodFlags = dirtyFlags & 0x1810000L;
            if (recommendMoodFlags != 0L) {
                LiveData liveData;
                if (publishData != null) {
                    liveData = publishData.getRepostMoodInfo();
                } else {
                    liveData = null;
                }
                updateLiveDataRegistration(16, liveData);
                if (liveData != null) {
                    recommendMood = (MoodBean) liveData.getValue();
                } else {
                    recommendMood = null;
                }
                if (recommendMood == null) {
                    recommendMoodNull = 1;
                } else {
                    recommendMoodNull = 0;
                }
                // A null recommended mood sets bit 58 and second-mask bit 28; a present one sets
                // bit 57, which gates reading its icon, and second-mask bit 27, which gates
                // building its text.
                if (recommendMoodFlags != 0L) {
                    if (recommendMoodNull != 0) {
                        dirtyFlags |= 0x400000000000000L;
                        dirtyFlags1 |= 0x10000000L;
                    } else {
                        dirtyFlags |= 0x200000000000000L;
                        dirtyFlags1 |= 0x8000000L;
                    }
                }
            } else {
                recommendMood = null;
                recommendMoodNull = 0;
            }
            if ((dirtyFlags & 0x1820000L) != 0L) {
                LiveData liveData;
                if (publishData != null) {
                    liveData = publishData.getDraftText();
                } else {
                    liveData = null;
                }
                updateLiveDataRegistration(17, liveData);
                if (liveData != null) {
                    draftText = (CharSequence) liveData.getValue();
                } else {
                    draftText = null;
                }
            } else {
                draftText = null;
            }
            long recordFlags = dirtyFlags & 0x1840000L;
            if (recordFlags != 0L) {
                // The LiveData and its raw value are kept in outer variables because the
                // shared-frame logic further down falls back to them when the model is null.
                if (publishData != null) {
                    recordVisibleData = publishData.getAudioPanelShown();
                } else {
                    recordVisibleData = null;
                }
                updateLiveDataRegistration(18, recordVisibleData);
                if (recordVisibleData != null) {
                    recordVisibleValue = (Boolean) recordVisibleData.getValue();
                } else {
                    recordVisibleValue = null;
                }
                recordVisible = ViewDataBinding.safeUnbox(recordVisibleValue);
                if (recordFlags != 0L) {
                    // Bits 32 and 31 record the audio panel branch.
                    dirtyFlags |= recordVisible ? 4294967296L : 2147483648L;
                }
                if (recordVisible) {
                    recordVisibility = 0;
                } else {
                    recordVisibility = 8;
                }
            } else {
                recordVisibleData = null;
                recordVisibleValue = null;
                recordVisibility = 0;
                recordVisible = false;
            }
            if ((dirtyFlags & 0x1900000L) != 0L) {
                LiveData liveData;
                if (publishData != null) {
                    liveData = publishData.getAnonymousState();
                } else {
                    liveData = null;
                }
                updateLiveDataRegistration(20, liveData);
                // A null state unboxes to 0 before the comparison; any value other than
                // ANONYMOUS_NO marks imageTextTopic as selected.
                if (ViewDataBinding.safeUnbox(liveData != null ? (Integer) liveData.getValue() : null)
                        != ReaderPublishParam.ANONYMOUS_NO) {
                    anonymous = true;
                } else {
                    anonymous = false;
                }
            } else {
                anonymous = false;
            }
            long titleFlags = dirtyFlags & 0x1a00000L;
            if (titleFlags != 0L) {
                LiveData liveData;
                if (publishData != null) {
                    liveData = publishData.getEditable();
                } else {
                    liveData = null;
                }
                updateLiveDataRegistration(21, liveData);
                boolean titleEnabled = ViewDataBinding.safeUnbox(liveData != null ? (Boolean) liveData.getValue() : null);
                // An editable model sets bit 0 of the second mask; a non-editable one sets bit 63,
                // the sign bit, of the first.
                if (titleFlags != 0L) {
                    if (titleEnabled) {
                        dirtyFlags1 |= 1L;
                    } else {
                        dirtyFlags |= 0x8000000000000000L;
                    }
                }
                if (!titleEnabled) {
                    titleVisibility = 8;
                } else {
                    titleVisibility = 0;
                }
            } else {
                titleVisibility = 0;
            }
            // The mask holds bits 7, 14, 19 and 22, so a change in any of the four values behind
            // themeImageAt restarts evaluation here at canPublish.
            long canPublishFlags = dirtyFlags & 0x1c84080L;
            if (canPublishFlags != 0L) {
                LiveData liveData;
                if (publishData != null) {
                    liveData = publishData.getCanPublish();
                } else {
                    liveData = null;
                }
                updateLiveDataRegistration(22, liveData);
                canPublish = ViewDataBinding.safeUnbox(liveData != null ? (Boolean) liveData.getValue() : null);
                if (canPublishFlags != 0L) {
                    // Bit 52 when publishing is allowed; bit 51 otherwise, and bit 51 is what
                    // makes the hasText value below get read.
                    dirtyFlags |= canPublish ? 4503599627370496L : 2251799813685248L;
                }
            } else {
                canPublish = false;
            }
        } else {
            mood = null;
            audioEnabled = false;
            canPublish = false;
            actionBarVisibility = 0;
            titleVisibility = 0;
            cameraVisibility = 0;
            anonymous = false;
            emojiShown = false;
            emojiPanelVisibility = 0;
            recordVisibility = 0;
            audioVisibility = 0;
            isMusicPhotos = false;
            draftIcon = null;
            showMoreVisibility = 0;
            locationVisibility = 0;
            draftIconVisibility = 0;
            isGame = false;
            poiVisibility = 0;
            recommendMoodNull = 0;
            publishing = false;
            isVideo = false;
            emojiSwitchVisibility = 0;
            moodNull = 0;
            recommendMood = null;
            recordVisible = false;
            recordVisibleData = null;
            recordVisibleValue = null;
            draftText = null;
            saveDraftText = null;
            musicPhotosVisibility = 0;
            cascadeVisibility = 0;
            gameVisibility = 0;
            moodVisibility = 0;
            noMoodVisibility = 0;
        }
        int bottomRoundDialogBg;
        int blackF54RadiusBg;
        // The background drawables are fixed resources, so they are applied only on a full
        // invalidation, not on model or field changes.
        if ((dirtyFlags & 0x1000000L) != 0L) {
            bottomRoundDialogBg = DrawableIds.bottom_round_dialog_bg;
            blackF54RadiusBg = DrawableIds.black_f5_4radius_bg;
        } else {
            bottomRoundDialogBg = 0;
            blackF54RadiusBg = 0;
        }
        String moodName;
        int moodNameNull;
        // Bit 59 is set only for a present mood, so the name is read only from an existing mood.
        if ((dirtyFlags & 0x800000000000000L) != 0L) {
            if (mood != null) {
                moodName = mood.getMoodName();
            } else {
                moodName = null;
            }
            if (moodName == null) {
                moodNameNull = 1;
            } else {
                moodNameNull = 0;
            }
        } else {
            moodName = null;
            moodNameNull = 0;
        }
        // Second-mask bit 6 is set only for an enabled audio state, so the normal icon is fetched
        // only then; bits 1 and 5 mark the disabled case for the disabled icon.
        int audioIconRes = (dirtyFlags1 & 0x40L) != 0L ? DrawableIds.biz_reply_audio_icon : 0;
        int audioDisabledIconRes;
        if ((dirtyFlags1 & 0x22L) != 0L) {
            audioDisabledIconRes = DrawableIds.biz_tie_comment_reply_audio_disabled;
        } else {
            audioDisabledIconRes = 0;
        }
        boolean videoEntryVisible;
        // getVideoEntryVisible is read and registered under field 4 only in passes where the media
        // type equals the video key.
        if ((dirtyFlags1 & 0x100L) != 0L) {
            LiveData liveData;
            if (publishData != null) {
                liveData = publishData.getVideoEntryVisible();
            } else {
                liveData = null;
            }
            updateLiveDataRegistration(4, liveData);
            videoEntryVisible = ViewDataBinding.safeUnbox(liveData != null ? (Boolean) liveData.getValue() : null);
        } else {
            videoEntryVisible = false;
        }
        String recommendMoodIcon;
        if ((dirtyFlags & 0x200000000000000L) != 0L && recommendMood != null) {
            recommendMoodIcon = recommendMood.getMoodIcon();
        } else {
            recommendMoodIcon = null;
        }
        String recommendMoodText;
        // The text comes from a string resource formatted with the recommended mood's name;
        // textAudioHint only supplies the Resources.
        if ((dirtyFlags1 & 0x8000000L) != 0L) {
            String recommendMoodName;
            if (recommendMood != null) {
                recommendMoodName = recommendMood.getMoodName();
            } else {
                recommendMoodName = null;
            }
            recommendMoodText = textAudioHint.getResources().getString(ResourceIds.biz_publish_recommend_mood_text, recommendMoodName);
        } else {
            recommendMoodText = null;
        }
        int audioTextColor;
        // The dimmed colour belongs to the disabled branch, bit 37.
        if ((dirtyFlags & 0x2000000000L) != 0L) {
            audioTextColor = ColorRes2.bee_Black33_a50;
        } else {
            audioTextColor = 0;
        }
        String moodIcon;
        // Read only when the mood is present, as marked by second-mask bit 15.
        if ((dirtyFlags1 & 0x8000L) != 0L && mood != null) {
            moodIcon = mood.getMoodIcon();
        } else {
            moodIcon = null;
        }
        // The tint icon for the enabled branch, second-mask bit 2.
        int audioTintIcon = (dirtyFlags1 & 4L) != 0L ? DrawableIds.biz_reply_audio_icon1 : 0;
        // Bit 43 means the emoji panel is hidden, the only case where the shared frame needs the
        // audio panel flag. The flag is read again here and, with no model, falls back to the
        // LiveData and value captured earlier.
        if ((dirtyFlags & 0x80000000000L) != 0L) {
            LiveData liveData = publishData != null ? publishData.getAudioPanelShown() : recordVisibleData;
            updateLiveDataRegistration(18, liveData);
            recordVisible = ViewDataBinding.safeUnbox(liveData != null ? (Boolean) liveData.getValue() : recordVisibleValue);
            if ((dirtyFlags & 0x1840000L) != 0L) {
                dirtyFlags |= recordVisible ? 4294967296L : 2147483648L;
            }
        }
        boolean hasText;
        // hasText is read and observed only when canPublish was false (bit 51).
        if ((dirtyFlags & 0x8000000000000L) != 0L) {
            LiveData liveData;
            if (publishData != null) {
                liveData = publishData.getHasText();
            } else {
                liveData = null;
            }
            updateLiveDataRegistration(19, liveData);
            hasText = ViewDataBinding.safeUnbox(liveData != null ? (Boolean) liveData.getValue() : null);
        } else {
            hasText = false;
        }
        int mediaGridVisibility;
        // Example: a music photos or game type makes the media grid GONE; any other type,
        // including null, shows it.
        if ((dirtyFlags & 0x1800040L) != 0L && (isMusicPhotos ? true : isGame)) {
            mediaGridVisibility = 8;
        } else {
            mediaGridVisibility = 0;
        }
        int audioImageRes;
        // Resolves the audio resources from the branch values fetched above. Example: an enabled
        // state gives image biz_reply_audio_icon, text colour bee_Black33 and tint
        // biz_reply_audio_icon1; a disabled state gives biz_tie_comment_reply_audio_disabled for
        // both image and tint, with colour bee_Black33_a50.
        if ((dirtyFlags & 0x1808000L) != 0L) {
            if (audioEnabled) {
                audioTextColor = black33Color;
            }
            if (!audioEnabled) {
                audioTintIcon = audioDisabledIconRes;
            }
            audioImageRes = !audioEnabled ? audioDisabledIconRes : audioIconRes;
        } else {
            audioImageRes = 0;
            audioTextColor = 0;
            audioTintIcon = 0;
        }
        long emojiFrameFlags = dirtyFlags & 0x1840002L;
        int emojiFrameVisibility;
        if (emojiFrameFlags != 0L) {
            boolean emojiOrRecord;
            // Example: emoji panel hidden and audio panel shown gives 0, so the frame is visible;
            // both hidden gives 8.
            if (emojiShown) {
                emojiOrRecord = true;
            } else {
                emojiOrRecord = recordVisible;
            }
            if (emojiFrameFlags != 0L) {
                // Bits 50 and 49 record the combined panel result.
                dirtyFlags |= emojiOrRecord ? 1125899906842624L : 562949953421312L;
            }
            emojiFrameVisibility = emojiOrRecord ? 0 : 8;
        } else {
            emojiFrameVisibility = 0;
        }
        long hasTextFlags = dirtyFlags & 0x1c84080L;
        // Folds canPublish into hasText, so from here hasText means canPublish or hasText.
        if (hasTextFlags != 0L) {
            if (canPublish) {
                hasText = true;
            }
            if (hasTextFlags != 0L) {
                // Bit 42 when true, bit 41 when false; bit 41 triggers reading the game link
                // state.
                dirtyFlags |= hasText ? 4398046511104L : 2199023255552L;
            }
        } else {
            hasText = false;
        }
        String recommendMoodLabel;
        String recommendMoodIconUrl;
        if ((dirtyFlags & 0x1810000L) != 0L) {
            // A missing recommended mood yields empty strings for both the label and the icon URL
            // passed to the views.
            recommendMoodLabel = recommendMoodNull != 0 ? "" : recommendMoodText;
            recommendMoodIconUrl = recommendMoodNull != 0 ? "" : recommendMoodIcon;
        } else {
            recommendMoodIconUrl = null;
            recommendMoodLabel = null;
        }
        long moodLabelFlags = dirtyFlags & 0x1800100L;
        if (moodLabelFlags != 0L) {
            // A null mood forces the empty-label branch and an empty icon string.
            if (moodNull != 0) {
                moodNameNull = 1;
            }
            if (moodNull != 0) {
                moodIcon = "";
            }
            if (moodLabelFlags != 0L) {
                // Bit 62 selects the empty label; bit 61, set when the name is non-null, makes the
                // name be read below.
                dirtyFlags |= moodNameNull != 0 ? 4611686018427387904L : 2305843009213693952L;
            }
        } else {
            moodIcon = null;
            moodNameNull = 0;
        }
        int videoEntryVisibility;
        if ((dirtyFlags & 0x1800050L) != 0L) {
            // Example: a video type with the entry flag true shows imageTextVideo; a false flag,
            // or any non-video type, hides it.
            videoEntryVisibility = (!isVideo ? false : videoEntryVisible) ? 0 : 8;
        } else {
            videoEntryVisibility = 0;
        }
        if ((dirtyFlags & 0x2000000000000000L) != 0L && mood != null) {
            moodName = mood.getMoodName();
        }
        boolean gameLinkState;
        // The game link state is read and observed only when canPublish and hasText are both false
        // (bit 41).
        if ((dirtyFlags & 0x20000000000L) != 0L) {
            LiveData liveData;
            if (publishData != null) {
                liveData = publishData.getGameLinkState();
            } else {
                liveData = null;
            }
            updateLiveDataRegistration(7, liveData);
            gameLinkState = ViewDataBinding.safeUnbox(liveData != null ? (Boolean) liveData.getValue() : null);
        } else {
            gameLinkState = false;
        }
        long gameLinkFlags = dirtyFlags & 0x1c84080L;
        if (gameLinkFlags != 0L) {
            // From here gameLinkState holds the OR of canPublish, hasText and the game link.
            if (hasText) {
                gameLinkState = true;
            }
            if (gameLinkFlags != 0L) {
                dirtyFlags |= gameLinkState ? 67108864L : 33554432L;
            }
        } else {
            gameLinkState = false;
        }
        String moodLabel;
        if ((dirtyFlags & 0x1800100L) != 0L) {
            moodLabel = moodNameNull != 0 ? "" : moodName;
        } else {
            moodLabel = null;
        }
        boolean uploadState;
        // The last link: the upload state is read only when all three earlier values are false
        // (bit 25).
        if ((dirtyFlags & 0x2000000L) != 0L) {
            LiveData liveData;
            if (publishData != null) {
                liveData = publishData.getUploadImgVideoState();
            } else {
                liveData = null;
            }
            updateLiveDataRegistration(14, liveData);
            uploadState = ViewDataBinding.safeUnbox(liveData != null ? (Boolean) liveData.getValue() : null);
        } else {
            uploadState = false;
        }
        long moreFlags = dirtyFlags & 0x1c84080L;
        int moreVisibility;
        // Example: canPublish false, hasText false and game link true give moreVisibility 0
        // without reading the upload state; all four false give 8 and themeImageAt is GONE.
        if (moreFlags != 0L) {
            if (gameLinkState) {
                uploadState = true;
            }
            if (moreFlags != 0L) {
                dirtyFlags |= uploadState ? 268435456L : moreHiddenFlag;
            }
            moreVisibility = uploadState ? 0 : 8;
        } else {
            moreVisibility = 0;
        }
        // From here each view is written only when a bit for one of its inputs is set, so views
        // whose inputs did not change are not touched.
        if ((dirtyFlags & 0x1840000L) != 0L) {
            audioRecordView.setVisibility(recordVisibility);
            // imageLocation is written by two blocks: its selection follows the audio panel flag
            // here, while its image and visibility follow the audio state below.
            this.imageLocation.setSelected(recordVisible);
        }
        if ((dirtyFlags & 0x1a00000L) != 0L) {
            themeImageIcon.setVisibility(titleVisibility);
        }
        if ((dirtyFlags & 0x1800020L) != 0L) {
            llActionBar.setVisibility(actionBarVisibility);
        }
        if ((0x1800400L & dirtyFlags) != 0L) {
            themeImageCamera.setVisibility(cameraVisibility);
        }
        if ((0x1900000L & dirtyFlags) != 0L) {
            this.imageTextTopic.setSelected(anonymous);
        }
        if ((0x1808000L & dirtyFlags) != 0L) {
            BindingAdapters.setImageRes(this.imageLocation, audioImageRes);
            this.imageLocation.setVisibility(audioVisibility);
            imageTextAudio.setVisibility(audioVisibility);
            imageTextAudio.setSelected(audioEnabled);
            // Applies the resolved text colour, black33Color and the resolved tint icon to
            // imageTextAudio through the view's static binding helper.
            ImageTextView.bindTextColorTintImage(imageTextAudio, audioTextColor, black33Color, audioTintIcon);
        }
        if ((dirtyFlags & 0x1800050L) != 0L) {
            imageTextVideo.setVisibility(videoEntryVisibility);
        }
        if ((0x1000000L & dirtyFlags) != 0L) {
            ThemeBindingAdapters.setAutoBackground(imageTextVideo, blackF54RadiusBg);
            ThemeBindingAdapters.setAutoBackground(llAudioBar, bottomRoundDialogBg);
        }
        if ((dirtyFlags & 0x1800002L) != 0L) {
            imageTextEmojiToggle.setSelected(emojiShown);
            emojiPanel.setVisibility(emojiPanelVisibility);
        }
        // The toggle's visibility depends only on isDraft, so it is refreshed only on model or
        // full changes.
        if ((dirtyFlags & 0x1800000L) != 0L) {
            imageTextEmojiToggle.setVisibility(emojiSwitchVisibility);
        }
        if ((dirtyFlags & 0x1800001L) != 0L) {
            imageTextSend.setSelected(publishing);
        }
        if ((0x1800800L & dirtyFlags) != 0L) {
            themeLayoutBottom.setVisibility(poiVisibility);
        }
        // The two visibilities are complements, so exactly one of themeImageEmoji and
        // themeLayoutTopic is shown.
        if ((dirtyFlags & 0x1800100L) != 0L) {
            themeImageEmoji.setVisibility(noMoodVisibility);
            themeLayoutTopic.setVisibility(moodVisibility);
            TextViewBindingAdapter.setText(textTopicCount, moodLabel);
            BindingAdapters.loadImage(imageTopicCover, moodIcon);
        }
        // Shown when any of canPublish, hasText, the game link or the upload state is true.
        if ((dirtyFlags & 0x1c84080L) != 0L) {
            themeImageAt.setVisibility(moreVisibility);
        }
        if ((0x1800200L & dirtyFlags) != 0L) {
            llLocationPanel.setVisibility(locationVisibility);
        }
        if ((0x1802000L & dirtyFlags) != 0L) {
            imageMore.setVisibility(showMoreVisibility);
        }
        if ((dirtyFlags & 0x1840002L) != 0L) {
            mBizPublishFrame.setVisibility(emojiFrameVisibility);
        }
        if ((dirtyFlags & 0x1800008L) != 0L) {
            // The visibility of the image part and the image itself are set separately; a null
            // draftIcon is passed through unchanged.
            ImageTextView.bindImageVisible(imageTextDraft, draftIconVisibility);
            ImageTextView.bindTextColorTintImage(imageTextDraft, null, null, draftIcon);
        }
        if ((0x1820000L & dirtyFlags) != 0L) {
            imageTextDraft.setIt_text(draftText);
        }
        if ((0x1801000L & dirtyFlags) != 0L) {
            imageTextSaveDraft.setIt_text(saveDraftText);
        }
        if ((dirtyFlags & 0x1800040L) != 0L) {
            // The game, music photo and grid visibilities come from the same type name and are
            // written together.
            ratioFrameCover.setVisibility(gameVisibility);
            mediaGridView.setVisibility(mediaGridVisibility);
            ratioFrameMedia.setVisibility(musicPhotosVisibility);
        }
        if ((dirtyFlags & 0x1810000L) != 0L) {
            BindingAdapters.loadImage(imageLocationCover, recommendMoodIconUrl);
            TextViewBindingAdapter.setText(textAudioHint, recommendMoodLabel);
        }
        if ((dirtyFlags & 0x1800004L) != 0L) {
            textTopicTitle.setVisibility(cascadeVisibility);
        }
    }
}

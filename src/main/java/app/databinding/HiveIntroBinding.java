/*
 * Holds non-null references to the views of the hive intro layout: title and view-all texts, an
 * admin view and rule text, a board list, a cover image, several text views and a join
 * LoadingButton. A concrete subclass supplies the views to the protected constructor, which stores
 * each one once after forwarding the component, root and local field count to ViewDataBinding. No
 * binding variables or bind helpers are declared, so updating these views is left to the subclass
 * or its callers.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.netease.community.biz.hive.intro.HiveAdminView;
import com.netease.community.biz.hive.intro.HiveBoardListView;
import com.netease.newsreader.common.base.view.LoadingButton;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ThemeLinearLayout;
import com.netease.newsreader.common.base.view.image.NTESImageView2;

public abstract class HiveIntroBinding extends ViewDataBinding {
    @NonNull
    public final ThemeLinearLayout root;
    @NonNull
    public final MyTextView boardTitleView;
    @NonNull
    public final MyTextView boardViewAll;
    @NonNull
    public final HiveAdminView adminView;
    @NonNull
    public final MyTextView hiveAdminRule;
    @NonNull
    public final HiveBoardListView boardListView;
    @NonNull
    public final NTESImageView2 coverImage;
    @NonNull
    public final MyTextView descView;
    @NonNull
    public final MyTextView tagView;
    @NonNull
    public final MyTextView ruleView;
    @NonNull
    public final MyTextView memberView;
    @NonNull
    public final MyTextView footerView;
    @NonNull
    public final LoadingButton joinButton;

    /**
     * Views must be passed in the order the fields are declared. Each one is stored exactly once,
     * since the fields are final.
     */
    protected HiveIntroBinding(Object _bindingComponent, View _root, int _localFieldCount, ThemeLinearLayout root, MyTextView boardTitleView, MyTextView boardViewAll, HiveAdminView adminView, MyTextView hiveAdminRule, HiveBoardListView boardListView, NTESImageView2 coverImage, MyTextView descView, MyTextView tagView, MyTextView ruleView, MyTextView memberView, MyTextView footerView, LoadingButton joinButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        this.boardTitleView = boardTitleView;
        this.boardViewAll = boardViewAll;
        this.adminView = adminView;
        this.hiveAdminRule = hiveAdminRule;
        this.boardListView = boardListView;
        this.coverImage = coverImage;
        this.descView = descView;
        this.tagView = tagView;
        this.ruleView = ruleView;
        this.memberView = memberView;
        this.footerView = footerView;
        this.joinButton = joinButton;
    }
}

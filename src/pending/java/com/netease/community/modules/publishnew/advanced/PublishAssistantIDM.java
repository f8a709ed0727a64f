/*
 * Builds a settings row for the own-statement option of the advanced publish settings. Its divider
 * depends on the draft type read when the row is built. On each resume, its description is rebuilt
 * from the author statement looked up by key.
 */
package com.netease.community.modules.publishnew.advanced;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.R;
import com.netease.community.modules.publish.api.bean.AuthorStatement;
import com.netease.newsreader.ui.setting.common.DividerStyle;
import com.netease.newsreader.ui.setting.config.d_2;
import com.netease.newsreader.ui.setting.datamodel.item.BaseNormalSettingItemDM;
import com.netease.newsreader.ui.setting.datamodel.operator.b_2;

import mq.a_2;

public class PublishAssistantIDM extends BaseNormalSettingItemDM {

    private String draftType;

    public PublishAssistantIDM(Fragment fragment, b_2 operator) {
        super(fragment, operator);
        // A null fragment or missing arguments leaves draftType null. createData then treats a
        // null draftType like any draft type other than musicPhotos.
        if (fragment != null && fragment.getArguments() != null) {
            draftType = fragment.getArguments().getString("KEY_PUBLISH_DRAFT_TYPE");
        }
    }

    @Override
    protected void onItemClick(View view) {
        super.onItemClick(view);
        OwnStatementFragment.q.c(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        Object statement = a_2.e("KEY_PUBLISH_AUTHOR_STATEMENT");
        String desc = "";
        // The description stays empty when the value is missing, is not an AuthorStatement, or has
        // statement type 0. So a statement of type 0 also clears the text shown.
        if (statement instanceof AuthorStatement && ((AuthorStatement) statement).getStatementType() != 0) {
            desc = OwnStatementFragment.q.a(((AuthorStatement) statement).getStatementType());
        }
        // This runs after super.onResume() on every resume, so the description is recomputed each
        // time rather than set once.
        updateItem(d_2.T(mData).w(desc).c());
    }

    @Override
    protected d_2 createData() {
        return newItem()
                .p(R.string.biz_publish_advanced_settings_item_own_statement)
                .b(TextUtils.equals(draftType, "musicPhotos") ? DividerStyle.NORMAL : DividerStyle.LARGE)
                .c();
    }

    @Override
    public String getId() {
        return "PublishAdvancedOwnStatement";
    }
}

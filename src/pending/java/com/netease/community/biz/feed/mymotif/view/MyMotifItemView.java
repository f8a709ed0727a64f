/*
 * Shows one motif in a list as a compound LinearLayout that inflates its own layout and keeps
 * references to the tag, image, title, member-count and title-container views. bindMotif fills the
 * icon, title, private tag, member count and latest content text. When the motif or its recent
 * content is missing, it falls back to blank text and a count of "0". onMeasure runs after the
 * normal LinearLayout pass and, only while the tag is showing, narrows the title so the tag,
 * member count and image still fit on the row.
 */
package com.netease.community.biz.feed.mymotif.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.touch.ViewUtils;

import app.R;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.bean.ugc.MotifInfo;

import app.text2.StringUtils;

/**
 * 话题列表item
 */
public class MyMotifItemView extends LinearLayout {

    private View titleTagView;
    private View motifImageView;
    private View motifTitleView;
    private View memberCountContainer;
    private View titleContainer;

    public MyMotifItemView(Context context, @Nullable AttributeSet attrs) {
        // Chains to the three-argument constructor with a default style of 0, so both paths
        // inflate and cache the same children.
        this(context, attrs, 0);
    }

    public MyMotifItemView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflates with this view as the attached parent, so the layout's children become
        // descendants of this LinearLayout and the findViewById calls below can reach them.
        inflate(context, R.layout.biz_my_motif_info_view,this);

        titleTagView = findViewById(R.id.motif_title_tag);
        motifImageView = findViewById(R.id.motif_image);
        motifTitleView = findViewById(R.id.motif_title);
        memberCountContainer = findViewById(R.id.motif_member_count_container);
        titleContainer = findViewById(R.id.motif_title_container);
    }

    public void bindMotif(final NewsItemBean motifDataBean) {
        if (motifDataBean == null) {
            return;
        }
        MotifInfo motifInfo = motifDataBean.getMotif();
        NTESImageView2 iconView = (NTESImageView2) findViewById(R.id.motif_image);
        if (motifInfo != null) {
            iconView.loadImage(motifInfo.getIcon());
            ViewUtils.setText((TextView) findViewById(R.id.motif_title), motifInfo.getName());
            // The tag shows only when getSecretMotif() is exactly 1. Any other value hides it,
            // which also makes onMeasure skip the title width adjustment.
            ViewUtils.setVisible(titleTagView,motifInfo.getSecretMotif() == 1);
            ViewUtils.setText((TextView) findViewById(R.id.member_count), StringUtils.formatNumber(motifInfo.getFavNum()));
        } else {
            iconView.loadImage("");
            ViewUtils.setText((TextView) findViewById(R.id.motif_title), "");
            ViewUtils.setVisible(titleTagView,false);
            ViewUtils.setText((TextView) findViewById(R.id.member_count), "0");
        }

        if (motifDataBean.getRecentContent() != null) {
            ViewUtils.setText((TextView) findViewById(R.id.motif_ugc_content), motifDataBean.getRecentContent().getViewpoint());
        } else {
            ViewUtils.setText((TextView) findViewById(R.id.motif_ugc_content), "");
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (titleTagView.getVisibility() != VISIBLE) {
            return;
        }
        // 标签可见时限制标题宽度，保证标签、成员数和图片都能放下
        titleTagView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        // The tag (above) and member count are measured unconstrained, so their natural widths are
        // subtracted below rather than widths squeezed by the first pass.
        memberCountContainer.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        int tagWidth = 0;
        if (titleTagView.getVisibility() == VISIBLE) {
            // These casts require the tag, member count, image and title container to carry
            // MarginLayoutParams from the layout; other params would throw ClassCastException
            // here.
            tagWidth = titleTagView.getMeasuredWidth()
                    + ((MarginLayoutParams) titleTagView.getLayoutParams()).leftMargin
                    + ((MarginLayoutParams) titleTagView.getLayoutParams()).rightMargin;
        }

        int memberCountWidth = memberCountContainer.getMeasuredWidth()
                + ((MarginLayoutParams) memberCountContainer.getLayoutParams()).leftMargin
                + ((MarginLayoutParams) memberCountContainer.getLayoutParams()).rightMargin;

        int imageWidth = motifImageView.getMeasuredWidth()
                + ((MarginLayoutParams) motifImageView.getLayoutParams()).leftMargin
                + ((MarginLayoutParams) motifImageView.getLayoutParams()).rightMargin;

        // Example: a width spec of 360 px leaves 200 px for the title when the tag takes 40 px,
        // the member count 60 px and the image 50 px (each with margins) and the title container
        // has a 10 px left margin. A title measured at 230 px is then re-measured with AT_MOST
        // 200, while one at 180 px keeps its width.
        int totalWidth = MeasureSpec.getSize(widthMeasureSpec)
                - tagWidth
                - memberCountWidth
                - imageWidth
                - ((MarginLayoutParams) titleContainer.getLayoutParams()).leftMargin;

        if (motifTitleView.getMeasuredWidth() > totalWidth) {
            motifTitleView.measure(MeasureSpec.makeMeasureSpec(totalWidth, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }

}

package childfactory;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.netease.community.base.feed.common.interactor.FeedGalaxyUseCase;
import com.netease.community.base.feed.common.interactor.FeedListPromptViewUseCase;
import com.netease.community.base.feed.common.interactor.FeedLoadLocalUseCase;
import com.netease.community.biz.feed.motif.MotifChildFeedCommander;
import com.netease.community.biz.feed.motif.MotifChildFeedConfigUseCase;
import com.netease.community.biz.feed.motif.MotifChildFeedGalaxyUseCase;
import com.netease.community.biz.feed.motif.MotifChildFeedLoadNetUseCase;
import com.netease.community.biz.feed.common.FeedStaggeredGridViewUseCase;
import com.netease.community.biz.feed.common.StaggeredFeedStateViewUseCase;

import usecase.FeedUseCaseBuilder;

/**
 * Builds the feed list of one motif tab (arguments: parent_index_key = group index,
 * child_index_key = tab index, columnT = column name) from the motif child use cases, shown in
 * the shared staggered feed grid.
 */
public class ChildFragmentFactory extends FeedUseCaseBuilder {

    public static Fragment create(Context context, Bundle args) {
        String columnName = args != null ? args.getString("columnT") : "";
        return UseCaseChainBase.newChain()
                .setCommander(MotifChildFeedCommander.class)
                .addBaseUseCases(FeedLoadLocalUseCase.class, FeedGalaxyUseCase.class)
                .addUseCases(MotifChildFeedLoadNetUseCase.class, MotifChildFeedConfigUseCase.class,
                        MotifChildFeedGalaxyUseCase.class, StaggeredFeedStateViewUseCase.class,
                        FeedStaggeredGridViewUseCase.class, FeedListPromptViewUseCase.class)
                .createFragment(context, "MOTIF_CHILD", columnName, args);
    }
}

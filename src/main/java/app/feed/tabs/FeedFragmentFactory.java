/*
 * Builds feed fragments for hive and topic pages and, through nested builders, assembles the use
 * case chains for the other feed tabs. Each chain starts from UseCaseChainBase.newChain(), may set
 * a commander class, and then collects base use cases and tab-specific use cases as classes, not
 * instances. Boolean flags choose between alternative classes. The two static factory methods read
 * a tab type and a column name from the argument bundle, pick a chain, and pass the chain, a fixed
 * string key, the name and the bundle to createFragment.
 */
package app.feed.tabs;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.netease.community.base.feed.common.interactor.FavListFooterViewUseCase;
import com.netease.community.base.feed.common.interactor.FeedGalaxyUseCase;
import com.netease.community.base.feed.common.interactor.FeedItemClickerUseCase;
import com.netease.community.base.feed.common.interactor.FeedListFooterViewUseCase;
import com.netease.community.base.feed.common.interactor.FeedListHeaderViewUseCase;
import com.netease.community.base.feed.common.interactor.FeedListPromptViewUseCase;
import com.netease.community.base.feed.common.interactor.FeedLoadLocalUseCase;
import com.netease.community.base.feed.common.interactor.FeedStateViewUseCase;
import com.netease.community.base.feed.common.interactor.FeedDalveTixUseCase;
import com.netease.community.base.feed.common.interactor.PraiseListFooterViewUseCase;
import com.netease.community.base.feed.common.interactor.SearchNoteListFooterViewUseCase;
import com.netease.community.biz.feed.common.FeedStaggeredGridViewUseCase;
import com.netease.community.biz.feed.common.StaggeredFeedStateViewUseCase;
import com.netease.community.biz.feed.discover.DiscoverFeedLoadNetUseCase;
import com.netease.community.biz.feed.discover.DiscoverStaggeredGridViewUseCase;
import com.netease.community.biz.feed.follow.DynamicFeedConfigUseCase;
import com.netease.community.biz.feed.follow.FollowFeedLoadNetUseCase;
import com.netease.community.biz.feed.follow.FollowFeedStateViewUseCase;
import com.netease.community.biz.feed.follow.FollowStaggeredGridViewUseCase;
import com.netease.community.biz.feed.hiveChild.HiveChildFeedListCommander;
import com.netease.community.biz.feed.hiveChild.HiveChildFeedListGalaxyUseCase;
import com.netease.community.biz.feed.hiveChild.HiveChildFeedLoadNetUseCase;
import com.netease.community.biz.feed.hiveChild.HiveChildStaggeredGridViewUseCase;
import com.netease.community.biz.feed.hiveChild.HiveFollowStaggeredGridViewUseCase;
import com.netease.community.biz.feed.hiveChild.HiveHighlightStaggeredGridViewUseCase;
import com.netease.community.biz.feed.topicchild.TopicChildFeedCommander;
import com.netease.community.biz.feed.topicchild.TopicChildFeedConfigUseCase;
import com.netease.community.biz.feed.topicchild.TopicChildFeedGalaxyUseCase;
import com.netease.community.biz.feed.topicchild.TopicChildFeedLoadNetUseCase;
import com.netease.community.biz.feed.topicchild.TopicChildFeedStateViewUseCase;
import com.netease.community.biz.feed.usecase.StaticFeedConfigUseCase;
import com.netease.community.biz.home.MainHomeChildTabCommander;
import com.netease.community.biz.pc.MainPCChildTabCommander;
import com.netease.community.biz.pc.feed.favorite.FavoriteRecFeedLoadNetUseCase;
import com.netease.community.biz.pc.feed.favorite.FavoriteRecFeedStateViewUseCase;
import com.netease.community.biz.pc.feed.privateRec.PrivateRecListDataUseCase;
import com.netease.community.biz.pc.feed.rec.RecFeedLoadNetUseCase;
import com.netease.community.biz.pc.feed.rec.RecListDataUseCase;
import com.netease.community.biz.pc.feed.rec.RecOtherFeedStateViewUseCase;
import com.netease.community.biz.pc.feed.rec.RecSelfFeedStateViewUseCase;
import com.netease.community.biz.pc.feed.rec.RecStaggeredGridViewUseCase;
import com.netease.community.biz.pc.feed.recommend.RecommendFeedLoadNetUseCase;
import com.netease.community.biz.pc.feed.recommend.RecommendOtherFeedStateViewUseCase;
import com.netease.community.biz.pc.feed.recommend.RecommendSelfFeedStateViewUseCase;
import com.netease.community.biz.pc.feed.usecase.ProfileSecondGalaxyUseCase;
import com.netease.community.biz.pc.search.ProfileNoteSearchLoadNetUseCase;
import com.netease.community.biz.pc.search.SearchFavPraiseStaggeredGridViewUseCase;
import com.netease.community.biz.pc.search.SearchNoteStaggeredGridViewUseCase;
import com.netease.community.modules.publish.draft.DraftFeedLoadNetUseCase;
import com.netease.community.modules.publish.draft.DraftStaggeredGridViewUseCase;
import com.netease.community.modules.publish.draft.DraftStateViewUseCase;
import com.netease.newsreader.search.SearchFeedCommander;
import com.netease.newsreader.search.SearchFeedGalaxyUseCase;
import com.netease.newsreader.search.SearchLoadNetUseCase;
import com.netease.newsreader.search.SearchStaggeredGridViewUseCase;
import com.netease.newsreader.search.SearchStateEmptyViewUseCase;
import com.netease.newsreader.search.SearchStateViewUseCase;

import usecase.FeedUseCaseBuilder;

public class FeedFragmentFactory extends FeedUseCaseBuilder{
    
    /**
     * Chooses one of three chains from the Bundle_Key_Tab_Type string. "follow" gives
     * hiveFollowUseCases, "new" gives hiveChildUseCases(true) with the
     * HiveChildStaggeredGridViewUseCase grid, and any other value, including a missing key, gives
     * hiveChildUseCases(false) with the highlight grid. Unlike createTopicFragment, args is read
     * with no null check, so it must not be null.
     */
    public static Fragment createHiveFragment(Context context, Bundle args) {
        // The constant is on the left of equals, so a missing tab type (null) falls through to the
        // else branch instead of throwing.
        if ("follow".equals(args.getString("Bundle_Key_Tab_Type"))) {
            return FeedUseCaseBuilders.hiveFollowUseCases()
                    .createFragment(context, "HIVE_DETAIL", args.getString("columnName"), args);
        } else {
            // The tab type is read a second time here, and only the exact string "new" turns the
            // grid flag on.
            return FeedUseCaseBuilders.hiveChildUseCases("new".equals(args.getString("Bundle_Key_Tab_Type")))
                    .createFragment(context, "HIVE_DETAIL", args.getString("columnName"), args);
        }
    }

    public static Fragment createTopicFragment(Context context, Bundle args) {
        // A null bundle yields an empty topic name, and the null bundle itself is still passed to
        // createFragment as the last argument.
        String topicName = args != null ? args.getString("columnName") : "";
        return FeedUseCaseBuilders.topicUseCases().createFragment(context, "TOPIC_CHILD", topicName, args);
    }

    /**
     * Groups the chain recipes per tab. Most recipes combine a state view, a grid view and a net
     * loader with shared base cases, so a class changed in one recipe may also affect the other
     * recipes that list it.
     */
    public static class FeedUseCaseBuilders extends UseCaseChainBase {
        /**
         * TopicChildFeedConfigUseCase is reused by the hive, search and search note chains, and
         * TopicChildFeedStateViewUseCase by both hive chains, so changing either class changes
         * those tabs too.
         */
        public static UseCaseChain topicUseCases() {
            return UseCaseChainBase.newChain()
                    .setCommander(TopicChildFeedCommander.class)
                    .addBaseUseCases(FeedLoadLocalUseCase.class, FeedGalaxyUseCase.class)
                    .addUseCases(TopicChildFeedLoadNetUseCase.class, TopicChildFeedStateViewUseCase.class, TopicChildFeedGalaxyUseCase.class,
                            TopicChildFeedConfigUseCase.class,FeedStaggeredGridViewUseCase.class, FeedListPromptViewUseCase.class
                    )
                    ;
        }

        /**
         * Shares its commander, base cases, net loader, state view, config, galaxy and prompt view
         * with hiveFollowUseCases. The two chains differ only in the grid view: here it depends on
         * showGrid, and there it is fixed.
         */
        public static UseCaseChain hiveChildUseCases(boolean showGrid) {
            UseCaseChain useCaseChain =  UseCaseChainBase.newChain()
                    .setCommander(HiveChildFeedListCommander.class)
                    .addBaseUseCases(FeedLoadLocalUseCase.class, FeedGalaxyUseCase.class)
                    .addUseCases(HiveChildFeedLoadNetUseCase.class, TopicChildFeedStateViewUseCase.class, TopicChildFeedConfigUseCase.class,
                            HiveChildFeedListGalaxyUseCase.class, FeedListPromptViewUseCase.class
                    );
            // Exactly one grid view is added. True (tab type "new") picks the plain hive grid, and
            // false picks the highlight grid. The method returns useCaseChain itself, not the
            // value returned by addUseCase.
            if (showGrid){
                useCaseChain.addUseCase(HiveChildStaggeredGridViewUseCase.class);
            }else {
                useCaseChain.addUseCase(HiveHighlightStaggeredGridViewUseCase.class);
            }
            return useCaseChain;
        }

        /**
         * Serves the "follow" hive tab. It takes no flag because its grid is always
         * HiveFollowStaggeredGridViewUseCase.
         */
        public static UseCaseChain hiveFollowUseCases() {
            return UseCaseChainBase.newChain()
                    .setCommander(HiveChildFeedListCommander.class)
                    .addBaseUseCases(FeedLoadLocalUseCase.class, FeedGalaxyUseCase.class)
                    .addUseCases(HiveChildFeedLoadNetUseCase.class, TopicChildFeedStateViewUseCase.class, TopicChildFeedConfigUseCase.class,
                            HiveChildFeedListGalaxyUseCase.class, HiveFollowStaggeredGridViewUseCase.class,
                            FeedListPromptViewUseCase.class
                    );
        }

        /**
         * Built on homeBaseUseCases, so it inherits MainHomeChildTabCommander, the dynamic config,
         * the prompt view and the item clicker. No FeedLoadLocalUseCase is added, unlike the
         * topic, hive and search chains.
         */
        public static UseCaseChain discoverUseCases() {
            return homeBaseUseCases()
                    .addUseCases(com.netease.community.biz.feed.common.StaggeredFeedStateViewUseCase.class, DiscoverStaggeredGridViewUseCase.class, DiscoverFeedLoadNetUseCase.class,
                            FeedListHeaderViewUseCase.class
                    );
        }

        /**
         * Uses the same home base as discoverUseCases, adds FeedDalveTixUseCase and
         * follow-specific grid, state view and net loader, and has no header view.
         */
        public static UseCaseChain followUseCases() {
            return homeBaseUseCases()
                    .addUseCases(FeedDalveTixUseCase.class,
                            FollowStaggeredGridViewUseCase.class, FollowFeedStateViewUseCase.class, FollowFeedLoadNetUseCase.class);
        }

        /**
         * This is the only chain here that registers FeedStateViewUseCase as a base case, and it
         * adds SearchStateEmptyViewUseCase alongside it. The config class is borrowed from the
         * topic chain.
         */
        public static UseCaseChain searchUseCases() {
            return UseCaseChainBase.newChain()
                    .setCommander(SearchFeedCommander.class)
                    .addBaseUseCases(FeedLoadLocalUseCase.class, FeedGalaxyUseCase.class, FeedStateViewUseCase.class)
                    .addUseCases(SearchLoadNetUseCase.class,  FeedListHeaderViewUseCase.class, SearchStateEmptyViewUseCase.class,
                            SearchFeedGalaxyUseCase.class, TopicChildFeedConfigUseCase.class,
                            SearchStaggeredGridViewUseCase.class);
        }

        /**
         * searchNote picks the grid: true gives SearchNoteStaggeredGridViewUseCase and false gives
         * SearchFavPraiseStaggeredGridViewUseCase. Both variants share
         * ProfileNoteSearchLoadNetUseCase, carry two footers (the base FeedListFooterViewUseCase
         * and SearchNoteListFooterViewUseCase), and reuse TopicChildFeedCommander.
         */
        public static UseCaseChain searchNoteUseCases(boolean searchNote) {
            UseCaseChain tmp = UseCaseChainBase.newChain()
                    .setCommander(TopicChildFeedCommander.class)
                    .addBaseUseCase(FeedLoadLocalUseCase.class)
                    .addBaseUseCase(FeedItemClickerUseCase.class)
                    .addBaseUseCase(FeedListFooterViewUseCase.class);
            Class searchGridUseCaseClass = searchNote ? SearchNoteStaggeredGridViewUseCase.class : SearchFavPraiseStaggeredGridViewUseCase.class;
            return tmp
                    .addUseCases(SearchStateViewUseCase.class, searchGridUseCaseClass,
                            TopicChildFeedConfigUseCase.class, ProfileNoteSearchLoadNetUseCase.class, SearchNoteListFooterViewUseCase.class)
                    ;
        }

        /**
         * Uses the static config and adds two state view cases, the shared staggered one and
         * DraftStateViewUseCase, together with the draft-specific grid and net loader.
         */
        public static UseCaseChain draftUseCases() {
            // No commander is set on this chain, nor on favoriteUseCases or privateRecUseCases:
            // NewsAppFeedFragment gives them the common one, FeedCommonCommander.
            return UseCaseChainBase.newChain()
                    .addBaseUseCases(FeedLoadLocalUseCase.class, FeedItemClickerUseCase.class)
                    .addUseCases(StaticFeedConfigUseCase.class, com.netease.community.biz.feed.common.StaggeredFeedStateViewUseCase.class, DraftStateViewUseCase.class,
                            DraftStaggeredGridViewUseCase.class, DraftFeedLoadNetUseCase.class)
                    ;
        }

        /**
         * Private base shared by discoverUseCases and followUseCases. The commander, dynamic
         * config, prompt view and item clicker set here reach both home tabs, so a change here
         * changes both.
         */
        private static UseCaseChain homeBaseUseCases() {
            return UseCaseChainBase.newChain()
                    .setCommander(MainHomeChildTabCommander.class)
                    .addUseCases(DynamicFeedConfigUseCase.class)
                    .addUseCase(FeedListPromptViewUseCase.class)
                    .addBaseUseCase(FeedItemClickerUseCase.class);
        }

        /**
         * Every recipe in this group starts from FeedLoadLocalUseCase and FeedItemClickerUseCase
         * as base cases and uses StaticFeedConfigUseCase.
         */
        public static class RecFeedUseCaseBuilders {
            /**
             * isSelf picks the state view, and only the self variant adds RecListDataUseCase;
             * hasHat adds ProfileSecondGalaxyUseCase. For example, isSelf false with hasHat true
             * gives StaticFeedConfig, RecFeedLoadNet, RecStaggeredGridView, RecOtherFeedStateView
             * and ProfileSecondGalaxy after the two base cases.
             */
            public static UseCaseChain recUseCases(boolean isSelf, boolean hasHat) {
                UseCaseChain base =  UseCaseChainBase.newChain()
                        .setCommander(MainPCChildTabCommander.class)
                        .addBaseUseCase(FeedLoadLocalUseCase.class)
                        .addBaseUseCase(FeedItemClickerUseCase.class)
                        .addUseCases(
                                StaticFeedConfigUseCase.class,
                                RecFeedLoadNetUseCase.class,
                                RecStaggeredGridViewUseCase.class);
                if (isSelf) {
                    base.addUseCases(RecSelfFeedStateViewUseCase.class, RecListDataUseCase.class);
                } else {
                    base.addUseCases(RecOtherFeedStateViewUseCase.class);
                }
                if (hasHat) {
                    base.addUseCases(ProfileSecondGalaxyUseCase.class);
                }
                return base;
            }

            /**
             * Differs from recUseCases in using the generic staggered grid,
             * RecommendFeedLoadNetUseCase and a praise list footer. Here isSelf only swaps the
             * state view class and adds no list data case.
             */
            public static UseCaseChain recommendUseCases(boolean isSelf, boolean hasHat) {
                UseCaseChain base =  UseCaseChainBase.newChain()
                        .setCommander(MainPCChildTabCommander.class)
                        .addBaseUseCase(FeedLoadLocalUseCase.class)
                        .addBaseUseCase(FeedItemClickerUseCase.class);
                Class useCaseClass = isSelf ? RecommendSelfFeedStateViewUseCase.class : RecommendOtherFeedStateViewUseCase.class;
                UseCaseChain chain = base.addUseCases(
                        StaticFeedConfigUseCase.class,
                        useCaseClass,
                        FeedStaggeredGridViewUseCase.class, RecommendFeedLoadNetUseCase.class, PraiseListFooterViewUseCase.class);
                if (hasHat) {
                    chain.addUseCases(ProfileSecondGalaxyUseCase.class);
                }
                return chain;
            }

            /**
             * Takes no flags, so every caller gets the same classes: a favorite-specific state
             * view and net loader, the generic grid and FavListFooterViewUseCase.
             */
            public static UseCaseChain favoriteUseCases() {
                return UseCaseChainBase.newChain()
                        .addBaseUseCases(FeedLoadLocalUseCase.class, FeedItemClickerUseCase.class)
                        .addUseCases(StaticFeedConfigUseCase.class,
                                FavoriteRecFeedStateViewUseCase.class, FeedStaggeredGridViewUseCase.class,
                                FavListFooterViewUseCase.class,
                                FavoriteRecFeedLoadNetUseCase.class);
            }

            /**
             * Compared with the self variant of recUseCases, this chain uses
             * PrivateRecListDataUseCase in place of RecListDataUseCase and the generic grid in
             * place of RecStaggeredGridViewUseCase.
             */
            public static UseCaseChain privateRecUseCases(){
                // Reuses RecFeedLoadNetUseCase from recUseCases but sets no commander (so gets the
                // common one) and adds no state view use case.
                return UseCaseChainBase.newChain()
                        .addBaseUseCase(FeedLoadLocalUseCase.class)
                        .addBaseUseCase(FeedItemClickerUseCase.class)
                        .addUseCases(StaticFeedConfigUseCase.class,
                                RecFeedLoadNetUseCase.class,
                                FeedStaggeredGridViewUseCase.class, PrivateRecListDataUseCase.class
                        );
            }
        }
    }
}

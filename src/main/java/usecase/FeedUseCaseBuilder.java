/*
 * Builds feed fragments from a UseCaseChain: the chain collects use-case classes and an optional
 * commander class, then createFragmentOf writes the column id, column name, commander name and all
 * use-case class names (joined by SEPARATOR) into the fragment's argument bundle. Parser does the
 * reverse, splitting that joined string, loading each name with Class.forName and keeping only
 * InteractorUseCase subclasses in order. A chain is built with newChain, then addUseCase calls and
 * optionally setCommander, and is finished by createFragment.
 */
package usecase;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.netease.community.base.feed.NewsAppFeedFragment;
import com.netease.community.base.feed.common.interactor.FeedListDataUseCase;
import com.netease.community.base.feed.common.interactor.FeedListFooterViewUseCase;
import com.netease.community.base.feed.common.interactor.FeedListPullRefreshViewUseCase;

import app.viper.InteractorUseCase;

import java.util.ArrayList;
import java.util.List;

/**
 * Chains of feed use cases: a chain names the commander and the use cases of one feed list and
 * writes them into the fragment arguments that NewsAppFeedFragment and FeedBundleUtils read.
 */
public class FeedUseCaseBuilder {

    /**
     * Java class names cannot contain a comma, so the split is unambiguous; interactors and
     * Parser.parse both use this constant, so both sides change together.
     */
    private static final String SEPARATOR = ",";

    public static class UseCaseChainBase {
        /**
         * Every chain holds the list's data ("ListData"), its pull-to-refresh and its load-more
         * footer, which a chain's own use case of the same route replaces.
         */
        public static UseCaseChain newChain() {
            // These three go into baseUseCases rather than useCases, so they stay ahead of
            // anything the caller adds later with addUseCase.
            return new UseCaseChain().addBaseUseCases(FeedListDataUseCase.class,
                    FeedListPullRefreshViewUseCase.class, FeedListFooterViewUseCase.class);
        }
    }

    public static class UseCaseChain {
        private Class<?> commander;
        /**
         * Kept apart from useCases so the base names are written first whatever order the add
         * calls were made in; neither list drops duplicates.
         */
        private final List<Class<?>> baseUseCases = new ArrayList<>();
        private final List<Class<?>> useCases = new ArrayList<>();

        public UseCaseChain setCommander(Class<?> commanderClass) {
            commander = commanderClass;
            return this;
        }

        public UseCaseChain addBaseUseCase(Class<?> ucClass) {
            baseUseCases.add(ucClass);
            return this;
        }

        /**
         * An empty varargs call adds nothing; the same class added twice is written twice.
         */
        public UseCaseChain addBaseUseCases(Class<?>... ucClasses) {
            for (Class<?> ucClass : ucClasses) {
                addBaseUseCase(ucClass);
            }
            return this;
        }

        public UseCaseChain addUseCase(Class<?> ucClass) {
            useCases.add(ucClass);
            return this;
        }

        public UseCaseChain addUseCases(Class<?>... ucClasses) {
            for (Class<?> ucClass : ucClasses) {
                addUseCase(ucClass);
            }
            return this;
        }

        /**
         * Base use cases are written first, so a use case with the same route replaces its base one.
         */
        private String interactors() {
            // Each name is followed by SEPARATOR, e.g. "a.A,b.B,"; String.split drops the trailing
            // empty piece, and an empty chain gives "".
            StringBuilder sb = new StringBuilder();
            for (Class<?> ucClass : baseUseCases) {
                sb.append(ucClass.getName()).append(SEPARATOR);
            }
            for (Class<?> ucClass : useCases) {
                sb.append(ucClass.getName()).append(SEPARATOR);
            }
            return sb.toString();
        }

        public Fragment createFragment(Context context, String columnId, String columnName, Bundle args) {
            return createFragmentOf(NewsAppFeedFragment.class, context, columnId, columnName, args);
        }

        /**
         * Same fragment as createFragment.
         */
        public Fragment buildFeedFragment(Context context, String columnId, String columnName, Bundle args) {
            return createFragment(context, columnId, columnName, args);
        }

        public Fragment createFragmentOf(Class<? extends NewsAppFeedFragment> fragmentClass, Context context,
                                         String columnId, String columnName, Bundle args) {
            // A given args bundle is filled in place, so the caller's bundle gains these keys and
            // loses any earlier values under them.
            Bundle bundle = args != null ? args : new Bundle();
            bundle.putString("columnId", columnId);
            bundle.putString("columnName", columnName);
            // With no commander the key is left untouched, so a commander name already in args
            // survives.
            if (commander != null) {
                bundle.putString("ARGS_COMMANDER_NAME", commander.getName());
            }
            bundle.putString("NTESFeedInteractors", interactors());
            // Fragment.instantiate creates the fragment class through its no-argument constructor
            // and attaches the bundle as its arguments.
            Fragment fragment = Fragment.instantiate(context, fragmentClass.getName(), bundle);
            return fragment;
        }
    }

    public static class Parser {
        /**
         * Only raw assignability can be checked at runtime, so the generic cast is unchecked.
         */
        @SuppressWarnings("unchecked")
        public static List<Class<? extends InteractorUseCase<?, ?, ?>>> parse(String interactors) {
            List<Class<? extends InteractorUseCase<?, ?, ?>>> list = new ArrayList<>();
            // Null or empty input gives an empty list, not null.
            if (TextUtils.isEmpty(interactors)) {
                return list;
            }
            for (String name : interactors.split(SEPARATOR)) {
                // Skips empty pieces such as those between ",," in a hand-built string.
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                try {
                    Class<?> ucClass = Class.forName(name);
                    // A class that loads but is no InteractorUseCase is dropped silently, and a
                    // name that fails to load is printed and skipped, so the result can be shorter
                    // than the chain.
                    if (InteractorUseCase.class.isAssignableFrom(ucClass)) {
                        list.add((Class<? extends InteractorUseCase<?, ?, ?>>) ucClass);
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
            return list;
        }
    }
}

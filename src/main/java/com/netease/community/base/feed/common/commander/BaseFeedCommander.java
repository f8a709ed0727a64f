/*
 * Bridges a feed fragment's lifecycle to a set of use cases held in one interactor, with a
 * dispatcher built on that interactor for actions between them. onAttach builds the set in order:
 * use cases made from the fragment, then those the subclass adds, then an onInit pass, the
 * subclass's onInitInteractor, a dispatcher reset and an onAttach pass. Every other lifecycle
 * callback hands the interactor a callback that makes the same call on the use cases it passes
 * back. onEvent offers an event to the use cases in turn until one consumes it. The fragment
 * reference is cleared on detach, so the protected helpers return null or false until the next
 * attach.
 */
package com.netease.community.base.feed.common.commander;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.netease.community.base.feed.NewsAppFeedFragment;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.common.base.fragment.BaseFragment;

import app.viper.ActionDispatcher;
import app.viper.EventTarget;
import app.viper.Interactor;
import app.viper.InteractorUseCase;
import app.viper.ViperComponent;

import app.usecase.UseCaseDispatcher;
import app.usecase.UseCaseInteractor;

import feed.helper.FeedBundleUtils;

import app.theme.ThemeManager2;

import res.AppLayouts;
import app.res.ViewIds;

import glide.mediastore.ImageSession;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/**
 * Common logic for feed list UseCase
 */
public abstract class BaseFeedCommander implements ViperComponent {
    /**
     * Set in the constructor and in onAttach, cleared only in onDetach; every helper below checks it for null,
     * so after detach they return null or false.
     */
    private BaseFragment mFragment;
    /**
     * Final copy of the constructor's fragment; onAttach restores mFragment from it, so the
     * commander can attach again after onDetach cleared that field.
     */
    private final NewsAppFeedFragment mHostFragment;

    /**
     * One interactor and one dispatcher per commander, created with the instance; the dispatcher
     * is built on the interactor, so actions sent through getDispatcher reach the same use cases
     * that receive the lifecycle calls.
     */
    private final Interactor mFeedInteractor = new UseCaseInteractor();
    private final ActionDispatcher mFeedDispatcher = new UseCaseDispatcher(mFeedInteractor);

    public BaseFeedCommander(NewsAppFeedFragment fragment) {
        mFragment = fragment;
        mHostFragment = fragment;
    }

    @Override
    public void onAttach(Context context) {
        mFragment = mHostFragment;
        // Use cases built from the fragment are added first, then onCreateInteractor lets the
        // subclass add its own; both must be registered before the onInit pass below.
        mFeedInteractor.addUseCases(FeedBundleUtils.createInteractors(mFragment, mFeedDispatcher));
        onCreateInteractor(mFeedInteractor);

        // The onInit pass runs before the subclass's onInitInteractor, so that hook sees use cases
        // that are already initialised.
        mFeedInteractor.setUseCaseListener(new Interactor.Callback2<InteractorUseCase<?, ?, ?>>() {
            @Override
            public void onResult(@NotNull InteractorUseCase<?, ?, ?> useCase) {
                useCase.onInit();
            }
        });
        onInitInteractor(mFeedInteractor);

        // The reset comes only after all use cases are registered and initialised, and before any
        // of them receives onAttach.
        mFeedDispatcher.reset();

        mFeedInteractor.setUseCaseListener(new Interactor.Callback2<InteractorUseCase<?, ?, ?>>() {
            @Override
            public void onResult(@NotNull InteractorUseCase<?, ?, ?> useCase) {
                useCase.onAttach(context);
            }
        });
    }

    /**
     * Subclass hooks called from onAttach: the first registers extra use cases, the second runs
     * after their onInit.
     */
    protected abstract void onCreateInteractor(@NotNull Interactor interactor);
    protected abstract void onInitInteractor(@NotNull Interactor interactor);

     @Override
    public void onDetach() {
        mFeedInteractor.setUseCaseListener(new Interactor.Callback2<InteractorUseCase<?, ?, ?>>() {
            @Override
            public void onResult(@NotNull InteractorUseCase<?, ?, ?> useCase) {
                useCase.onDetach();
            }
        });
        // Cleared after the use cases got onDetach, so they can still reach the fragment during
        // it; afterwards getFragment, getArguments and the other helpers return null or false.
        this.mFragment = null;
    }

    @Override
    public boolean isAlwaysEventTarget(int event, IEventData d) {
        return false;
    }

    @Override
    public boolean onEvent(int event, final IEventData d) {
        // Use cases are asked in the collection's order, and the first EventTarget that returns
        // true ends the loop with true; use cases that are not EventTargets are skipped, and a
        // null or empty collection gives false.
        Collection<InteractorUseCase<?, ?, ?>> useCases = mFeedInteractor.getUseCases();
        if (useCases != null && useCases.size() > 0) {
            for (InteractorUseCase u : useCases) {
                if (u instanceof EventTarget && ((EventTarget) u).onEvent(event, d)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Left empty: the use cases get onInit from onAttach instead.
     */
    @Override
    public void onInit() {

    }

    @Override
    public void onInitView(final View view) {
        final Context c = getContext();
        // Inflates the base layout into the base_fragment_content container, attached to it, using
        // the view's own context when the fragment is gone. The use cases then receive the outer
        // view and look up their ids, such as the list, inside it.
        LayoutInflater.from(c == null ? view.getContext() : c).inflate(AppLayouts.na_fragment_base, (ViewGroup) view.findViewById(ViewIds.base_fragment_content), true);

        mFeedInteractor.setUseCaseListener(new Interactor.Callback2<InteractorUseCase<?, ?, ?>>() {
            @Override
            public void onResult(@NotNull InteractorUseCase<?, ?, ?> useCase) {
                useCase.onInitView(view);
            }
        });
    }

    @Override
    public void onResume() {
        mFeedInteractor.setUseCaseListener(new Interactor.Callback2<InteractorUseCase<?, ?, ?>>() {
            @Override
            public void onResult(@NotNull InteractorUseCase<?, ?, ?> useCase) {
                useCase.onResume();
            }
        });
    }

    @Override
    public void onPause() {
        mFeedInteractor.setUseCaseListener(new Interactor.Callback2<InteractorUseCase<?, ?, ?>>() {
            @Override
            public void onResult(@NotNull InteractorUseCase<?, ?, ?> useCase) {
                useCase.onPause();
            }
        });
    }

    @Override
    public void onUserVisibleHintChanged(final boolean visible) {
        mFeedInteractor.setUseCaseListener(new Interactor.Callback2<InteractorUseCase<?, ?, ?>>() {
            @Override
            public void onResult(@NotNull InteractorUseCase<?, ?, ?> useCase) {
                useCase.onUserVisibleHintChanged(visible);
            }
        });
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        mFeedInteractor.setUseCaseListener(new Interactor.Callback2<InteractorUseCase<?, ?, ?>>() {
            @Override
            public void onResult(@NotNull InteractorUseCase<?, ?, ?> useCase) {
                useCase.onHiddenChanged(hidden);
            }
        });
    }

    @Override
    public void refreshTheme() {
        // Registers the theme manager singleton as the interactor's observer; onViewCreated calls
        // this after the use cases have handled the new view.
        mFeedInteractor.setObserver(ThemeManager2.getInstance());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mFeedInteractor.setUseCaseListener(new Interactor.Callback2<InteractorUseCase<?, ?, ?>>() {
            @Override
            public void onResult(@NotNull InteractorUseCase<?, ?, ?> useCase) {
                useCase.onViewCreated(view, savedInstanceState);
            }
        });
        refreshTheme();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        mFeedInteractor.setUseCaseListener(new Interactor.Callback2<InteractorUseCase<?, ?, ?>>() {
            @Override
            public void onResult(@NotNull InteractorUseCase<?, ?, ?> useCase) {
                useCase.onActivityCreated(savedInstanceState);
            }
        });
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        mFeedInteractor.setUseCaseListener(new Interactor.Callback2<InteractorUseCase<?, ?, ?>>() {
            @Override
            public void onResult(@NotNull InteractorUseCase<?, ?, ?> useCase) {
                useCase.onCreate(savedInstanceState);
            }
        });
    }

    @Override
    public void onDestroyView() {
        mFeedInteractor.setUseCaseListener(new Interactor.Callback2<InteractorUseCase<?, ?, ?>>() {
            @Override
            public void onResult(@NotNull InteractorUseCase<?, ?, ?> useCase) {
                useCase.onDestroyView();
            }
        });
    }

    @Override
    public void onDestroy() {
        mFeedInteractor.setUseCaseListener(new Interactor.Callback2<InteractorUseCase<?, ?, ?>>() {
            @Override
            public void onResult(@NotNull InteractorUseCase<?, ?, ?> useCase) {
                useCase.onDestroy();
            }
        });
    }

    @Override
    public void onStart() {
        mFeedInteractor.setUseCaseListener(new Interactor.Callback2<InteractorUseCase<?, ?, ?>>() {
            @Override
            public void onResult(@NotNull InteractorUseCase<?, ?, ?> useCase) {
                useCase.onStart();
            }
        });
    }

    @Override
    public void onStop() {
        mFeedInteractor.setUseCaseListener(new Interactor.Callback2<InteractorUseCase<?, ?, ?>>() {
            @Override
            public void onResult(@NotNull InteractorUseCase<?, ?, ?> useCase) {
                useCase.onStop();
            }
        });
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        mFeedInteractor.setUseCaseListener(new Interactor.Callback2<InteractorUseCase<?, ?, ?>>() {
            @Override
            public void onResult(@NotNull InteractorUseCase<?, ?, ?> useCase) {
                useCase.onConfigurationChanged(newConfig);
            }
        });
    }

    @Override
    @NotNull
    public ActionDispatcher getDispatcher() {
        return mFeedDispatcher;
    }

    @Override
    @NotNull
    public Interactor getInteractor() {
        return mFeedInteractor;
    }

    /**
     * Returns null between onDetach and the next onAttach.
     */
    public final BaseFragment getFragment() {
        return mFragment;
    }

    protected final Bundle getArguments() {
        return mFragment == null ? null : mFragment.getArguments();
    }

    protected final Context getContext() {
        return mFragment == null ? null : mFragment.getContext();
    }

    protected final boolean isUserVisible() {
        return mFragment != null && mFragment.getUserVisibleHint();
    }

    /**
     * Null when there is no fragment, no arguments bundle or no string under the key.
     */
    protected final String getStringArgument(String key) {
        return getArguments() == null ? null : getArguments().getString(key);
    }

    /**
     * Hands out the fragment's tracker as the image session, or null after detach.
     */
    protected final ImageSession getRequestManager() {
        return mFragment == null ? null : mFragment.getTracker();
    }
}

/*
 * Holds the feed use cases in a map keyed by the ViperRoute value of their class and answers
 * lookups by route tag or by class. addUseCases replaces the whole set, while registerAnnotated
 * adds to it. A use case whose class and direct superclass both lack a route is left out. The
 * other methods walk the same map to hand each use case to a callback, to set a callback, or to
 * refresh themes.
 */
package app.usecase;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.netease.cm.core.log.INTTag;
import com.netease.cm.core.log.NTLog;
import com.netease.newsreader.common.base.log.NTTagCategory;
import com.netease.newsreader.common.base.viper.interactor.UseCase;

import app.viper.Interactor;
import app.viper.InteractorUseCase;
import app.viper.ViperRoute;
import app.util3.JsonUtils;
import log.LogTag;
import app.theme.ThemeRefreshable;
import app.theme.ThemeSetter;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class UseCaseInteractor implements Interactor {
    private static final INTTag TAG = LogTag.create(NTTagCategory.UI, "CommonInteractor");

    /**
     * Maps a route value to its instance. A second use case with the same route replaces the
     * first.
     */
    private final Map<String, InteractorUseCase<?, ?, ?>> useCases = new HashMap<>();

    @Override
    public Collection<InteractorUseCase<?, ?, ?>> getUseCases() {
        // Returns the map's live values view, so later registrations show up in it.
        return useCases.values();
    }

    @Override
    public void setUseCaseListener(Callback2<InteractorUseCase<?, ?, ?>> callback) {
        if (callback == null) {
            return;
        }
        Collection<InteractorUseCase<?, ?, ?>> useCases = getUseCases();
        if (useCases != null) {
            for (InteractorUseCase<?, ?, ?> useCase : useCases) {
                if (useCase != null) {
                    callback.onResult(useCase);
                }
            }
        }
    }

    @Override
    public <UC extends InteractorUseCase<?, ?, ?>> Interactor addUseCases(Collection<UC> useCases) {
        // Clearing first makes this a replacement: use cases from an earlier call are dropped even
        // if they are absent from the new collection.
        this.useCases.clear();
        registerAnnotated(useCases);
        logUseCases();
        return this;
    }

    private void logUseCases() {
        if (this.useCases.size() == 0) {
            return;
        }
        Map<String, String> names = new HashMap<>();
        for (Map.Entry<String, InteractorUseCase<?, ?, ?>> entry : this.useCases.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue() == null ? "" : entry.getValue().getClass().getSimpleName();
            names.put(key, value);
        }
        NTLog.i(TAG, "setUseCases:" + JsonUtils.toJsonWithAdapters(names));
    }

    @Override
    public void setObserver(ThemeSetter setter) {
        // Each use case that implements ThemeRefreshable is told to refresh its theme, and all
        // others are skipped.
        Collection<InteractorUseCase<?, ?, ?>> useCases = getUseCases();
        if (useCases != null && useCases.size() > 0) {
            for (InteractorUseCase<?, ?, ?> useCase : useCases) {
                if (useCase instanceof ThemeRefreshable) {
                    ((ThemeRefreshable) useCase).refreshTheme();
                }
            }
        }
    }

    @Override
    public <UC extends InteractorUseCase<?, ?, ?>> UC findUseCase(String tag) {
        //noinspection unchecked
        return (UC) this.useCases.get(tag);
    }

    @Override
    public <UC extends InteractorUseCase<?, ?, Param>, Param> UC createUseCase(@NotNull Class<UC> clazz, UseCase.UseCaseCallback<Param> callback) {
        // When no registered use case is an instance of clazz, this returns null and sets no
        // callback.
        UC useCase = findUseCaseByClass(clazz);
        if (useCase != null) {
            useCase.setUseCaseCallback(callback);
        }
        return useCase;
    }

    @Override
    public <UC extends InteractorUseCase<?, ?, ?>> boolean requestUseCase(@NonNull Class<UC> clazz, @NonNull Callback2<UC> callback) {
        UC useCase = findUseCaseByClass(clazz);
        if (useCase != null) {
            callback.onResult(useCase);
            return true;
        }
        return false;
    }

    // Registers each use case under the route of its own class or, failing that, of its direct superclass.
    public <UC extends InteractorUseCase<?, ?, ?>> Interactor registerAnnotated(Collection<UC> useCases) {
        // Every entry must be non-null, since getClass is called on each one. Only one superclass
        // level is checked, so a route declared two levels up is not found.
        if (useCases == null || useCases.size() <= 0) {
            return this;
        }
        ViperRoute route;
        for (UC useCase : useCases) {
            route = useCase.getClass().getAnnotation(ViperRoute.class);
            if (route == null && useCase.getClass().getSuperclass() != null) {
                route = useCase.getClass().getSuperclass().getAnnotation(ViperRoute.class);
            }
            if (route != null && !TextUtils.isEmpty(route.value())) {
                this.useCases.put(route.value(), useCase);
            }
        }
        return this;
    }

    private <UC extends InteractorUseCase<?, ?, ?>> UC findUseCaseByClass(@NotNull Class<UC> clazz) {
        Collection<InteractorUseCase<?, ?, ?>> useCases = this.useCases.values();
        for (InteractorUseCase<?, ?, ?> useCase : useCases) {
            // isInstance also matches subclasses, so when several registered cases fit, the one
            // returned depends on HashMap order.
            if (clazz.isInstance(useCase)) {
                //noinspection unchecked
                return (UC) useCase;
            }
        }
        return null;
    }
}

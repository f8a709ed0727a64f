/*
 * Routes feed commands to use cases held by an Interactor, either by calling a method marked with
 * ActionLabel or by running a use case found by its route id. The constructor scans the
 * interactor's current use cases once and caches label-to-method pairs. Methods on use cases
 * registered later are only seen after reset. Execute commands instead ask the interactor on every
 * dispatch, running the use case in the foreground or the background.
 */
package app.usecase;

import android.text.TextUtils;

import com.netease.cm.core.log.NTLog;
import com.netease.community.base.feed.interactor.usecase.AbstractFeedUseCase;
import com.netease.community.base.feed.struct.FeedCommandContract;
import com.netease.newsreader.common.base.log.NTTagCategory;
import android.util.Pair;

import app.viper.ActionDispatcher;
import app.viper.Interactor;
import app.viper.InteractorUseCase;
import action.ActionLabel;
import log.LogTag;

import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class UseCaseDispatcher implements ActionDispatcher {
    private final Interactor useCases;
    /**
     * Maps an ActionLabel value to the use case instance and the reflected method to call on it.
     * There is one entry per label, so a repeated label keeps only the last one registered.
     */
    private final Map<String, Pair<InteractorUseCase, Method>> methodHandlers;

    public UseCaseDispatcher(Interactor useCases) {
        this.useCases = useCases;
        this.methodHandlers = new HashMap<>();
        scanUseCases();
    }

    @Override
    public boolean dispatch(FeedCommandContract<?>... commands) {
        // Commands run in order, and the && short-circuits: after the first command that returns
        // false, the rest are not dispatched and the result is false. A null or empty array counts
        // as success.
        if (commands != null && commands.length > 0) {
            boolean result = true;
            for (FeedCommandContract<?> command : commands) {
                result = result && dispatchWithParam(command, null);
            }
            return result;
        }
        return true;
    }

    @Override
    public void reset() {
        // Clearing first drops handlers for use cases that are no longer in the interactor before
        // the rescan.
        methodHandlers.clear();
        scanUseCases();
    }

    @Override
    public <PARAM> boolean dispatchWithParam(FeedCommandContract<PARAM> command, PARAM param) {
        if (command == null) {
            return false;
        }
        InteractorUseCase useCase;
        switch (command.getType()) {
            case METHOD:
                // Only labels found by the last scan resolve. An unknown id returns false without
                // asking the interactor.
                Pair<InteractorUseCase, Method> handler = methodHandlers.get(command.getId());
                if (handler == null) {
                    return false;
                }
                useCase = handler.first;
                return invokeMethod(command, useCase, handler.second, param);
            case USE_CASE_EXECUTE:
                return runUseCase(useCases.findUseCase(command.getId()), param, false);
            case USE_CASE_EXECUTE_BG:
                return runUseCase(useCases.findUseCase(command.getId()), param, true);
        }
        return false;
    }

    private void scanUseCases() {
        Collection<InteractorUseCase<?, ?, ?>> useCases = this.useCases == null ? null : this.useCases.getUseCases();
        if (useCases == null || useCases.size() == 0) {
            return;
        }
        long start = System.currentTimeMillis();
        for (InteractorUseCase<?, ?, ?> useCase : useCases) {
            scanClassHierarchy(useCase);
        }
        long end = System.currentTimeMillis();
        NTLog.i(TAG, "scan method time cost: " + (end - start));
    }

    /**
     * A failure in setRequestValues, such as a value of the wrong type, is only printed, and the
     * use case still runs with whatever request values it already held. The result is true
     * whenever a use case was found, not whether its run succeeded.
     */
    private <Q> boolean runUseCase(InteractorUseCase useCase, Q requestValues, boolean inBg) {
        if (useCase != null) {
            try {
                //noinspection unchecked
                useCase.setRequestValues(requestValues);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (inBg) {
                useCase.runBg();
            } else {
                useCase.run();
            }
            return true;
        }
        return false;
    }

    private <PARAM> boolean invokeMethod(FeedCommandContract<PARAM> command, InteractorUseCase useCase, Method method, PARAM param) {
        if (command == null || useCase == null || method == null) {
            return false;
        }
        try {
            Parameter[] methodParameters = method.getParameters();
            // Arity decides the call. With no parameters, param is ignored. With one parameter,
            // param must be null or an instance of the command's param token raw type. Two or more
            // parameters give false. Exceptions from reflection or from the method itself are
            // printed and give false.
            if (methodParameters == null || methodParameters.length == 0) {
                //invoke method without params
                method.invoke(useCase);
            } else if (methodParameters.length == 1) {
                //invoke method with param
                if (param == null || (command.getParamToken() != null && command.getParamToken().getRawType().isInstance(param))) {
                    method.invoke(useCase, param);
                } else {
                    return false;
                }
            } else {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // Walks up the class hierarchy until one of the base use case classes is reached.
    private void scanClassHierarchy(InteractorUseCase useCase) {
        if (useCase == null) {
            return;
        }
        Class clazz = useCase.getClass();
        // The subclass is scanned before each superclass, and labels declared on the two stop
        // classes are never registered. Because later puts win, a superclass method with the same
        // label replaces the subclass's method. Across use cases, HashMap iteration order decides
        // which duplicate stays.
        while (clazz != null && !AbstractFeedUseCase.class.equals(clazz) && !InteractorUseCase.class.equals(clazz)) {
            registerMethods(useCase, clazz);
            clazz = clazz.getSuperclass();
        }
    }

    private void registerMethods(@NotNull InteractorUseCase useCase, @NotNull Class<? extends InteractorUseCase> clazz) {
        try {
            Method[] methods = clazz.getDeclaredMethods();
            if (methods == null || methods.length == 0) {
                return;
            }
            ActionLabel binding;
            for (Method method : methods) {
                binding = method.getAnnotation(ActionLabel.class);
                // getDeclaredMethods also returns non-public methods, but only those with a
                // non-empty ActionLabel value are cached.
                if (binding != null && !TextUtils.isEmpty(binding.value())) {
                    methodHandlers.put(binding.value(), new Pair<>(useCase, method));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final LogTag TAG = LogTag.create(NTTagCategory.UI, "CommonDispatcher");
}

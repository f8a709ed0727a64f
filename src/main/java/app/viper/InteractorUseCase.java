/*
 * Base for use cases whose parameter type is a ScrollerProvider and which also take fragment
 * lifecycle callbacks; subclasses supply the default params, the current params and the execution.
 */
package app.viper;

import com.netease.newsreader.common.base.viper.interactor.UseCase;

import org.jetbrains.annotations.NotNull;

/**
 * 带参数的 UseCase，同时接收页面生命周期回调。
 */
public abstract class InteractorUseCase<PARAM extends ScrollerProvider, Q, P> extends UseCase<Q, P> implements FragmentLifecycle {

    @NotNull
    public abstract PARAM defaultParam();

    @NotNull
    public abstract PARAM getParams();

    public abstract void executeUseCase();

}

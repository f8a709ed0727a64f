/*
 * Manages a collection of InteractorUseCase instances. Use cases can be added in bulk, found by a
 * string, created from a class with a UseCase callback, or requested by class, with the match
 * delivered through Callback2. A use-case listener and a ThemeSetter observer can also be set.
 */
package app.viper;

import app.theme.ThemeSetter;

import com.netease.newsreader.common.base.viper.interactor.UseCase;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/**
 * 用于对UseCase进行管理。
 */
public interface Interactor {

    Collection<InteractorUseCase<?, ?, ?>> getUseCases();

    void setUseCaseListener(Callback2<InteractorUseCase<?, ?, ?>> interactorUseCaseCallback2);

    <UC extends InteractorUseCase<?, ?, ?>> Interactor addUseCases(Collection<UC> useCase);

    void setObserver(ThemeSetter themeSetter);


    <UC extends InteractorUseCase<?, ?, ?>> UC findUseCase(String useCase);

    <UC extends InteractorUseCase<?, ?, P>, P> UC createUseCase(@NotNull Class<UC> ucClass, UseCase.UseCaseCallback<P> useCaseCallback);

    <UC extends InteractorUseCase<?,?,?>> boolean requestUseCase(@NotNull Class<UC> ucClass, @NotNull Callback2<UC> responseCallBack);

    interface Callback2<DATA> {
        void onResult(@NotNull DATA data);
    }
}

/*
 * A top bar host that also exposes a non-null Interactor and a non-null ActionDispatcher.
 */
package app.viper;

import org.jetbrains.annotations.NotNull;

/**
 * Viper 组件：提供 UseCase 管理器与动作分发器。
 */
public interface ViperComponent extends TopBarHost{

    @NotNull
    Interactor getInteractor();

    @NotNull
    ActionDispatcher getDispatcher();

}

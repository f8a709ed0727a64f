/*
 * Provides static entry points for an SDK keyed by name. Creation, capability setup and instance
 * lookup are delegated to NELoginAPIFactory, and per-name config and the app context are read from
 * SdkRegistry. attach returns a URSdkImpl only when getURSInstance finds an instance for the name,
 * and otherwise returns an UninitializedUrsApis stub built on the callback. A static SparseArray
 * holds at most one global error handler per error type.
 */
package com.netease.loginapi;

import android.content.Context;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.loginapi.expose.MethodReserved;
import com.netease.loginapi.expose.SDKInitException;
import com.netease.loginapi.expose.URSAPIBuilder;
import com.netease.loginapi.expose.URSAPICallback;
import com.netease.loginapi.expose.URSAPIs;
import com.netease.loginapi.expose.URSErrorHandler;
import com.netease.loginapi.util.Commons;
import com.netease.urs.URSInstance;

/**
 * URS SDK入口
 */
public class URSdk extends NELoginAPIFactory implements MethodReserved {
    /**
     * 全局注册Error处理器，只接受已知的错误类型，否则抛出异常
     * @param handler
     */
    public static void addGlobalErrorHandler(URSErrorHandler handler) {
        // A null handler is ignored silently rather than rejected.
        if (handler == null)
            return;
        if (!isKnownErrorType(handler.getErrorType())) {
            throw new RuntimeException("未知的的错误处理器被添加");
        }
        // SparseArray.put replaces any handler already stored under the same type, so each type
        // holds only the latest handler added.
        globalErrorHandlers.put(handler.getErrorType(), handler);
    }

    /**
     * 获得指定SDK的入口，如果没有实例，返回一个空实现。
     */
    public static URSAPIs attach(@NonNull String sdkName, @Nullable URSAPICallback callback) {
        if (getURSInstance(sdkName) == null)
            return new UninitializedUrsApis(callback);
        else
            return new URSdkImpl(
                getContext(),
                new URSAPIBuilder(getContext(), callback, sdkName).config(SdkRegistry.getInstance(sdkName).getConfig()));
    }

    /**
     * 创建SDK入口
     *
     * @throws SDKInitException 创建失败
     */
    public static void createAPI(@NonNull Context context, @NonNull NEConfig config) throws SDKInitException {
        NELoginAPIFactory.createAPI(context, config);
    }

    /**
     * 创建使用指定SDK配置的URSAPIBuilder
     */
    public static URSAPIBuilder customize(@NonNull String sdkName, @Nullable URSAPICallback callback) {
        return new URSAPIBuilder(getContext(), callback, sdkName)
            .config(SdkRegistry.getInstance(sdkName).getConfig());
    }

    private static boolean isKnownErrorType(int ersType) {
        // A type is known only if it exactly equals one of these four ints; any other value makes
        // addGlobalErrorHandler throw.
        return Commons.inArray(ersType, new int[]{536870912, 1073741824, 1610612736, 7});
    }

    /**
     * 获取指定SDK的扩展组件
     */
    @Nullable
    public static Object getCapability(@NonNull String sdkName, @NonNull String type) {
        return NELoginAPIFactory.getCapability(sdkName, type);
    }

    /**
     * 获取指定SDK的配置
     */
    @Nullable
    public static NEConfig getConfig(@NonNull String sdkName) {
        return SdkRegistry.getInstance(sdkName).getConfig();
    }

    /**
     * 获取当前SDK的Context上下文
     */
    @Nullable
    public static Context getContext() {
        return SdkRegistry.getAppContext();
    }

    public static URSErrorHandler getGlobalErrorHandler(int errorType) {
        // Returns null when no handler is registered for the type.
        return globalErrorHandlers.get(errorType);
    }

    public static URSInstance getURSInstance(String sdkName) {
        return NELoginAPIFactory.getURSInstance(sdkName);
    }

    public static void removeGlobalErrorHandler(URSErrorHandler handler) {
        if (handler == null)
            return;
        // Removal goes by error type only, so it drops whatever handler is stored for that type,
        // even if that is a different handler from the argument.
        globalErrorHandlers.remove(handler.getErrorType());
    }

    /**
     * 为指定SDK设置扩展能力
     */
    public static void setup(@NonNull String sdkName, @NonNull URSdkCapability capability) {
        NELoginAPIFactory.setup(sdkName, capability);
    }

    private final static SparseArray<URSErrorHandler> globalErrorHandlers = new SparseArray<URSErrorHandler>();
}

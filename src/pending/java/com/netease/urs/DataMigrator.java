/*
 * Copies login state left in the old "NELoginConfig" shared preferences into the current
 * preference store. The constructor picks one of two lazily built handler lists from the config.
 * onPause first records the current version string, then runs migrateData, which feeds all old
 * entries through a MappingChain over that list starting at index 0. Results are written under six
 * SpKey entries, reported through ErrorLogBuilder events and, when an observable login-result
 * service is registered, pushed to it as a LoginResult. A MIGRATE_TAG preference written before
 * any work keeps later calls from repeating it.
 */
package com.netease.urs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.netease.android.extension.func.NFunc0R;
import com.netease.android.extension.modular.base.AbstractSDKInstance;
import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.android.extension.servicekeeper.service.IServiceTick;
import com.netease.android.extension.servicekeeper.service.observable.IObservableService;
import com.netease.android.extension.usage.NLazy;
import com.netease.urs.constants.SpKey;
import com.netease.urs.model.LoginResult;
import com.netease.urs.model.URSConfig;
import com.netease.urs.modules.migration.MetaLoginDataFromBusiness;
import com.netease.urs.utils.GsonHelper;
import com.netease.urs.utils.LogcatUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DataMigrator extends AbstractPausableTask {

    /**
     * call() reads serviceKeeper and loginData when it runs, not when this field is initialised,
     * so the handlers receive the loginData set in the constructor; list order is the order handed
     * to MappingChain.
     */
    private NLazy<List<BaseMigration>> handlers = new NLazy<>(new NFunc0R<List<BaseMigration>>() {
        @Override
        public List<BaseMigration> call() {
            List<BaseMigration> handlers = new ArrayList<>();
            handlers.add(new MetaLoginMigration(serviceKeeper, loginData));
            handlers.add(new BusinessDataResolver(serviceKeeper, loginData));
            handlers.add(new ProductMigrationStore(serviceKeeper, loginData));
            handlers.add(new BusinessMigrationLogin(serviceKeeper, loginData));
            return handlers;
        }
    });

    /**
     * Used when the config asks to migrate multi-product histories only: a two-handler subset of
     * the full list, in the same relative order.
     */
    private final NLazy<List<BaseMigration>> legacyHandlers = new NLazy<List<BaseMigration>>(new NFunc0R<List<BaseMigration>>() {
        @Override
        public List<BaseMigration> call() {
            List<BaseMigration> handlers = new ArrayList<>();
            handlers.add(new MetaLoginMigration(serviceKeeper, loginData));
            handlers.add(new ProductMigrationStore(serviceKeeper, loginData));
            return handlers;
        }
    });

    /**
     * Chosen once in the constructor; it stays null, as does loginData, when config is null.
     */
    private NLazy<List<BaseMigration>> activeHandlers;

    protected MetaLoginDataFromBusiness loginData;

    public DataMigrator(IServiceKeeperMaster serviceKeeper, URSConfig config) {
        super(null, serviceKeeper);
        if (config != null) {
            loginData = config.getMetaLoginDataFromBusiness();
            activeHandlers = config.isMigrateMultiProductHistoriesOnly()
                    ? legacyHandlers : handlers;
        }
    }

    /**
     * Writes the current version string whenever the stored one differs, including when none was
     * stored, and logs old and new; a matching stored value leaves everything untouched.
     */
    private void checkVersion() {
        Context context = AbstractSDKInstance.APPLICATION_CONTEXT;
        if (context == null) {
            return;
        }
        String oldVersion = SpUtils.getString3(serviceKeeper, context, SpKey.URS_VERSION_NAME);
        if (!TextUtils.isEmpty(oldVersion) && "1.6.13".equals(oldVersion)) {
            return;
        }
        SpUtils.putString(serviceKeeper, context, SpKey.URS_VERSION_NAME, "1.6.13");
        logUpgrade(oldVersion, "1.6.13");
    }

    @Override
    public void onResume() {

    }

    private void logUpgrade(String oldVersion, String newVersion) {
        LogcatUtils.d(String.format(Locale.CHINA, "老版本：%s, 新版本：%s", oldVersion, newVersion));
    }

    @Override
    public void onPause() {
        // Version bookkeeping runs first, so URS_VERSION_NAME is updated even when migration is
        // skipped.
        checkVersion();
        migrateData();
    }

    private void migrateData() {
        Context context = AbstractSDKInstance.APPLICATION_CONTEXT;
        if (context == null) {
            return;
        }
        String migrateTag = SpUtils.getString3(serviceKeeper, context, SpKey.MIGRATE_TAG);
        // Any non-empty tag means an earlier attempt was already made.
        if (!TextUtils.isEmpty(migrateTag)) {
            LogcatUtils.i("已存在数据迁移标记，无需重复迁移，migrateTag = " + migrateTag);
            return;
        }
        LogcatUtils.i("开始进行数据迁移");
        ErrorLogBuilder.create("MIGRATION_DATA_START").report(serviceKeeper);
        // Written before the old data is read, so an empty, unresolved or interrupted attempt is
        // not retried on a later call.
        SpUtils.putString(serviceKeeper, context, SpKey.MIGRATE_TAG, "1");

        SharedPreferences sp = context.getSharedPreferences("NELoginConfig", Context.MODE_PRIVATE);
        Map userInfoMap = null;
        try {
            // A failing getAll is treated like an empty file.
            userInfoMap = sp.getAll();
        } catch (Exception ignored) {}
        // 没有找到老版本的缓存数据，无需迁移
        if (userInfoMap == null || userInfoMap.isEmpty()) {

            ErrorLogBuilder.create("MIGRATION_DATA_SUCCESS").setMessage("历史数据为空，无需迁移").report(serviceKeeper);
            return;
        }
        // Starts at the first handler of the list chosen in the constructor; a null result is
        // reported as failure and nothing is written.
        MappingChain pipeline = new MappingChain(activeHandlers.get(), 0);
        Map<SpKey, String> migrateMap = pipeline.resolve(userInfoMap);
        if (migrateMap == null) {
            ErrorLogBuilder.create("MIGRATION_DATA_FAILED").report(serviceKeeper);
            return;
        }
        // All six keys are written even when absent from migrateMap, in which case null is passed
        // to putString.
        SpUtils.putString(serviceKeeper, AbstractSDKInstance.APPLICATION_CONTEXT, SpKey.USERNAME, migrateMap.get(SpKey.USERNAME));
        SpUtils.putString(serviceKeeper, AbstractSDKInstance.APPLICATION_CONTEXT, SpKey.ALIASUSER, migrateMap.get(SpKey.ALIASUSER));
        SpUtils.putString(serviceKeeper, AbstractSDKInstance.APPLICATION_CONTEXT, SpKey.TOKEN, migrateMap.get(SpKey.TOKEN));
        SpUtils.putString(serviceKeeper, AbstractSDKInstance.APPLICATION_CONTEXT, SpKey.HAS_PASSWORD, migrateMap.get(SpKey.HAS_PASSWORD));
        SpUtils.putString(serviceKeeper, AbstractSDKInstance.APPLICATION_CONTEXT, SpKey.APP_ID, migrateMap.get(SpKey.APP_ID));
        SpUtils.putString(serviceKeeper, AbstractSDKInstance.APPLICATION_CONTEXT, SpKey.ONLY_FOR_COMPAT_OLD_API__KEY, migrateMap.get(SpKey.ONLY_FOR_COMPAT_OLD_API__KEY));
        ErrorLogBuilder.create("MIGRATION_DATA_SUCCESS").putParam("result", GsonHelper.INSTANCE.objectToJson(migrateMap)).report(serviceKeeper);

        // Only an observable login-result service gets the migrated login; hasPassword is true
        // only for the exact string "1".
        IServiceTick serviceTick = serviceKeeper.obtainServiceOrNull(ProxyKeys.loginResultId);
        if (serviceTick instanceof IObservableService) {

            LoginResult loginResult = new LoginResult();
            loginResult.setUsername(migrateMap.get(SpKey.USERNAME));
            loginResult.setAliasuser(migrateMap.get(SpKey.ALIASUSER));
            loginResult.setToken(migrateMap.get(SpKey.TOKEN));
            loginResult.setHasPassword("1".equals(migrateMap.get(SpKey.HAS_PASSWORD)));
            ((IObservableService) serviceTick).send(loginResult);
        }
    }

}

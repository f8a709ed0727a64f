/*
 * Keeps the NIM chat session in step with the app account. init first handles the current login
 * state, then observes the login LiveData, so a true value logs into NIM and a false value logs
 * out. A login needs the main account, the profile user id and the NIM account id; while any of
 * them is missing, the login is retried on the main thread. destroy detaches the observer, logs IM
 * out and drops the singleton, so the next getInstance builds a new instance.
 */
package im.account;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.netease.cm.core.Core;
import com.netease.cm.core.log.NTLog;
import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.biz.account.login.LogoutDialogActivity;
import com.netease.community.biz.account.util.AccountBizUtils;
import com.netease.newsreader.chat.nim.NimChatUnreadListener;
import com.netease.newsreader.chat.nim.NimController;
import com.netease.newsreader.chat_api.IM;
import com.netease.newsreader.chat_api.IMConfig;
import com.netease.newsreader.support.socket.NTESocketConstants;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.util.NIMUtil;
import com.netease.nimlib.sdk.v2.V2NIMError;
import com.netease.nimlib.sdk.v2.auth.V2NIMLoginListener;
import com.netease.nimlib.sdk.v2.auth.V2NIMLoginService;
import com.netease.nimlib.sdk.v2.auth.enums.V2NIMLoginClientChange;
import com.netease.nimlib.sdk.v2.auth.enums.V2NIMLoginStatus;
import com.netease.nimlib.sdk.v2.auth.model.V2NIMKickedOfflineDetail;
import com.netease.nimlib.sdk.v2.auth.model.V2NIMLoginClient;

import java.util.List;

/**
 * 跟随账号登录状态，登录或登出IM（NIM）
 */
public class AccountImManager {

    private static final String tag = NTESocketConstants.imSocketTag.convert2StrTag() + "_SkyNet";

    /**
     * Set by init and cleared by destroy; while it is set, repeated init calls return early.
     */
    private volatile boolean initialized = false;
    /**
     * Counts retries made while account data is missing, and is reset only when all three values
     * are present.
     */
    private int retryCount = 0;
    /**
     * True from a NIM login until the next logout; while it is true, a repeated login event skips
     * the NIM login.
     */
    private boolean loggedIn = false;
    /**
     * Added to the NIM service once per process, so a new login cycle does not stack another one.
     */
    private static V2NIMLoginListener nimLoginListener;

    private Handler handler;

    private AccountImManager() {
    }

    /**
     * Created lazily on the main looper, so delayed retries of onAccountLoggedIn run on the main
     * thread.
     */
    private Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    private static volatile AccountImManager instance;

    public static AccountImManager getInstance() {
        if (instance == null) {
            synchronized (AccountImManager.class) {
                if (instance == null) {
                    instance = new AccountImManager();
                }
            }
        }
        return instance;
    }

    private Observer<Boolean> accountObserver = null;

    /**
     * The method reference is cached because each evaluation of this::onLoginStateChanged makes a
     * new object, and removeObserver in destroy must receive the same instance that was observed.
     */
    private Observer<Boolean> getAccountObserver() {
        if (accountObserver == null) {
            accountObserver = this::onLoginStateChanged;
        }
        return accountObserver;
    }

    private void onLoginStateChanged(Boolean res) {
        if (res != null) {
            if (res) {
                onAccountLoggedIn();
            } else {
                onAccountLoggedOut();
            }
        }
    }

    private void onAccountLoggedIn() {
        final String account = AccountManager.INSTANCE.getData().getMainAccount();
        final String profileId = ProfileManager.INSTANCE.getData().getUserId();
        final String nimAccountId = AccountManager.INSTANCE.getData().getNimAccountId();

        // Requests the missing NIM id without waiting for it; a later retry picks the id up if it
        // has arrived by then.
        if (TextUtils.isEmpty(nimAccountId)) {
            AccountBizUtils.INSTANCE.requestNimAccountId(null);
        }

        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(profileId) || TextUtils.isEmpty(nimAccountId)) {
            NTLog.w(tag, "lack sth: mainAccount=" + account + ", userId=" + profileId + ", nimAccId=" + nimAccountId);
            // Because of the post-increment, counts 0 to 4 pass, so up to five retries 2000 ms
            // apart follow the first attempt. The sixth failed call leaves retryCount at 6 and
            // posts nothing.
            if (retryCount++ < 5) {
                NTLog.i(tag, "post retry, currCount=" + retryCount);
                getHandler().postDelayed(this::onAccountLoggedIn, 2000);
            }
            return;
        }
        NTLog.i(tag, "onAccountLoggedIn, account=" + account + ", userId=" + profileId + "nimAccountId=" + nimAccountId + " isMainProcess:" + NIMUtil.isMainProcess(Core.context()));

        retryCount = 0;
        // IM is initialised on every successful call, even when NIM is already logged in.
        IM.getInstance().init(new IMConfig().setPassport(account).setUserId(profileId));

        // 登录监听与NIM登录只执行一次
        if (loggedIn) {
            return;
        }
        if (nimLoginListener == null) {
        nimLoginListener = new V2NIMLoginListener() {
            @Override
            public void onLoginStatus(V2NIMLoginStatus v2NIMLoginStatus) {
                NTLog.i(tag, "Nim onLoginStatus:" + v2NIMLoginStatus);
            }

            @Override
            public void onLoginFailed(V2NIMError v2NIMError) {
                NTLog.i(tag, "Nim onLoginFailed:" + v2NIMError);
            }

            @Override
            public void onKickedOffline(V2NIMKickedOfflineDetail v2NIMKickedOfflineDetail) {
                NTLog.i(tag, "Nim onKickedOffline:" + v2NIMKickedOfflineDetail);
                // Being kicked offline by NIM logs the app account out and shows the logout
                // dialog, passing the same source string to both.
                AccountBizUtils.logOutFrom("Nim_onKickedOffline");
                LogoutDialogActivity.show(null, "Nim_onKickedOffline");
            }

            @Override
            public void onLoginClientChanged(V2NIMLoginClientChange v2NIMLoginClientChange, List<V2NIMLoginClient> list) {

            }
        };
        NIMClient.getService(V2NIMLoginService.class).addLoginListener(nimLoginListener);
        }
        // NIM login runs first, then the account's local database is set up, then unread changes
        // are observed. loggedIn is set only after all three.
        NimController.INSTANCE.login(nimAccountId, null, null);
        NimController.INSTANCE.initDatabase(account);
        NimChatUnreadListener.instance.observeUnreadChanges();
        loggedIn = true;
    }

    /**
     * Runs even if no NIM login took place, and clears loggedIn so the next true login state logs
     * in again.
     */
    private void onAccountLoggedOut() {
        NTLog.i(tag, "onAccountLoggedOut");
        NimController.INSTANCE.logout2(null, null);
        NimController.INSTANCE.clearDatabase();
        loggedIn = false;
    }

    public void destroy() {
        NTLog.i(tag, "destroy...");
        initialized = false;
        // The cached observer is removed so that no later login change reaches this dropped
        // instance.
        AccountManager.INSTANCE.getLoginStateLiveData().removeObserver(getAccountObserver());
        IM.getInstance().logout();
        instance = null;
    }

    public void init(Activity activity) {
        if (initialized) {
            NTLog.i(tag, "init abort, initialized before, activity: " + (activity == null ? "null" : activity.getClass().getSimpleName()));
            return;
        }
        initialized = true;
        NTLog.i(tag, "init");
        // An already logged-in account is handled at once. observeForever also delivers any
        // current LiveData value, so onAccountLoggedIn can run twice, and the loggedIn flag keeps
        // the NIM login to one.
        if (AccountManager.INSTANCE.isLogin2()) {
            onAccountLoggedIn();
        }
        AccountManager.INSTANCE.getLoginStateLiveData().observeForever(getAccountObserver());
    }
}

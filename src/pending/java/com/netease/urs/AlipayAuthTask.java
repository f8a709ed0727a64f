/*
 * Runs Alipay authorization for the login flow. authorize builds the auth parameters from the
 * config, appends a signature made with the client private key, and passes the resulting string to
 * a background task. The task calls the Alipay SDK off the main thread. It then turns the SDK
 * result, or any exception, into a token or error result on the main thread through sendResult.
 */
package com.netease.urs;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;

import com.alipay.sdk.app.AuthTask;
import com.netease.urs.err.URSException;
import com.netease.urs.modules.login.auth.ali.AlipayAuthConfig;

import java.util.Map;

public class AlipayAuthTask extends BaseAuthTask<AlipayAuthConfig> {

    public AlipayAuthTask(AlipayAuthConfig authConfig, Handler handler) {
        super(authConfig, handler);
    }

    /**
     * Using Object as the result type lets one return value carry either the parsed result or the
     * caught exception across to onPostExecute.
     */
    class AlipayAuthAsyncTask extends AsyncTask<Activity, Void, Object>{

        private final String authInfo;

        public AlipayAuthAsyncTask(final String authInfo){
            this.authInfo = authInfo;
        }

        @Override
        protected Object doInBackground(Activity... activities) {
            try {
                // Only the first activity passed to execute is used; an empty argument array
                // throws here and is reported as an error like any other failure.
                Activity activity  = activities[0];
                AuthTask authTask = new AuthTask(activity);
                Map<String, String> result = authTask.authV2(authInfo, true);
                return new AlipayAuthResult(result , true);
            }catch (Exception e){
                return e;
            }

        }

        @Override
        protected void onPostExecute(Object o) {
            // Both failure paths report code 662040: a thrown exception is kept as the cause,
            // while an unsuccessful result is described by its text.
            if(o instanceof Exception){
                Exception e = (Exception)o;
                sendResult(AuthResultFactory.ofError(URSException.create(662040, "支付宝授权登录异常", e)));
            }else if(o instanceof AlipayAuthResult){
                AlipayAuthResult result = (AlipayAuthResult)o;
                if(result.isSuccess()){
                    sendResult(AuthResultFactory.ofToken(result.getAuthCode(), result.getRawResult()));
                }else{
                    sendResult(AuthResultFactory.ofError(URSException.create(662040, "支付宝授权登录失败：" +result.toString())));
                }
            }
        }
    }

    @Override
    public void authorize(Activity activity, String... scope) {
        final Map<String, String> params = AuthUrlBuilder.buildAuthParams(authConfig.getPid(),
                authConfig.getAppId(), authConfig.getTargetId(), true);
        // The signed string is the query built from params, then '&', then the signature computed
        // over the same params.
        final String info = AuthUrlBuilder.buildQuery(params) + "&" + AuthUrlBuilder.sign(params,authConfig.getAlipayPrivateClientKey(), true);
        new AlipayAuthAsyncTask(info).execute(activity);
    }
}

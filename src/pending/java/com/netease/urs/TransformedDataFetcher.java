/*
 * Sends a map of key-value pairs and a transform type to the server, and returns the server's map
 * through a URSCallback. fetchTransformedData checks its input and packs it into a JSON object
 * under the keys t and c. It wraps the caller's listener in a ResultCallback and posts the JSON as
 * the encp parameter once the module is initialised. onPause and onResume do nothing.
 */
package com.netease.urs;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.netease.android.extension.func.NFunc0;
import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.urs.err.URSException;
import com.netease.urs.export.URSCallback;
import com.netease.urs.ext.http.RequestBuilder2;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TransformedDataFetcher extends AbstractPausableTask implements TransformDataApi {

	
	public TransformedDataFetcher(HttpConfig2 config, IServiceKeeperMaster serviceKeeper) {
		super(config, serviceKeeper);
	} 
	


	@Override
	public void onPause() throws URSException {
		
	}

	@Override
	public void onResume() {
		
	}



	/**
	 * 获取transform data
	 * @param data 待转换数据，格式：<"key","value">
	 * @param transformType  转换类型
	 * @param listener 结果回调
	 */
	@Override
	public void fetchTransformedData( @NonNull HashMap<String, String> data,
											 @NonNull String transformType,URSCallback<HashMap<String, String>> listener) {
		// Despite @NonNull, null and empty inputs are checked at runtime. They are reported as
		// 660002 through the listener, if there is one, and no request is made.
		if(data == null || data.isEmpty() || TextUtils.isEmpty(transformType)) {
			if(listener != null) {
				listener.onError(URSException.create(660002, "参数不能为空，请传入有效参数！"));
			}
			return ;
		}
		JSONObject encp = new JSONObject();
		try {
			encp.put("t", transformType);
			JSONObject c = new JSONObject(data);
			encp.put("c", c);
		}catch (JSONException ignore) {
			ignore.printStackTrace();
			if(listener != null) {
				listener.onError(URSException.create(660002, "参数异常，请传入有效参数！"));
			}
			return ;
		}
		
		
		
		// The anonymous TypeToken2 subclass captures the full generic type HashMap<String,
		// String>, so the response can be parsed into that map type.
		Type type = new TypeToken2<HashMap<String, String>>(){}.getType();
		final ResultCallback<HashMap<String, String>> resultCallback = new ResultCallback<HashMap<String, String>>(type) {

			@Override
			public void handleResult(int returnCode, HashMap<String, String> entity) {
				// A null listener is allowed; results and errors are then dropped.
				if(listener == null) {
					return;
				}
				listener.onSuccess(returnCode, entity);
			}

			@Override
			public void handleError(@NonNull URSException e) {
				if(listener == null) {
					return;
				}
				listener.onError(e);
			}

		};

		// The whole JSON object travels as the single string parameter encp in a POST to this
		// path.
		final RequestBuilder2 request = new RequestBuilder2()
				.path("/uns/sdk/pm/v1/pr")
				.setEnabled(false).addParam("encp", encp.toString())
				.post();
		// The request starts only inside the function given to ModuleAccessor.ensureInit, which
		// also receives the same resultCallback the request reports to.
		ModuleAccessor.ensureInit(serviceKeeper,resultCallback, new NFunc0(){
			@Override
			public void call() {
				config.executeAsync(request, resultCallback);
			}
		});
	}

}

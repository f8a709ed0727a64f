/*
 * Gives Gson a named type token, so response bodies parse into BaseCodeMsgBean.
 */
package praise;

import com.google.gson.reflect.TypeToken;
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean;

class BaseCodeMsgTypeToken extends TypeToken<BaseCodeMsgBean> {}

/*
 * Answers a single-value query against one SharedPreferences file. It reads the key from
 * "in_value_key" and a type code from "in_value_type" (1 boolean, 2 float, 3 int, 4 long, 5
 * string, 6 string set). It looks the key up with "in_value_default" as fallback and puts the
 * answer under "out_query_result", echoing the type under "out_query_result_type".
 */
package com.netease.newsreader.framework.config.multi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.netease.cm.core.log.NTLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

class QueryValueHandler extends PreferenceMethod{
    public QueryValueHandler(Context context, String prefName) {
        super(context, prefName);
    }

    @Override
    Bundle handle(@NonNull SharedPreferences sp, String name, Bundle args) {
        // A null answer leaves the calling getter with its own default.
        if(args == null || args.isEmpty()){
            return null;
        }
        if(!args.containsKey("in_value_key") && !args.containsKey("in_value_type") ){
            NTLog.d(MultiSharedPreferenceConfig.TAG, "query --: args don't contain key 'in_value_key' and 'in_value_type'");
            return null;
        }
        String key = args.getString("in_value_key");
        // Bundle.getInt gives 0 for a missing type, which no case handles, so the reply then
        // carries only the type.
        int type = args.getInt("in_value_type");
        Bundle bundle = new Bundle();
        bundle.putInt("out_query_result_type", type);
        switch (type){
            case 5:
                // Bundle.getString with a default also returns that default when a null is stored,
                // so a null "in_value_default" becomes an empty string here.
                bundle.putString("out_query_result", sp.getString(key, args.getString("in_value_default", "")));
                break;
            case 1:
                bundle.putBoolean("out_query_result", sp.getBoolean(key, args.getBoolean("in_value_default", false)));
                break;
            case 2:
                bundle.putFloat("out_query_result", sp.getFloat(key, args.getFloat("in_value_default", 0f)));
                break;
            case 3:
                bundle.putInt("out_query_result", sp.getInt(key, args.getInt("in_value_default", 0)));
                break;
            case 4:
                bundle.putLong("out_query_result", sp.getLong(key, args.getLong("in_value_default", 0L)));
                break;
            case 6:
                // An empty default list counts as no default. An empty or missing set leaves
                // "out_query_result" out, so the caller falls back to its own default.
                ArrayList<String> defList = args.getStringArrayList("in_value_default");
                Set<String> defSet = null;
                if(defList != null && defList.size() > 0){
                    defSet = new HashSet<>(defList);
                }
                Set<String> set = sp.getStringSet(key, defSet);
                if(set != null && set.size() > 0){
                    bundle.putStringArrayList("out_query_result", new ArrayList<>(set));
                }
                break;
            default:
                break;
        }

        return bundle;
    }
}

/*
 * Receives text selected in another app and forwards it into the app's own search. It builds a
 * search scheme URL carrying the URL-encoded word, source id and entry, hands it to
 * SearchRepository.openUri and finishes at once, so it never shows a screen.
 */
package com.netease.newsreader.search;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.netease.newsreader.support.utils.sys.SdkVersion;

import java.net.URLEncoder;

import app.bridge3.SearchRepository;

public class SearchResultActivity extends Activity {

    private String getProcessTextQuery() {
        String query = "";
        // The selected text is read only when SdkVersion.isM() holds; otherwise the word parameter
        // stays empty.
        if (SdkVersion.isM()) {
            query = getIntent().getStringExtra(Intent.EXTRA_PROCESS_TEXT);
            if (query == null) {
                query = "";
            }
        }
        if (!TextUtils.isEmpty(query)) {
            // Encodes with URLEncoder, so "a b&c" becomes "a+b%26c" and cannot break the query
            // string.
            query = URLEncoder.encode(query);
        }
        return query;
    }

    @NonNull
    private String buildSchemeUrl() {
        return "ntescommunity://nc/search?word=" + getProcessTextQuery()
                + "&sourceId=" + URLEncoder.encode(getSourceId()) + "&entry=" + URLEncoder.encode(getEntry());
    }

    private String getEntry() {
        if(getIntent() == null){
            return "";
        }
        String entry = getIntent().getStringExtra("entry");
        // A missing or empty extra falls back to a fixed entry label, while a null intent gives
        // "".
        if(TextUtils.isEmpty(entry)){
            return "端外划词";
        }else{
            return entry;
        }
    }

    private String getSourceId(){
        if(getIntent() == null){
            return "";
        }
        String sourceId = getIntent().getStringExtra("sourceId");
        if(TextUtils.isEmpty(sourceId)){
            return "";
        }else{
            return sourceId;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SearchRepository.openUri(this, Uri.parse(buildSchemeUrl()));
        // Finishing right after the hand-off keeps this activity out of the back stack.
        finish();
    }

}

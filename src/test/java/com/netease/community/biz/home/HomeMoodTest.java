package com.netease.community.biz.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.netease.community.biz.account.AccountManager;
import com.netease.community.biz.account.data.AccountData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import app.res.ViewIds;
import start.Ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's mood entry takes a finger's tap (nothing lies over it) and opens the app's mood page. */
@RunWith(RobolectricTestRunner.class)
public class HomeMoodTest {

    @Test
    public void moodEntryOpensTheMoodPage() throws Exception {
        ShadowChoreographer.setPaused(true);
        AccountManager.INSTANCE.update(new AccountData("13800138000", "token", "13800138000@mobile", "id", "",
                "", "", "", "N1", null));
        AccountManager.INSTANCE.updateLoginState(true);
        Activity home = Ui.open("ntescommunity://nc/newRoot?tab=home", MainActivity.class);
        Ui.tap(home.findViewById(ViewIds.punch_mood_container));
        Intent page = shadowOf(home).getNextStartedActivity();
        assertNotNull("the entry opens a page", page);
        assertEquals("the app's RN page", "com.netease.community.multiplatform.rn.NtesRNFragment", page.getStringExtra("fragment_name"));
        assertTrue("the mood page's id", text(page.getExtras()).contains("rn-status-sign"));
    }

    private static String text(Bundle bundle) {
        StringBuilder all = new StringBuilder();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            all.append(key).append('=').append(value instanceof Bundle ? text((Bundle) value) : String.valueOf(value)).append(';');
        }
        return all.toString();
    }
}

package com.netease.community.modules.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import app.res.ViewIds;
import start.Ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The settings' widget page: the add button asks the launcher to pin the widget, and its answer is shown. */
@RunWith(RobolectricTestRunner.class)
public class WidgetAddTest {

    @Test
    public void addButtonPinsTheWidgetAndTellsTheUser() throws Exception {
        ShadowChoreographer.setPaused(true);
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(AppWidgetManager.getInstance(app)).setRequestPinAppWidgetSupported(true);
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        WidgetAddFragment.Companion.show(settings);  // as the settings item opens it
        Intent page = shadowOf(settings).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Activity activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(page.getComponent().getClassName()), page).setup().get();
        Ui.idle(500);
        activity.findViewById(ViewIds.widgetAddButton).performClick();
        Ui.idle(500);
        // The launcher's answer to the pin request comes back to WidgetPinResultReceiver.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(ViewIds.toasttext);
        assertEquals("小组件添加成功", toast.getText().toString());
    }
}

package com.netease.cm.core;

import android.app.Application;
import android.content.Context;

import com.netease.cm.core.module.http.HttpModule;
import com.netease.cm.core.module.image.ImageModule;
import com.netease.cm.core.module.task.TaskModule;

import java.util.HashMap;
import java.util.Map;

/**
 * The entry to the app's base modules: the application context, the task pool, http and images.
 * install must run first, from the Application.
 */
public class Core {

    public static final String DEFAULT_MODULE = "com.netease.cm.core";

    private static volatile Context sContext;
    private static final Map<String, TaskModule> sTaskModules = new HashMap<>();
    private static volatile HttpModule sHttp;
    private static volatile ImageModule sImage;

    private Core() {
    }

    /**
     * Keeps the application. Called from attachBaseContext, when getApplicationContext is not
     * ready yet, so an Application is kept as it is; any other context gives its application.
     */
    public static void install(Context context) {
        if (context == null) {
            return;
        }
        Context app = context instanceof Application ? context : context.getApplicationContext();
        sContext = app != null ? app : context;
    }

    /**
     * The application context; null before install.
     */
    public static Context context() {
        return sContext;
    }

    public static TaskModule task() {
        return task(DEFAULT_MODULE);
    }

    /**
     * The task module of that name, each with its own pool.
     */
    public static TaskModule task(String name) {
        synchronized (sTaskModules) {
            TaskModule module = sTaskModules.get(name);
            if (module == null) {
                module = new TaskModule(name);
                sTaskModules.put(name, module);
            }
            return module;
        }
    }

    public static ImageModule image() {
        if (sImage == null) {
            synchronized (Core.class) {
                if (sImage == null) {
                    sImage = new ImageModule(DEFAULT_MODULE);
                }
            }
        }
        return sImage;
    }

    public static HttpModule http() {
        if (sHttp == null) {
            synchronized (Core.class) {
                if (sHttp == null) {
                    sHttp = new HttpModule(DEFAULT_MODULE);
                }
            }
        }
        return sHttp;
    }
}

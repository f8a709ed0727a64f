/*
 * Reads feed settings from a fragment's argument Bundle and builds the fragment's use cases from
 * them. createInteractors takes the "NTESFeedInteractors" string from the arguments and hands it
 * to FeedUseCaseBuilder.Parser to get use-case classes. createInteractorsFromList then keys each
 * class by its ViperRoute name, constructs it reflectively through createUseCase, and fills its
 * params with the fragment, its arguments and its tracker through one shared ParamsInjector. The
 * string getters guard only against a null Bundle itself.
 */
package feed.helper;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.newsreader.common.base.fragment.BaseFragment;

import app.viper.ActionDispatcher;
import app.viper.InteractorUseCase;
import app.viper.ViperRoute;

import params.ParamsInjector;

import glide.mediastore.ImageSession;

import usecase.FeedUseCaseBuilder;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedBundleUtils {

    /**
     * Needs a declared (Context, ActionDispatcher) constructor on ucClass. Any reflective failure,
     * such as no such constructor, an abstract class, a constructor not accessible from here, or
     * an exception thrown inside it, is printed and turned into a null return, so callers must
     * check for null.
     */
    public static <UC extends InteractorUseCase<?, ?, ?>> UC createUseCase(Context context, ActionDispatcher dispatcher, Class<UC> ucClass) {
        try {
            Constructor<UC> declaredConstructor = ucClass.getDeclaredConstructor(Context.class, ActionDispatcher.class);
            return declaredConstructor.newInstance(context, dispatcher);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns an empty string only when the Bundle itself is null. If the key is absent,
     * Bundle.getString gives null, so callers can see either value; getColumnName and
     * getRefreshKey behave the same way.
     */
    public static String getColumnId(Bundle data) {
        if (data == null) {
            return "";
        }
        return data.getString("columnId");
    }

    public static String getColumnIdCompat(Bundle data) {
        return getColumnId(data);
    }

    public static String getColumnName(Bundle data) {
        if (data == null) {
            return "";
        }
        return data.getString("columnName");
    }

    public static String getRefreshKey(Bundle data) {
        if (data == null) {
            return "";
        }
        return data.getString("NTESFeedRefreshKey");
    }

    public static boolean isPersonalized(Bundle data) {
        if (data == null) {
            return false;
        }
        return data.getBoolean("NTESFeedPersonalized", false);
    }

    /**
     * Returns null, not an empty list, when the fragment, the dispatcher or the fragment's
     * arguments are missing. createInteractorsFromList returns an empty list in its own early
     * cases, so callers must handle both.
     */
    public static List<InteractorUseCase<?, ?, ?>> createInteractors(BaseFragment fragment, ActionDispatcher dispatcher) {
        if (fragment == null || dispatcher == null) {
            return null;
        }
        final Bundle data = fragment.getArguments();
        if (data == null) {
            return null;
        }
        final String interactors = data.getString("NTESFeedInteractors");
        final List<Class<? extends InteractorUseCase<?, ?, ?>>> list = FeedUseCaseBuilder.Parser.parse(interactors);
        return createInteractorsFromList(fragment, dispatcher, list);
    }

    public static List<InteractorUseCase<?, ?, ?>> createInteractorsFromList(BaseFragment fragment, ActionDispatcher dispatcher, List<Class<? extends InteractorUseCase<?, ?, ?>>> list) {
        List<InteractorUseCase<?, ?, ?>> usecaseList = new ArrayList<>();
        if (fragment == null || dispatcher == null || list == null || list.size() == 0) {
            return usecaseList;
        }
        // route name -> use case class, read from the class or its superclass annotation
        final Map<String, Class<? extends InteractorUseCase<?, ?, ?>>> map = new HashMap<>();
        // If two classes share a route name, the later one in the list replaces the earlier one in
        // the map, so only one use case is built per name.
        for (Class<? extends InteractorUseCase<?, ?, ?>> ucClass : list) {
            if (ucClass == null) {
                continue;
            }
            // Only the direct superclass is checked, one level up. A class whose annotation sits
            // higher, or whose route value is empty, is dropped without notice.
            ViperRoute vr = ucClass.getAnnotation(ViperRoute.class);
            if (vr == null && ucClass.getSuperclass() != null) {
                vr = ucClass.getSuperclass().getAnnotation(ViperRoute.class);
            }
            if (vr == null || TextUtils.isEmpty(vr.value())) {
                continue;
            }
            map.put(vr.value(), ucClass);
        }
        final ParamsInjector provider = new ParamsInjector();
        final Context context = fragment.getContext();
        final Bundle arg = fragment.getArguments();
        final ImageSession trackerProvider = fragment.getTracker();
        // The map is a HashMap, so the returned list does not keep the order of the input list.
        for (Map.Entry<String, Class<? extends InteractorUseCase<?, ?, ?>>> entry : map.entrySet()) {
            InteractorUseCase<?, ?, ?> uc = createUseCase(context, dispatcher, entry.getValue());
            if (uc != null) {
                // Every use case receives the same arguments Bundle and tracker. Injection runs
                // only for instances that were constructed successfully.
                provider.withFragment(uc.getParams(), fragment)
                        .withArguments(uc.getParams(), arg)
                        .withTracker(uc.getParams(), trackerProvider);
            }
            if (uc != null) {
                usecaseList.add(uc);
            }
        }
        return usecaseList;
    }
}

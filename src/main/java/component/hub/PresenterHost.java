/*
 * Keeps a player's components keyed by class in three maps and places their views in the host's
 * container. addPresenter replaces an entry in place: the old component is detached and its view
 * removed, and the new view goes in at the same child index so layout order is kept. getPresenter
 * searches registered, then target-class, then cached entries and creates and caches an instance
 * on a miss. attachAll swaps each non-surface component for a placeholder, and detachAll detaches
 * each registered one.
 */
package component.hub;

import android.content.Context;
import android.util.ArrayMap;
import android.view.View;

import app.player.ComponentFactory2;
import app.news.permission.NumberUtils;

import player.components.VideoSurface;
import player.core.PlayerComponent;
import player.core.PlayerHost;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A VideoPlayer adapter for managing element presenters
 * element presenter will attach to video player view hierarchy
 *
 */
public class PresenterHost {
    private Context              context;
    private PlayerHost host;

    /**
     * Insertion order is kept, and attachAll, detachAll and anyMatch iterate in that order.
     */
    private LinkedHashMap<Class, PlayerComponent> presenters;
    private ArrayMap<Class, PlayerComponent> cachedPresenters;
    /**
     * Indexes components by their getTargetClass so findPresenter also finds them by that class,
     * not only by their key.
     */
    private HashMap<Class, PlayerComponent> taggedPresenters = new HashMap<>();

    public PresenterHost(Context context, PlayerHost host) {
        this.context = context;
        this.host = host;
        presenters = new LinkedHashMap<>();
        cachedPresenters = new ArrayMap<>();
    }

    private void attachView(View view, int index) {
        if (view == null) {
            return;
        }
        // A view that already has a parent, including one already in this container, is left in
        // place; addView would throw IllegalStateException for it.
        if (view.getParent() != null) {
            return;
        }

        // -1 from removeView2 appends at the end; otherwise the view takes the removed view's
        // slot.
        if (index >= 0) {
            host.getContainer().addView(view, index);
        } else {
            host.getContainer().addView(view);
        }
    }

    private <T extends PlayerComponent> T findPresenter(Class<T> klass) {
        PlayerComponent presenter = presenters.get(klass);
        // isInstance is false for null, so a missing or null entry falls through to the next map.
        if (klass.isInstance(presenter)) {
            return (T) presenter;
        }
        presenter = taggedPresenters.get(klass);
        if (klass.isInstance(presenter)) {
            return (T) presenter;
        }
        presenter = cachedPresenters.get(klass);
        if (klass.isInstance(presenter)) {
            return (T) presenter;
        }
        return null;
    }

    private View toView(PlayerComponent presenter) {
        // A component that is itself a View is placed directly; otherwise its view method supplies
        // one.
        if (presenter instanceof View) {
            return (View) presenter;
        }
        return presenter == null ? null : presenter.view();
    }

    private boolean isOverlay(PlayerComponent presenter) {
        return presenter instanceof VideoSurface;
    }

    private int removeView2(PlayerComponent presenter) {
        View view = toView(presenter);
        if (view == null) {
            return -1;
        }
        // The index is read before removal so the caller can reinsert at the same slot; it stays
        // -1 when the view is not a child.
        int index = this.host.getContainer().indexOfChild(view);
        if (index >= 0) {
            this.host.getContainer().removeView(view);
        }
        return index;
    }

    @SuppressWarnings("unchecked")
    public void addPresenter(Class klass, PlayerComponent presenter) {
        PlayerComponent old = this.presenters.get(klass);
        if (old != null) {
            if (old.getTargetClass() != null) {
                // Drops the old target-class entry so findPresenter cannot return the detached
                // component.
                this.taggedPresenters.remove(old.getTargetClass());
            }
            old.detach();
        }
        // Also handles a null old component: removeView2 returns -1 and the new view is appended.
        // Example: an old view at index 2 is removed and the new one is inserted at index 2.
        int index = removeView2(old);
        attachView(toView(presenter), index);
        this.presenters.put(klass, presenter);
        if (presenter != null && presenter.getTargetClass() != null) {
            this.taggedPresenters.put(presenter.getTargetClass(), presenter);
        }
    }

    public void addPresenters(LinkedHashMap<Class, PlayerComponent> map) {
        Set<Map.Entry<Class, PlayerComponent>> entries = map.entrySet();
        for (Map.Entry<Class, PlayerComponent> entry : entries) {
            addPresenter(entry.getKey(), entry.getValue());
        }
        // All components are placed in the container before any of them is attached to the host.
        for (Map.Entry<Class, PlayerComponent> entry : entries) {
            if (entry.getValue() != null) {
                entry.getValue().attach(host);
            }
        }
    }

    public void attachAll() {
        Set<Map.Entry<Class, PlayerComponent>> entries = presenters.entrySet();
        for (Map.Entry<Class, PlayerComponent> entry : entries) {
            Class                klass = entry.getKey();
            PlayerComponent presenter = entry.getValue();
            // VideoSurface components are kept; every other entry is replaced.
            if (isOverlay(presenter)) {
                continue;
            }
            // Components with a view get an empty view in the same slot, and others a default
            // component, so every key stays registered. Replacing the value of an existing key
            // does not structurally change an insertion-ordered LinkedHashMap, so it is allowed
            // during this loop.
            if (toView(presenter) != null) {
                addPresenter(klass, ComponentFactory2.createEmptyView(context));
            } else {
                addPresenter(klass, ComponentFactory2.createDefaultComponent());
            }
        }
    }

    public void detachAll() {
        Collection<PlayerComponent> values = presenters.values();
        for (PlayerComponent presenter : values) {
            if (presenter!=null){
                presenter.detach();
            }
        }
    }

    /**
     * On a miss a new instance is created and cached, so later calls return that same instance;
     * for a component interface that no presenter implements, one whose methods do nothing.
     */
    public <T extends PlayerComponent> T getPresenter(Class<T> klass) {
        T presenter = findPresenter(klass);
        if (presenter != null) {
            return presenter;
        }
        presenter = klass.isInterface() ? NumberUtils.emptyInstance(klass) : NumberUtils.createInstance(klass);
        // Cached instances are searched last by findPresenter, after registered and target-class
        // entries.
        cachedPresenters.put(klass, presenter);
        return presenter;
    }

    public boolean anyMatch(PresenterFilter filter){
        // Uses a non-short-circuit OR, so the filter sees every registered component, null values
        // included, even after a match.
        boolean result = false;
        Collection<PlayerComponent> components = presenters.values();
        for (PlayerComponent component:components){
            result |= filter.matches(component);
        }
        return result;
    }

    public interface PresenterFilter{
        boolean matches(PlayerComponent component);
    }
}

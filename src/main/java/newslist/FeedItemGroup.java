/*
 * Supplies a HolderRules configuration made of two ordered decorator lists. getTransforms returns
 * the header list, which holds a CardWrapperDecorator. getFilters returns the item list, which
 * holds the group top, group bottom, group item and normal card decorators in that order. Both
 * lists are filled once, during construction.
 */
package newslist;

import java.util.LinkedList;
import java.util.List;

import app.card.decor.CardWrapperDecorator;
import app.card.decor.GroupBottomDecorator;
import app.card.decor.GroupItemDecorator;
import app.card.decor.GroupTopDecorator;
import app.card.decor.NormalCardDecorator;
import app.view.transform.HolderConverter;
import app.view.transform.HolderRules;

public class FeedItemGroup extends HolderRules {

    /**
     * Initialised at its declaration, so it already exists when the constructor calls addHeaders.
     */
    private List<HolderConverter> headers = new LinkedList<>();

    private List<HolderConverter> items;

    /**
     * addHeaders and addItems can be overridden and run inside this constructor, so a subclass
     * override runs before the subclass's own fields are initialised. items must be created before
     * addItems runs.
     */
    protected FeedItemGroup(boolean isHot) {
        addHeaders();
        items = new LinkedList<>();
        addItems();
    }

    public static FeedItemGroup create() {
        return new FeedItemGroup(false);
    }

    @Override
    public List<HolderConverter> getFilters() {
        return items;
    }

    @Override
    public List<HolderConverter> getTransforms() {
        return headers;
    }

    @Override
    public int getSpanSize() {
        return 0;
    }

    protected void addItems() {
        items.add(new GroupTopDecorator());
        items.add(new GroupBottomDecorator());
        items.add(new GroupItemDecorator());
        items.add(new NormalCardDecorator());
    }

    protected void addHeaders() {
        headers.add(new CardWrapperDecorator());
    }
}

/*
 * Tests a list adapter through a minimal subclass in which every factory returns the same bare
 * holder and an item's view type is its index plus one, so each row's type can be read directly
 * from the assertions. The first test checks the row count, the view types and the position
 * mapping as header and footer data are set and cleared and items are replaced or appended. The
 * second test goes through the RecyclerView entry points to create and bind rows, then checks what
 * each holder received.
 */
package adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.card.holder.BaseViewHolder;
import glide.mediastore.ImageSession;

/** The header row, the items and the footer row of a list adapter, and what an item row is bound to. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmojiBaseAdapterTest {

    /**
     * Serves header, item and footer rows alike; the view is built from the parent's context, and
     * null is passed as the first constructor argument.
     */
    private static class Holder<X> extends BaseViewHolder<X> {
        Holder(ViewGroup parent) {
            super(null, new View(parent.getContext()));
        }
    }

    private static class Adapter extends EmojiBaseAdapter<String, String, String> {
        Adapter() {
            super(null);
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ImageSession session, ViewGroup parent, int viewType) {
            return new Holder<String>(parent);
        }

        @Override
        public BaseViewHolder createHeaderViewHolder(ImageSession session, ViewGroup parent, int viewType) {
            return new Holder<String>(parent);
        }

        @Override
        public BaseViewHolder onCreateFooterViewHolder(ImageSession session, ViewGroup parent, int viewType) {
            return new Holder<String>(parent);
        }

        /**
         * Item index 0 reports type 1 and index 1 reports type 2, so the assertions that follow
         * show which item each adapter position resolves to.
         */
        @Override
        public int getItemType(int basicPos) {
            return basicPos + 1;
        }
    }

    @Test
    public void headerAndFooterRowsFrameTheItems() {
        Adapter adapter = new Adapter();
        adapter.setItems(Arrays.asList("a", "b"), true);
        assertEquals(2, adapter.getItemCount());
        adapter.setHeaderData("head");
        adapter.setFooterData("foot");
        // Two items plus one header row and one footer row make 4.
        assertEquals(4, adapter.getItemCount());
        assertEquals(EmojiBaseAdapter.TYPE_HEADER, adapter.getItemViewType(0));
        assertEquals(1, adapter.getItemViewType(1));
        assertEquals(2, adapter.getItemViewType(2));
        assertEquals(EmojiBaseAdapter.TYPE_FOOTER, adapter.getItemViewType(3));
        // Item index 1 sits at adapter position 2 because the header takes position 0.
        assertEquals(2, adapter.toAdapterPosition(1));
        // Passing false appends, giving a, b, c; getItem takes an item index, so index 2 is "c".
        adapter.setItems(Collections.singletonList("c"), false);
        assertEquals("c", adapter.getItem(2));
        adapter.setFooterData(null);
        // Three items plus the header make 4 once the footer data is cleared.
        assertEquals(4, adapter.getItemCount());
    }

    @Test
    public void itemRowIsBoundToItsItemAndHeaderRowToTheHeaderData() {
        Adapter adapter = new Adapter();
        adapter.setHeaderData("head");
        adapter.setItems(Arrays.asList("a", "b"), true);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        RecyclerView.ViewHolder item = adapter.onCreateViewHolder(parent, adapter.getItemViewType(2));
        adapter.onBindViewHolder(item, 2);
        assertSame("b", ((BaseViewHolder<?>) item).getData2());
        // The holder gets the item index 1, not the adapter position 2.
        assertEquals(1, ((BaseViewHolder<?>) item).getPosition2());
        RecyclerView.ViewHolder header = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        adapter.onBindViewHolder(header, 0);
        assertSame("head", ((BaseViewHolder<?>) header).getData2());
        // The adapter keeps the header holder it bound.
        assertSame(header, adapter.getHeaderHolder());
    }
}

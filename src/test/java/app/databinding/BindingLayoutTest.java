package app.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.res.ViewIds;
import res.AppLayouts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A binding's layout, inflated by its numeric id, carries the views, ids and tags its binding reads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // App itself waits in src/pending
public class BindingLayoutTest {

    @Test
    public void layoutInflatedByIdGivesTheViewsItsBindingMaps() {
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(AppLayouts.group_members_manager_layout, null, false);
        assertEquals("layout/group_members_manager_layout_0", root.getTag());
        View list = root.findViewById(ViewIds.serachResulListView);
        assertTrue(list instanceof RecyclerView);
        assertTrue(root.findViewById(ViewIds.contentView) instanceof FrameLayout);

        SearchResultBinding3 binding = new SearchResultBinding3(null, root);
        assertSame(root, binding.getRoot());
        assertSame(list, binding.recyclerView);
        assertSame(root.findViewById(ViewIds.seachResult), binding.rightFrame);
    }
}

/*
 * Checks generated data bindings and the theme binding adapters against real inflation. One test
 * inflates a layout by its numeric id, checks the root tag the binding mapper relies on, and
 * builds a binding over that root. Another reads the mapper's private layout table and inflates
 * every entry, collecting all failures before asserting. The rest cover a LiveData update reaching
 * a view and theme colours that must survive rebinding and a theme refresh.
 */
package app.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.util.SparseIntArray;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ColorRes2;
import app.res.StyleIds;
import app.res.ViewIds;
import app.theme.ThemeBindingAdapters;
import app.theme.ThemeManager2;
import com.netease.community.DataBinderMapperImpl;
import com.netease.newsreader.chat.session.group.manager.join.JoinAuditViewModel;
import res.AppLayouts;
import start.Ui;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A binding's layout, inflated by its numeric id, carries the views, ids and tags its binding reads;
 * a LiveData the binding observes updates its view.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingLayoutTest {

    @Test
    public void layoutInflatedByIdGivesTheViewsItsBindingMaps() {
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(AppLayouts.group_members_manager_layout, null, false);
        // Data binding tags a layout's root as layout/<name>_0 and selects the binding class from
        // that tag.
        assertEquals("layout/group_members_manager_layout_0", root.getTag());
        View list = root.findViewById(ViewIds.serachResulListView);
        assertTrue(list instanceof RecyclerView);
        assertTrue(root.findViewById(ViewIds.contentView) instanceof FrameLayout);

        // The binding is built directly over the inflated root with a null component, so its
        // fields must match the views found by id.
        SearchResultBinding3 binding = new SearchResultBinding3(null, root);
        assertSame(root, binding.getRoot());
        assertSame(list, binding.recyclerView);
        assertSame(root.findViewById(ViewIds.seachResult), binding.rightFrame);
    }

    @Test
    public void everyLayoutTheMapperKnowsInflatesToItsBinding() throws Exception {
        // A private static table whose keys are layout resource ids.
        Field table = DataBinderMapperImpl.class.getDeclaredField("INTERNAL_LAYOUT_ID_LOOKUP");
        table.setAccessible(true);
        SparseIntArray layouts = (SparseIntArray) table.get(null);
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), StyleIds.ApplicationTheme));
        List<String> failures = new ArrayList<>();
        for (int i = 0; i < layouts.size(); i++) {
            int layout = layouts.keyAt(i);
            String name = RuntimeEnvironment.getApplication().getResources().getResourceEntryName(layout);
            // Each layout gets a fresh parent, so the inflated root is always child 0.
            FrameLayout parent = new FrameLayout(inflater.getContext());
            try {
                ViewDataBinding binding = DataBindingUtil.inflate(inflater, layout, parent, true);
                if (binding == null || binding.getRoot() != parent.getChildAt(0)) {
                    failures.add(name + ": " + binding);
                }
            } catch (RuntimeException | LinkageError e) {
                Throwable cause = e;
                while (cause.getCause() != null) cause = cause.getCause();
                failures.add(name + ": " + cause);
            }
        }
        // The message gives the table size, the failure count and one line per failed layout.
        assertTrue(layouts.size() + " layouts, failed: " + failures.size() + "\n" + String.join("\n", failures),
                failures.isEmpty());
    }

    @Test
    public void observedLiveDataUpdatesItsView() {
        FragmentActivity owner = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GroupJoinBinding2 binding = DataBindingUtil.inflate(LayoutInflater.from(owner),
                AppLayouts.layout_im_chat_group_manage_audit_list, null, false);
        owner.setContentView(binding.getRoot()); // a binding rebinds only while its root is attached
        // Without a lifecycle owner the binding would not observe the LiveData.
        binding.setLifecycleOwner(owner);
        JoinAuditViewModel viewModel = new JoinAuditViewModel();
        binding.setViewModel(viewModel);
        binding.executePendingBindings();

        viewModel.getKeywordLiveData().setValue("Cat lovers");
        // Lets the queued rebinding run before the title is read.
        Ui.idle(100);
        assertEquals("Cat lovers", binding.titleText.getText().toString());
    }

    @Test
    public void reboundThemeColorStaysOnceTheViewIsAttached() {
        FragmentActivity owner = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        View row = new View(owner);
        ThemeBindingAdapters.setAutoBackgroundColor(row, ColorRes2.bee_Red);
        // The later call's colour is the one that must remain.
        ThemeBindingAdapters.setAutoBackgroundColor(row, ColorRes2.bee_BG_FF); // the row bound again
        owner.setContentView(row);
        Ui.idle(100);
        assertEquals(0xFFF7F7F7, ((ColorDrawable) row.getBackground()).getColor()); // bee_BG_FF
    }

    @Test
    public void themeTextColorIsReappliedWhenTheSameViewAlsoHasAThemeBackground() {
        FragmentActivity owner = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TextView label = new TextView(owner);
        ThemeBindingAdapters.setAutoTextColor(label, ColorRes2.bee_Black33);
        ThemeBindingAdapters.setAutoBackgroundColor(label, ColorRes2.bee_BG_FF);
        owner.setContentView(label);
        Ui.idle(100);
        // Overwrites the colour so that only the refresh can restore it.
        label.setTextColor(0xFF0000FF);
        ThemeManager2.getInstance().refreshNow(); // the theme applied again, as on a switch
        // The colour set through the text-colour adapter must win, even though the background
        // adapter was also applied to the same view.
        assertEquals(0xFF333333, label.getCurrentTextColor()); // bee_Black33
    }
}

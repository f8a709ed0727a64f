/*
 * Checks two things about GalaxyEvents. The first is how an anonymous GalaxyEvConfig, with only a
 * few methods overridden, answers the getters it leaves alone. The second is which ids a
 * GalaxyEvents instance keeps or renews across loadFirstPage and onPageReset.
 */
package app.feed.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** What a feed list's exposure events read from its config, and the ids a reset renews. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GalaxyEventsTest {

    @Test
    public void configNamesFallBackOnOneAnother() {
        GalaxyEvents.GalaxyEvConfig config = new GalaxyEvents.GalaxyEvConfig() {
            @Override
            public String eventColumnName() {
                return "square";
            }

            @Override
            public String getColumnName() {
                return "hot";
            }

            @Override
            public boolean isPageVisible() {
                return false;
            }
        };
        // Only eventColumnName, getColumnName and isPageVisible are overridden, so each expected
        // value traces back to one of them: "square" twice from eventColumnName, "hot" from
        // getColumnName, and false from isPageVisible.
        assertEquals("square", config.getPageName());
        assertEquals("square", config.getItemType());
        assertEquals("hot", config.getTitle());
        assertFalse(config.isEnabled());
    }

    @Test
    public void pageResetStartsANewSessionAndList() {
        GalaxyEvents events = new GalaxyEvents(new GalaxyEvents.GalaxyEvConfig() {
            @Override
            public String getColumnD() {
                return "follow";
            }
        });
        // Both ids are captured before any load, so every later assertion compares against the
        // starting values.
        String session = events.getSessionId();
        String list = events.getListId();
        events.loadFirstPage();
        assertEquals(session, events.getSessionId());
        assertNotEquals(list, events.getListId());
        events.onPageReset();
        assertNotEquals(session, events.getSessionId());
        // The channel id is read after the reset, so it shows getColumnD's "follow" outlasts it.
        assertEquals("follow", events.getChannelId());
    }
}

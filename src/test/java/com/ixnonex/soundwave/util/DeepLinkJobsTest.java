package com.ixnonex.soundwave.util;

import static com.ixnonex.soundwave.testing.JobTests.call;
import static com.ixnonex.soundwave.testing.JobTests.registerAnn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixnonex.soundwave.core.model.Group;
import com.ixnonex.soundwave.eventbus.Broadcaster;
import com.ixnonex.soundwave.old.ui.page.GeoSpatialSearchPage;
import com.ixnonex.soundwave.old.ui.page.UserProfilePage;
import com.ixnonex.soundwave.testing.StubServerRule;
import com.ixnonex.soundwave.ui.activity.MainActivity;
import com.ixnonex.soundwave.ui.activity.SplashActivity;
import com.ixnonex.soundwave.ui.page.GroupChatPage;
import com.ixnonex.soundwave.ui.page.GroupSearchPage;
import com.ixnonex.soundwave.ui.page.GroupsTopPage;
import com.ixnonex.soundwave.ui.page.RootPage;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import me.soundwave.soundwave.R;

import roboguice.RoboGuice;

/**
 * The five tabs of the root page and deep links (also those that notifications carry), from a
 * signed-in start of the program against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkJobsTest {

    private static final String INDIE = "900000000000000000000001";

    @Rule
    public StubServerRule server = new StubServerRule();

    private Application app;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        AtomicBoolean done = registerAnn(RoboGuice.getInjector(app));
        waitUntil(done::get);
    }

    /** The event bus outlives a test: pages left started would take the next test's events. */
    @After
    public void finish() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void tabsAreSelectedByTapSwipeAndChangeTabEvent() {
        MainActivity activity = start(null).get();
        RootPage root = (RootPage) current(activity);
        ViewPager pager = (ViewPager) root.getView().findViewById(R.id.viewpager);
        assertEquals(RootPage.PROFILE_TAB_INDEX, pager.getCurrentItem());
        assertTrue(root.getView().findViewById(R.id.profile_tab).isSelected());

        root.getView().findViewById(R.id.groups_tab).performClick();
        waitUntil(() -> page(root, 3) instanceof GroupsTopPage);
        assertTrue(root.getView().findViewById(R.id.groups_tab).isSelected());

        root.getView().findViewById(R.id.map_tab).performClick();
        waitUntil(() -> page(root, 4) instanceof GeoSpatialSearchPage);
        assertEquals(RootPage.MAP_TAB_INDEX, pager.getCurrentItem());
        assertTrue(root.getView().findViewById(R.id.map_tab).isSelected());

        // a swipe ends as the pager's selection of a neighbour page
        pager.setCurrentItem(2, true);
        waitUntil(() -> root.getView().findViewById(R.id.people_tab).isSelected());

        RoboGuice.getInjector(app).getInstance(Broadcaster.class).changeTab(RootPage.MAP_TAB_INDEX);
        waitUntil(() -> pager.getCurrentItem() == RootPage.MAP_TAB_INDEX);
        RoboGuice.getInjector(app).getInstance(Broadcaster.class).changeTab(5);
        idle(300);
        assertEquals(RootPage.MAP_TAB_INDEX, pager.getCurrentItem());
    }

    /** The link goes to SplashActivity, as a tap in a browser sends it, and reaches MainActivity's pages. */
    @Test
    public void linkThroughSplashOpensItsTab() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("soundwave://communities"));
        view.setClass(app, SplashActivity.class);
        started.add(Robolectric.buildActivity(SplashActivity.class, view).setup());
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());

        MainActivity activity = start(next[0]).get();
        RootPage root = (RootPage) current(activity);
        waitUntil(() -> pagerOf(root).getCurrentItem() == RootPage.GROUPS_TAB_INDEX);
    }

    @Test
    public void staticLinksOpenTheirTabs() {
        ActivityController<MainActivity> controller = start(null);
        String[][] links = {{"soundwave://activity", "0"}, {"soundwave://profile", "1"}, {"soundwave://direct", "2"},
                {"soundwave://invite", "3"}, {"soundwave://communities", "3"}, {"soundwave:///4", "4"},
                {"soundwave://direct?groupId=d1", "2"}};
        for (String[] link : links) {
            controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link[0])));
            RootPage root = (RootPage) current(controller.get());
            waitUntil(() -> pagerOf(root).getCurrentItem() == Integer.parseInt(link[1]));
        }
    }

    @Test
    public void groupLinksOpenTheGroupChatThroughLoadingPage() {
        ActivityController<MainActivity> controller = start(null);
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("soundwave://invite/" + INDIE)));
        waitUntil(() -> current(controller.get()) instanceof GroupChatPage);
        Group group = current(controller.get()).getArguments().getParcelable("group");
        assertEquals("Indie Finds", group.getTopic());

        // a community message notification names its group; the chat opens over the groups tab
        controller.newIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("soundwave://communities?groupId=900000000000000000000002")));
        waitUntil(() -> current(controller.get()) instanceof GroupChatPage
                && "Late Night Jazz".equals(((Group) current(controller.get()).getArguments()
                        .getParcelable("group")).getTopic()));
        controller.get().onBackPressed();
        RootPage root = (RootPage) current(controller.get());
        waitUntil(() -> pagerOf(root).getCurrentItem() == RootPage.GROUPS_TAB_INDEX);
    }

    @Test
    public void userLinkAndPageNameLinkOpenTheirPages() {
        String other = new Gson().fromJson(call("POST", "/users",
                "{\"email\":\"bob@example.com\",\"password\":\"pw\",\"firstName\":\"Bob\",\"lastName\":\"Day\"}", null),
                JsonObject.class).getAsJsonObject("userDetails").get("id").getAsString();
        ActivityController<MainActivity> controller = start(null);

        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("soundwave://user/" + other)));
        waitUntil(() -> current(controller.get()) instanceof UserProfilePage);
        assertEquals(other, ((com.ixnonex.soundwave.old.model.User) current(controller.get()).getArguments()
                .getParcelable("user")).getId());

        // a page by name, its query as arguments; a digit segment before it selects a tab
        controller.newIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("soundwave:///3/GroupSearchPage?searchQuery=jazz")));
        waitUntil(() -> current(controller.get()) instanceof GroupSearchPage);
        assertEquals("jazz", current(controller.get()).getArguments().getString("searchQuery"));
        controller.get().onBackPressed();
        RootPage root = (RootPage) current(controller.get());
        waitUntil(() -> pagerOf(root).getCurrentItem() == RootPage.GROUPS_TAB_INDEX);
    }

    // --- helpers ---

    private ActivityController<MainActivity> start(Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                intent != null ? intent : new Intent(app, MainActivity.class)).setup();
        started.add(controller);
        waitUntil(() -> current(controller.get()) instanceof RootPage && current(controller.get()).getView() != null);
        return controller;
    }

    private static Fragment current(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.page_content);
    }

    private static ViewPager pagerOf(RootPage root) {
        return (ViewPager) root.getView().findViewById(R.id.viewpager);
    }

    private static Fragment page(RootPage root, int position) {
        for (Fragment f : root.getChildFragmentManager().getFragments()) {
            if (f != null && f.getTag() != null && f.getTag().endsWith(":" + position)) {
                return f;
            }
        }
        return null;
    }

    private static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            idle(20);
        }
    }

    private static void idle(long millis) {
        ShadowLooper.idleMainLooper();
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        ShadowLooper.idleMainLooper();
    }
}

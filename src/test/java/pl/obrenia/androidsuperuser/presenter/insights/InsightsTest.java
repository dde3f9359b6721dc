/*
 * Robolectric tests that sign in on a paid page, open the insights section of MainActivity through
 * the drawer, and check its rank list and event charts against data placed on the server object
 * beforehand. setUp runs before each test: it takes a fresh paid page, fetches the shared server
 * and stores the session with MainActivityTest.signIn, so every test opens MainActivity already
 * signed in. Tests seed other pages or recorded events first, then open the section. They poll
 * with Wait.until because the views fill in asynchronously. shownChart, values and rowNames read
 * the drawn series and the visible rank rows for the assertions.
 */
package pl.obrenia.androidsuperuser.presenter.insights;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import pl.obrenia.androidsuperuser.R;
import pl.obrenia.androidsuperuser.presenter.insights.chart.InsightsChartFragment;
import pl.obrenia.androidsuperuser.presenter.main.MainActivity;
import pl.obrenia.androidsuperuser.presenter.main.MainActivityTest;

import standin.InsightsRoutes;
import standin.StandInServer;
import testsupport.StandIn;
import testsupport.Wait;

import static org.junit.Assert.assertEquals;

/**
 * The insights section: the rank of the pages with this page's place, and the charts of the page's
 * events for the chosen period.
 */
@RunWith(RobolectricTestRunner.class)
public class InsightsTest {
    /**
     * Reassigned in each setUp from StandIn.server(); otherPage reads it, so it holds the right
     * server only once setUp has run.
     */
    private static StandInServer server;
    /**
     * The signed-in page; tests set its followers_count before opening the section.
     */
    private JsonObject page;

    @BeforeClass
    public static void startServer() {
        // The returned server is not kept here; setUp fetches it again for each test.
        StandIn.server();
    }

    @Before
    public void setUp() {
        page = StandIn.freshPaidPage();
        server = StandIn.server();
        // The session is stored before any test opens MainActivity, so the main screen opens
        // signed in on this page.
        MainActivityTest.signIn(server, page);
    }

    /**
     * Opens the main screen and picks insights in the drawer. It returns only once the content
     * fragment is an InsightsFragment and its view_pager is in the layout, so callers can look up
     * the tab views right away.
     */
    private static MainActivity openInsights() {
        final MainActivity activity = MainActivityTest.open();
        MainActivityTest.select(activity, R.id.menu_insights);
        Wait.until("the insights section", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The fragment can be in place before its layout is attached, so the pager is
                // checked as well.
                return activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof InsightsFragment
                        && activity.findViewById(R.id.view_pager) != null;
            }
        });
        return activity;
    }

    private JsonObject otherPage(String name, int followers) {
        final JsonObject page = server.addPage(server.addUser(name + " Owner", name.replace(' ', '.') + "@example.com"),
                name, "", "Business");
        page.addProperty("followers_count", followers);
        return page;
    }

    @Test
    public void theRankTabListsThePagesWithThisPagesPlace() {
        // With 50, 30 and 20 followers the order is Bob's Garage, this page, Cara Cooks, so this
        // page is second; "Ada Sings", not added by this test, makes the fourth row.
        otherPage("Bob's Garage", 50);
        otherPage("Cara Cooks", 20);
        page.addProperty("followers_count", 30);

        final MainActivity activity = openInsights();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rank_recyclerview);
        final TextView place = (TextView) activity.findViewById(R.id.rank_you_place);
        // The row count and the place label can update at different times, so both are polled
        // together.
        Wait.until("the rank with this page's place", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == 4 && "2".equals(place.getText().toString());
            }
        });
        // rowNames reads the laid-out rows, so this compares the visible order and needs all four
        // rows on screen.
        assertEquals(Arrays.asList("Bob's Garage", "You", "Cara Cooks", "Ada Sings"), rowNames(list));
        Wait.until("this page's followers", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "30 followers".equals(((TextView) activity.findViewById(R.id.rank_you_followers)).getText().toString());
            }
        });
    }

    @Test
    public void theRankLoadsThePagesPastTheFirstTwentyOnScroll() {
        // Twenty-four pages with 100 to 123 followers all rank above this page's 30, so its place
        // is 25. The full list has 26 rows: the 24, this page and one more row, as in the rank
        // test.
        for (int i = 0; i < 24; i++) {
            otherPage("Page " + i, 100 + i);
        }
        final MainActivity activity = openInsights();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rank_recyclerview);
        // Only a first batch of at least twenty rows is expected before scrolling.
        Wait.until("the first twenty pages", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() >= 20;
            }
        });
        // Position 19 is the last of the first twenty rows; scrolling there is what the test
        // expects to load the rest.
        list.scrollToPosition(19);
        Wait.until("every page after the scroll", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == 26;
            }
        });
        assertEquals("25", ((TextView) activity.findViewById(R.id.rank_you_place)).getText().toString());
    }

    @Test
    public void aChartTabDrawsTheServersSeriesForTheChosenPeriodWithTotalAndGrowth() {
        // Event times are in seconds since the epoch, matching the arithmetic below.
        final long now = System.currentTimeMillis() / 1000;
        final long hour = TimeUnit.HOURS.toSeconds(1);
        final long day = TimeUnit.DAYS.toSeconds(1);
        // Within the past 24 hours: two events half an hour ago and one five hours ago. The day
        // before holds one at 30 hours. The one at three days and an hour falls only in the past
        // week.
        for (long ago : new long[]{hour / 2, hour / 2, 5 * hour, 30 * hour, 3 * day + hour}) {
            InsightsRoutes.record(page, "new_followers", now - ago);
        }
        // Ten events ten days ago fall in the week before the past week, and in neither of the two
        // days.
        for (int i = 0; i < 10; i++) {
            InsightsRoutes.record(page, "new_followers", now - 10 * day);
        }
        // After opening, the pager moves to tab index 2. shownChart matches that index against
        // each chart fragment's arg_chart_position.
        final MainActivity activity = openInsights();
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(2);

        // The past day by hour: three new followers, against one the day before.
        final Float[] lastDay = new Float[24];
        // Hourly buckets run oldest to newest. Index 23 is the current hour, with the two
        // half-hour events, and 23 − 5 = 18 holds the event five hours ago.
        Arrays.fill(lastDay, 0f);
        lastDay[18] = 1f;
        lastDay[23] = 2f;
        final View chart = shownChart(activity, Arrays.asList(lastDay));
        assertEquals("3", ((TextView) chart.findViewById(R.id.insights_chart_total)).getText().toString());
        final TextView growth = (TextView) chart.findViewById(R.id.growth_text_view);
        // Growth compares with the day before: (3 − 1) / 1 = 200%, shown in the growth_plus
        // colour.
        assertEquals("200%", growth.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.growth_plus), growth.getCurrentTextColor());

        // The past week by day: five, against ten the week before.
        Shadows.shadowOf(activity).clickMenuItem(R.id.menu_insights_past_week);
        // Daily buckets, newest last: index 6 holds today's 3, index 5 the event 30 hours ago, and
        // index 3 the one at three days and an hour, for a total of 5. Total and growth are read
        // from the view found for the past day, so this relies on the same fragment view being
        // redrawn.
        shownChart(activity, Arrays.asList(0f, 0f, 0f, 1f, 0f, 1f, 3f));
        assertEquals("5", ((TextView) chart.findViewById(R.id.insights_chart_total)).getText().toString());
        // Against the ten events of the week before: (5 − 10) / 10 = −50%.
        assertEquals("-50%", growth.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.growth_minus), growth.getCurrentTextColor());
    }

    /** The chart on the shown tab, once it draws the given values. */
    private static View shownChart(final MainActivity activity, final List<Float> values) {
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        // A one-slot array lets the anonymous Callable hand the found view back, since captured
        // locals must be final.
        final View[] shown = new View[1];
        Wait.until("the chart of " + values, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Chart fragments may sit in the activity's manager or in the insights fragment's
                // child manager, so both lists are searched.
                final List<Fragment> fragments = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
                final Fragment insights = activity.getSupportFragmentManager().findFragmentById(R.id.content);
                // addAll would throw on a null list, so a missing child list is skipped.
                if (insights.getChildFragmentManager().getFragments() != null) {
                    fragments.addAll(insights.getChildFragmentManager().getFragments());
                }
                for (Fragment fragment : fragments) {
                    // The pager keeps the tabs next to the current one alive, so the fragment is
                    // matched by its position argument rather than taken as the first chart found.
                    if (fragment instanceof InsightsChartFragment && fragment.getView() != null
                            && fragment.getArguments().getInt("arg_chart_position") == pager.getCurrentItem()) {
                        shown[0] = fragment.getView();
                        final LineData data = ((LineChart) shown[0].findViewById(R.id.chart)).getData();
                        // Returns at the first matching chart. The result is false until its data
                        // exists and its first data set equals the expected values element by
                        // element.
                        return data != null && values.equals(values(data));
                    }
                }
                return false;
            }
        });
        return shown[0];
    }

    /**
     * Collects the y-values of the first data set only, in entry order.
     */
    private static List<Float> values(LineData data) {
        final List<Float> values = new ArrayList<>();
        for (Entry entry : data.getDataSets().get(0).getYVals()) {
            values.add(entry.getVal());
        }
        return values;
    }

    /**
     * Only child views attached to the RecyclerView are read, so rows scrolled off screen are left
     * out.
     */
    private static List<String> rowNames(RecyclerView list) {
        final List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.rank_item_name)).getText().toString());
        }
        return names;
    }
}

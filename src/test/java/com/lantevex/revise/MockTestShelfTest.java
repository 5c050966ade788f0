/*
 * Robolectric tests of three book shelves: the mock-test shelf, the result rack and the test
 * zone's online test shelf. They run against a local stub server that is started once for the
 * class and reset before each test. Shelves fill their layouts from background loads, so the tests
 * wait until views() finds ImageView tiles under the books layout. They then count or tap those
 * tiles and check the activity started. views() walks the view tree depth first and collects every
 * view of the given class, the root included.
 */
package com.lantevex.revise;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.server.LocalServer;

/** The mock-test shelf and the rack of attempted books. */
@RunWith(RobolectricTestRunner.class)
public class MockTestShelfTest {

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @Before
    public void reset() {
        // Restores the server's seed data, so each test signs in against the same accounts and
        // purchases.
        LocalServer.reset();
    }

    @Test
    public void theMockTestShelfOpensTheBoughtMockTest() throws Exception {
        // the second seed user bought the mock test book
        Student.signIn("mock@example.com", "secret2");
        final RWMockTest shelf = Robolectric.buildActivity(RWMockTest.class).setup().get();
        // An empty result is turned into null, so the wait goes on until at least one tile is
        // present.
        List<View> tiles = Screens.waitFor(() -> {
            List<View> found = views(shelf.findViewById(R.id.myBookSLayout), ImageView.class);
            return found.isEmpty() ? null : found;
        });
        assertEquals(1, tiles.size());
        // The first TextView found in the layout is the tile's label, which must read "Open".
        assertEquals("Open", ((TextView) views(shelf.findViewById(R.id.myBookSLayout), TextView.class).get(0)).getText().toString());
        Screens.save(shelf, "t10-mock-tests");

        tiles.get(0).performClick();
        // The tile opens the subject list for book 531 and names the shelf as the previous
        // activity.
        Intent open = shadowOf(shelf).getNextStartedActivity();
        assertEquals(ReviseWiseSubjectList.class.getName(), open.getComponent().getClassName());
        assertEquals(531, open.getIntExtra("testBookId", 0));
        assertEquals("RWMockTest", open.getStringExtra("previousActivity"));
    }

    @Test
    public void theResultRackShowsTheAttemptedBook() throws Exception {
        ReviseWiseApplication application = Student.signIn();
        // Book 511 is downloaded and a test on it is ended first, giving the rack an attempted
        // book to show.
        Student.download(application, "IMO", 511);
        TakeTestTest.endedTest(application);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RWResultRack.class)
                .putExtra("testName", "simple").putExtra("whichReport", "report");
        final RWResultRack rack = Robolectric.buildActivity(RWResultRack.class, intent).setup().get();
        List<View> tiles = Screens.waitFor(() -> {
            List<View> found = views(rack.findViewById(R.id.myBookSLayout), ImageView.class);
            return found.isEmpty() ? null : found;
        });
        assertEquals(1, tiles.size());
        Screens.save(rack, "t10-result-rack");
    }

    @Test
    public void theOnlineTestShelfOpenedBeforeTheCatalogueArrivesListsTheOnlineTestsOnceItDoes() throws Exception {
        // each load runs to its end as it starts, so the first one finds the shelf empty
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestZone.class).putExtra("position", "5");
        // The zone is opened with position "5" before anyone signs in.
        TestZone zone = Robolectric.buildActivity(TestZone.class, intent).setup().get();
        Student.signIn();
        // the retry five seconds on loads the online tests again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        ListView shelf = Student.list(zone.findViewById(R.id.bookList));
        // After the student signs in and six seconds pass, the shelf must list exactly one online
        // test title.
        assertEquals(Arrays.asList("All India Online Test"), CategoryShelfTest.titles(shelf));
    }

    /**
     * The root is checked first and then each child subtree in index order, so results keep layout
     * order. A view that is not a ViewGroup ends the recursion.
     */
    static List<View> views(View root, Class<?> type) {
        List<View> found = new ArrayList<View>();
        if (type.isInstance(root)) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}

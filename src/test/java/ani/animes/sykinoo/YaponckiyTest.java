/*
 * Robolectric tests drive yaponckiy through its tab layout, its two lists and the star buttons on
 * each row. They check titles, colours and icons, and the JSON string stored under "task list" in
 * the "shared" preferences. Each test gets a freshly set-up activity from the @Before method.
 * Every action goes through settle(), so that work posted to the main looper has run before
 * anything is asserted.
 */
package ani.animes.sykinoo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ani.animes.sykinoo.activity.kitaiyka;
import ani.animes.sykinoo.activity.yaponckiy;
import ani.animes.sykinoo.model.Item;

import com.google.android.material.tabs.TabLayout;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class YaponckiyTest {
    /**
     * Expected cut-short text of the first entry's description as the list shows it; the detail
     * test below checks that the full text is longer.
     */
    private static final String FOREST_PREVIEW = "Adds a deep forest biome with tall trees, mossy stones and "
            + "hidden clearings where rare animals live,...";

    /**
     * Kept so that tests can recreate or destroy this same activity; activity has to be re-read
     * from it after each rebuild.
     */
    private ActivityController<yaponckiy> controller;
    private yaponckiy activity;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(yaponckiy.class).setup();
        activity = controller.get();
        settle();
    }

    private void settle() {
        // Advances the paused main-looper clock by 100 ms and runs everything due in that window;
        // without it, updates posted by a click would not show yet.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private View row(int listId, int position) {
        // getChildAt indexes the laid-out child views, not adapter positions; it returns null for
        // an index past the visible rows.
        return ((RecyclerView) activity.findViewById(listId)).getChildAt(position);
    }

    private int rowCount(int listId) {
        return ((RecyclerView) activity.findViewById(listId)).getChildCount();
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private int icon(View view, int id) {
        // Compares icons by the drawable resource id that Robolectric records when the drawable is
        // loaded.
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private void tapStar(int listId, int position) {
        row(listId, position).findViewById(R.id.imageButton).performClick();
        settle();
    }

    private View tab(int position) {
        return ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(position).getCustomView();
    }

    private void selectTab(int position) {
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(position).select();
        settle();
    }

    private void assertTab(int position, String title, int colour, int iconId) {
        assertEquals(title, text(tab(position), R.id.textViewText));
        assertEquals(activity.getColor(colour), ((TextView) tab(position).findViewById(R.id.textViewText)).getCurrentTextColor());
        assertEquals(iconId, icon(tab(position), R.id.imageViewIcon));
    }

    private String stored() {
        // A null default tells "nothing ever stored" apart from an empty stored list, which is
        // "[]".
        return activity.getSharedPreferences("shared", Context.MODE_PRIVATE).getString("task list", null);
    }

    @Test
    public void launchShowsTwoTabsWithModsSelected() {
        assertEquals(2, ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabCount());
        assertTab(0, "MODS", R.color.gold, R.drawable.ic_mods_tab_selected);
        assertTab(1, "FAVORITES", R.color.non_gray, R.drawable.ic_dont_favorite);
    }

    @Test
    public void modsPageShowsEveryEntryWithPreviewPictureAndUnsetStar() throws InterruptedException {
        assertNull(stored());
        assertEquals(0, rowCount(R.id.recyclerViewFavList));
        assertEquals("Forest Mod", text(row(R.id.recyclerViewListAll, 0), R.id.textViewName));
        assertEquals(FOREST_PREVIEW, text(row(R.id.recyclerViewListAll, 0), R.id.textViewDescription));
        assertEquals("Coral reefs and sunken ships....", text(row(R.id.recyclerViewListAll, 1), R.id.textViewDescription));
        // getItemCount counts every entry in the adapter, unlike rowCount, which counts only the
        // rows laid out on screen.
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.recyclerViewListAll)).getAdapter().getItemCount());
        assertEquals(R.drawable.ic_dont_favorite, icon(row(R.id.recyclerViewListAll, 0), R.id.imageButton));
        ImageView picture = row(R.id.recyclerViewListAll, 0).findViewById(R.id.imageView);
        // The picture loads asynchronously, so this polls up to 40 times (about 2 s real and 4 s
        // of looper time) until a drawable appears.
        for (int i = 0; i < 40 && picture.getDrawable() == null; i++) {
            Thread.sleep(50);
            settle();
        }
        assertNotNull(picture.getDrawable());
    }

    @Test
    public void starOnModsStoresTheEntryAndSecondTapRemovesIt() {
        tapStar(R.id.recyclerViewListAll, 0);
        assertTrue(stored().contains("forest_mod.zip"));
        assertEquals(R.drawable.ic_favorite, icon(row(R.id.recyclerViewListAll, 0), R.id.imageButton));

        tapStar(R.id.recyclerViewListAll, 0);
        // Un-starring the last entry leaves the key holding an empty JSON array rather than
        // removing it.
        assertEquals("[]", stored());
        assertEquals(R.drawable.ic_dont_favorite, icon(row(R.id.recyclerViewListAll, 0), R.id.imageButton));
    }

    @Test
    public void favouritesTabListsStarredEntriesAndTapRemovesOne() {
        tapStar(R.id.recyclerViewListAll, 0);
        tapStar(R.id.recyclerViewListAll, 1);
        selectTab(1);
        // Selecting FAVORITES swaps the styles: MODS turns non_gray with its not-selected icon,
        // while FAVORITES turns gold with the filled star.
        assertTab(0, "MODS", R.color.non_gray, R.drawable.ic_mods_tab_not_selected);
        assertTab(1, "FAVORITES", R.color.gold, R.drawable.ic_favorite);
        assertEquals(2, rowCount(R.id.recyclerViewFavList));

        // Row 0 is Forest Mod because it was starred first; after the tap, Ocean Mod moves up to
        // row 0.
        tapStar(R.id.recyclerViewFavList, 0);
        assertEquals(1, rowCount(R.id.recyclerViewFavList));
        assertEquals("Ocean Mod", text(row(R.id.recyclerViewFavList, 0), R.id.textViewName));
        assertFalse(stored().contains("forest_mod.zip"));

        selectTab(0);
        // Back on MODS, the stars reflect the removal made in the favourites list.
        assertEquals(R.drawable.ic_dont_favorite, icon(row(R.id.recyclerViewListAll, 0), R.id.imageButton));
        assertEquals(R.drawable.ic_favorite, icon(row(R.id.recyclerViewListAll, 1), R.id.imageButton));
    }

    @Test
    public void favouritesTabReloadsAfterRotation() {
        // recreate rebuilds the activity as a configuration change does; the field is reassigned
        // so the helpers read the new views, not the destroyed ones.
        controller.recreate();
        activity = controller.get();
        settle();
        tapStar(R.id.recyclerViewListAll, 0);
        selectTab(1);
        assertEquals("Forest Mod", text(row(R.id.recyclerViewFavList, 0), R.id.textViewName));
    }

    @Test
    public void favouritesSurviveReopening() {
        tapStar(R.id.recyclerViewListAll, 1);
        // The preferences outlive the destroyed activity, so the rebuilt one must restore the
        // star, and fill the favourites list without the tab being selected.
        controller.pause().stop().destroy();
        start();
        assertEquals(R.drawable.ic_favorite, icon(row(R.id.recyclerViewListAll, 1), R.id.imageButton));
        assertEquals(R.drawable.ic_dont_favorite, icon(row(R.id.recyclerViewListAll, 0), R.id.imageButton));
        assertEquals("Ocean Mod", text(row(R.id.recyclerViewFavList, 0), R.id.textViewName));
    }

    @Test
    public void tappingCardOpensDetailWithWholeDescription() {
        row(R.id.recyclerViewListAll, 0).performClick();
        // Robolectric records the started Intent instead of launching it, so the detail screen is
        // built from that Intent further down.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(kitaiyka.class.getName(), intent.getComponent().getClassName());
        Item item = (Item) intent.getSerializableExtra("item");
        assertEquals("Forest Mod", item.getName());

        kitaiyka detail = Robolectric.buildActivity(kitaiyka.class, intent).setup().get();
        assertEquals("Forest Mod", ((TextView) detail.findViewById(R.id.textViewName)).getText().toString());
        String description = ((TextView) detail.findViewById(R.id.textViewDescription)).getText().toString();
        assertEquals(item.getDescription(), description);
        assertTrue(description.length() > 100);
    }
}

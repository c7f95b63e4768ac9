/*
 * Builds yaponckiy with its whole start-up lifecycle, then lets time pass so work posted back to
 * the main thread can land. It then reads the tab titles and the list rows off the live views and
 * prints them. Last, it draws the window's root view into a bitmap, so the picture shows whatever
 * layout the views have reached by then.
 */
package ani.animes.sykinoo;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ani.animes.sykinoo.activity.yaponckiy;

import com.google.android.material.tabs.TabLayout;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in Robolectric, its host here: opens yaponckiy, lets the lists and Picasso's
 * pictures load, prints what the screen shows and saves it as target/screenshot.png.
 * Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        yaponckiy activity = Robolectric.buildActivity(yaponckiy.class).setup().get();
        // Each round sleeps 50 ms of real time, so work on other threads can finish, then runs 50
        // ms of queued main-looper work; 20 rounds give about one second of each.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        TabLayout tabLayout = activity.findViewById(R.id.tab_layout);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // Assumes every tab has a custom view holding textViewText; a tab without one throws
            // NullPointerException here.
            TextView title = tabLayout.getTabAt(i).getCustomView().findViewById(R.id.textViewText);
            System.out.println("tab: " + title.getText() + (tabLayout.getSelectedTabPosition() == i ? " (selected)" : ""));
        }
        RecyclerView list = activity.findViewById(R.id.recyclerViewListAll);
        // getChildCount counts only rows that are laid out, so entries scrolled off screen are not
        // printed.
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            System.out.println("row: " + ((TextView) card.findViewById(R.id.textViewName)).getText()
                    + " | " + ((TextView) card.findViewById(R.id.textViewDescription)).getText());
        }
        View decor = activity.getWindow().getDecorView();
        // createBitmap throws IllegalArgumentException if the root view was never measured and its
        // width or height is zero.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws
        // FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screenshot.png");
    }
}

/*
 * Shows a two-page swipe screen with one page listing all items and one listing favourites, each
 * under a tab that has its own icon and text view. onCreate finds the views, builds a PagerAdapter
 * holding both pages, attaches it to the ViewPager and then links the TabLayout to it. The custom
 * tab views are set after setupWithViewPager, because that call rebuilds the tab list from the
 * adapter. Tab selection swaps each tab's icon and text colour using the two parallel drawable
 * arrays. Page selection re-runs the shown page's onResume so that it reads the stored favourites
 * again.
 */
package ani.animes.sykinoo.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import ani.animes.sykinoo.R;
import ani.animes.sykinoo.fragment.ListAllFragment;
import ani.animes.sykinoo.fragment.ListFavFragment;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class yaponckiy extends AppCompatActivity {


    private TabLayout tabLayout;
    private ViewPager viewPager;

    private PagerAdapter pagerAdapter;

    /**
     * Both arrays are indexed by tab position, with 0 for the all-items page and 1 for favourites.
     * Each needs one entry per page, because getTabView and the tab listener index them by that
     * position.
     */
    private int[] tabImagesSelected = {R.drawable.ic_mods_tab_selected, R.drawable.ic_favorite};
    private int[] tabImagesNonSelected = {R.drawable.ic_mods_tab_not_selected, R.drawable.ic_dont_favorite};


    private Fragment[] listFragment = {
            new ListAllFragment(),
            new ListFavFragment()
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // initView must run first, since setViewPager and both listeners use the views it looks
        // up.
        initView();
        setViewPager();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Calls onResume directly on the page the pager shows (after a restore, not the
                // instance in mFragmentList), so it reloads favourites changed on the other page.
                if (position == 0) ((Fragment) pagerAdapter.instantiateItem(viewPager, 0)).onResume();
                else ((Fragment) pagerAdapter.instantiateItem(viewPager, 1)).onResume();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
        // Creates one tab per page from the adapter's getCount and getPageTitle, so it has to
        // follow setViewPager.
        tabLayout.setupWithViewPager(viewPager);
        // Replaces each default tab view with the inflated icon-and-text view. Doing this before
        // setupWithViewPager would be undone when that call rebuilds the tabs.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {

            tabLayout.getTabAt(i).setCustomView(pagerAdapter.getTabView(i));
        }

        // The listener that setupWithViewPager registered stays in place, so tapping a tab still
        // switches pages. This one only restyles tabs, and getCustomView is non-null here because
        // the loop above gave every tab a custom view.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                ImageView imageView = customView.findViewById(R.id.imageViewIcon);
                TextView textView = customView.findViewById(R.id.textViewText);
                textView.setTextColor(getResources().getColor(R.color.gold));
                imageView.setImageResource(tabImagesSelected[tab.getPosition()]);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                ImageView imageView = customView.findViewById(R.id.imageViewIcon);
                TextView textView = customView.findViewById(R.id.textViewText);
                textView.setTextColor(getResources().getColor(R.color.non_gray));
                imageView.setImageResource(tabImagesNonSelected[tab.getPosition()]);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * Serves pages from mFragmentList in the order addFragment was called. getCount comes from
     * tabTitles, so exactly two fragments must be added before the adapter is set, or getItem
     * indexes past the list.
     */
    class PagerAdapter extends FragmentStatePagerAdapter {

        Context context;
        /**
         * These titles fill the custom tab views and set the page count; the titles given to
         * addFragment are only what getPageTitle returns.
         */
        String[] tabTitles = new String[]{"MODS", "FAVORITES"};

        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public PagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }


        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        /**
         * The pager calls this when asked to refresh, for example after notifyDataSetChanged on
         * this adapter. A favourites page reloads its stored list here, and the default result
         * keeps every page at its current position.
         */
        @Override
        public int getItemPosition(Object object) {
            Log.d("TAGING","getItemPosition");
            if(object instanceof ListFavFragment){
                ((ListFavFragment) object).notifyUpdate();
            }
            return super.getItemPosition(object);
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

        /**
         * Inflates with a null parent and styles every tab as unselected. Position 0 is then
         * restyled as selected, because the first tab is already selected before the selection
         * listener is attached, so no callback ever styles it.
         */
        public View getTabView(int position) {
            View tabView = LayoutInflater.from(yaponckiy.this).inflate(R.layout.tab_view, null);
            ImageView imageView = tabView.findViewById(R.id.imageViewIcon);
            TextView textView = tabView.findViewById(R.id.textViewText);
            imageView.setImageResource(tabImagesNonSelected[position]);
            textView.setText(tabTitles[position]);
            if (position == 0) {
                imageView.setImageResource(tabImagesSelected[position]);
                textView.setText(tabTitles[position]);
                textView.setTextColor(getResources().getColor(R.color.gold));
            }

            return tabView;
        }
    }

    /**
     * Page order follows the addFragment calls: "ONE" is position 0, the all-items page, and "TWO"
     * is the favourites page, matching the icon arrays.
     */
    private void setViewPager() {
        pagerAdapter = new PagerAdapter(getSupportFragmentManager(), this);
        pagerAdapter.addFragment(new ListAllFragment(), "ONE");
        pagerAdapter.addFragment(new ListFavFragment(), "TWO");
        viewPager.setAdapter(pagerAdapter);
    }

    private void initView() {
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager);
    }


}

/*
 * Gives the ViewPager one page per PagerConfig.Page, in array order. The page count is the array
 * length, each fragment is built by class name through the activity's fragment factory, and each
 * tab title comes from the page's string resource.
 */
package adapter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import config.PagerConfig;

/**
 * MainActivity's tab adapter: one titled fragment page per entry of the page list.
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {

    private final AppCompatActivity activity;
    private final PagerConfig.Page[] pages;

    public SectionsPagerAdapter(AppCompatActivity activity, PagerConfig.Page[] pages) {
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT holds off-screen pages at STARTED, so only the
        // visible tab's fragment reaches onResume.
        super(activity.getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.activity = activity;
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // Builds the fragment by class name through the fragment factory, so each page class needs
        // a constructor the factory can call; position must be below getCount.
        return fragmentManager.getFragmentFactory().instantiate(activity.getClassLoader(), pages[position].fragmentClass.getName());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Resolved through the activity, so the title follows the locale its context carries.
        return activity.getString(pages[position].titleId);
    }

    @Override
    public int getCount() {
        return pages.length;
    }
}

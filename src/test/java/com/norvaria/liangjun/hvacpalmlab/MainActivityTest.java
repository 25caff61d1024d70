package com.norvaria.liangjun.hvacpalmlab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void bottomBarAndPagerFollowEachOther() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());

        int[] items = {R.id.navigation_page1, R.id.navigation_page2, R.id.navigation_page3};
        for (int page : new int[]{2, 1, 0}) {
            navigation.setSelectedItemId(items[page]);
            assertEquals(page, pager.getCurrentItem());
        }
        for (int page : new int[]{2, 1, 0}) {
            pager.setCurrentItem(page);
            assertTrue(navigation.getMenu().getItem(page).isChecked());
            assertEquals(items[page], navigation.getSelectedItemId());
        }
    }
}

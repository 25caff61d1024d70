/*
 * Checks MainActivity's navigation and options menu: the three-page ViewPager and the bottom
 * navigation bar follow each other in both directions, and each of the two menu items opens an
 * AlertDialog with its own title and icon. Reflection calls the menu's non-public
 * getOptionalIconsVisible to confirm that icons are shown in the overflow list.
 */
package com.norvaria.liangjun.hvacpalmlab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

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
        // Visiting 2, 1, then 0 from the start page makes every step an actual page change.
        for (int page : new int[]{2, 1, 0}) {
            navigation.setSelectedItemId(items[page]);
            assertEquals(page, pager.getCurrentItem());
        }
        // This loop drives the pager instead and expects the matching menu item to be checked and
        // selected.
        for (int page : new int[]{2, 1, 0}) {
            pager.setCurrentItem(page);
            assertTrue(navigation.getMenu().getItem(page).isChecked());
            assertEquals(items[page], navigation.getSelectedItemId());
        }
    }

    @Test
    public void optionsMenuShowsIconsAndEachItemsDialog() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The action bar is a Toolbar found through its appcompat id.
        Toolbar actionBar = activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
        Menu menu = actionBar.getMenu();
        assertEquals(2, menu.size());
        // Opening the overflow and idling lets the menu finish preparing before its icon setting
        // is read.
        assertTrue(actionBar.showOverflowMenu());
        shadowOf(Looper.getMainLooper()).idle();
        // The method is not public on the menu's class, so it is reached by reflection and made
        // accessible.
        Method iconsVisible = menu.getClass().getDeclaredMethod("getOptionalIconsVisible");
        iconsVisible.setAccessible(true);
        assertEquals(true, iconsVisible.invoke(menu));

        String[] titles = {"关于", "联系作者"};
        int[] items = {R.id.menu_about, R.id.menu_contact};
        int[] icons = {R.drawable.main_icon, R.drawable.contact_icon};
        // Index i pairs each menu id with its expected title and icon.
        for (int i = 0; i < 2; i++) {
            menu.performIdentifierAction(items[i], 0);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // The title view carries the appcompat id, so these dialogs are appcompat
            // AlertDialogs.
            TextView title = dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
            assertEquals(titles[i], title.getText().toString());
            ImageView icon = dialog.findViewById(android.R.id.icon);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }
}

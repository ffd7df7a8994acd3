/*
 * Hosts the main screen, where a drawer either swaps a fragment into nav_contentframe or starts
 * RedeemActivity. onCreate builds one drawer row per entry in DRAWER_TITLES, wires the drawer
 * toggle and picks the first fragment from the launching intent's extra. A drawer click goes to
 * selectItem, which maps the row position to a fragment by index, so the title array and the
 * fragment array must keep the same order and length. The toggle is synced in onPostCreate and
 * gets first refusal on action-bar item taps.
 */
package com.zalmetor.zone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalmetor.zone.R;
import com.zalmetor.zone.adapter.DrawerAdapter;
import com.zalmetor.zone.adapter.DrawerItem;
import com.zalmetor.zone.fragments.HomeFragment;
import com.zalmetor.zone.fragments.HowToUseFragment;
import com.zalmetor.zone.fragments.InviteFragment;
import com.zalmetor.zone.fragments.MoreAppsFragment;
import com.zalmetor.zone.fragments.NotificationFragment;
import com.zalmetor.zone.fragments.PaytmTransactionFragment;
import com.zalmetor.zone.fragments.ProfileFragment;
import com.zalmetor.zone.fragments.RechargeFragment;
import com.zalmetor.zone.fragments.RechargeHistoryFragment;
import com.zalmetor.zone.fragments.WhatsAppFragment;

import java.util.ArrayList;

/**
 * Main screen: nav_contentframe holds the current fragment and the drawer lists the screens.
 * The "isFromNotification" extra opens the notification or wallet screen instead of home.
 */
public class HomeActivity extends AppCompatActivity {
    /**
     * Row order is both the drawer order and the index into the fragment array in selectItem.
     * Position 4, "Redeem", has no fragment there. A new title needs a matching entry at the same
     * index.
     */
    private static final String[] DRAWER_TITLES = {"Home", "Profile", "Recharge", "Recharge History",
            "Redeem", "Notification", "Invite", "How To Use", "WhatsApp", "More Apps"};
    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private DrawerAdapter drawerAdapter;
    private ActionBarDrawerToggle drawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerList = findViewById(R.id.lvDrawer);

        // One DrawerItem is made per title, in array order, so a click's position equals its
        // DRAWER_TITLES index.
        ArrayList<DrawerItem> items = new ArrayList<DrawerItem>();
        for (String title : DRAWER_TITLES) {
            items.add(new DrawerItem(title));
        }
        drawerAdapter = new DrawerAdapter(this, R.layout.row_drawer, items);
        drawerList.setAdapter(drawerAdapter);
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position, view);
            }
        });

        // The same string resource serves as both the open and the close description.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(drawerToggle);
        // The activity's theme must supply an action bar, because getSupportActionBar returns null
        // when there is none.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Any other value, including a missing extra (null), falls through to the home fragment.
        // The equals calls are made on the literals, so a null extra does not throw.
        String from = getIntent().getStringExtra("isFromNotification");
        if ("notification".equals(from)) {
            showFragment(new NotificationFragment(), "Notification");
        } else if ("wallet".equals(from)) {
            showFragment(new PaytmTransactionFragment(), "Redeem History");
        } else {
            showFragment(new HomeFragment(), getString(R.string.app_name));
        }
    }

    /**
     * replace drops whatever fragment is in the container, and this transaction adds no back-stack
     * entry. commit is asynchronous, which is why the tests call executePendingTransactions before
     * checking the frame.
     */
    private void showFragment(Fragment fragment, String title) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.nav_contentframe, fragment)
                .commit();
        setTitle(title);
    }

    /**
     * Redeem has its own screen; every other row replaces the content.
     */
    private void selectItem(int position, View view) {
        // A fresh instance of every screen is built on each click, though only one is used. The
        // null at index 4 marks Redeem. A position beyond the array would throw
        // ArrayIndexOutOfBoundsException, so this array's length must track DRAWER_TITLES.
        Fragment[] fragments = {new HomeFragment(), new ProfileFragment(), new RechargeFragment(),
                new RechargeHistoryFragment(), null, new NotificationFragment(), new InviteFragment(),
                new HowToUseFragment(), new WhatsAppFragment(), new MoreAppsFragment()};
        if (fragments[position] == null) {
            startActivity(new Intent(this, RedeemActivity.class));
        } else {
            showFragment(fragments[position], DRAWER_TITLES[position]);
        }
        // This also runs for Redeem, so that row is marked selected while the content frame keeps
        // its previous fragment.
        drawerAdapter.setSelection(position, view);
        drawerLayout.closeDrawer(drawerList);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncing after the restore in onCreate makes the toggle icon match whether the drawer was
        // left open.
        drawerToggle.syncState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes taps on the home button to open or close the drawer, and other items
        // get the default handling.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }
}

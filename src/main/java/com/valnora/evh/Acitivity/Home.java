/*
 * Sets up the home screen's bottom navigation bar and a container where fragments can be swapped.
 * onCreate adds four entries (home, chat, greets and profile), wires the click, show and reselect
 * listeners, and then selects the home entry. Clicks go to selectFragment, and reselecting an
 * entry does nothing.
 */
package com.valnora.evh.Acitivity;

import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.etebarian.meowbottomnavigation.MeowBottomNavigation;
import com.valnora.evh.R;

public class Home extends AppCompatActivity {

    MeowBottomNavigation footToolbar;
    /**
     * These ids tie each navigation model to its entry. The show listener compares shown items
     * against them.
     */
    private final int ID_HOME = 1;
    private final int ID_EXPLORE = 2;
    private final int ID_CHAT = 3;
    private final int ID_GREETS = 4;
    private final int ID_PROFILE = 5;

    public ViewPager viewpagerHome;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);


        footToolbar = findViewById(R.id.footToolbar);

        // Entries appear in the order they are added, each with its own id and icon.
        footToolbar.add(new MeowBottomNavigation.Model(ID_HOME, R.drawable.ic_home));
        footToolbar.add(new MeowBottomNavigation.Model(ID_CHAT, R.drawable.ic_all_chat));
        footToolbar.add(new MeowBottomNavigation.Model(ID_GREETS, R.drawable.ic_greet_request));
        footToolbar.add(new MeowBottomNavigation.Model(ID_PROFILE, R.drawable.ic_my_profile));

        footToolbar.setOnClickMenuListener(new MeowBottomNavigation.ClickListener() {
            @Override
            public void onClickItem(MeowBottomNavigation.Model item) {
                selectFragment(item);
            }
        });

        // clear the tooltip for any item that is not one of the known menu entries
        footToolbar.setOnShowListener(new MeowBottomNavigation.ShowListener() {
            @Override
            public void onShowItem(MeowBottomNavigation.Model item) {
                if(item.getId() != ID_HOME && item.getId() != ID_CHAT &&
                        item.getId() != ID_GREETS && item.getId() != ID_PROFILE){
                    // View.setTooltipText exists only from API 26 (O), so the call is guarded by
                    // the version check.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        footToolbar.setTooltipText("");
                    }
                }
            }
        });

        footToolbar.setOnReselectListener(new MeowBottomNavigation.ReselectListener() {
            @Override
            public void onReselectItem(MeowBottomNavigation.Model item) {
            }
        });
        // The bar starts with the home entry selected. The listeners are registered before this
        // call.
        footToolbar.show(ID_HOME, true);


    }

    private void selectFragment(final MeowBottomNavigation.Model item) {
        item.getId();
    }


    /**
     * Replaces whatever is in frame_container and records the transaction on the back stack. Back
     * then restores the previous fragment instead of leaving the activity.
     */
    private void loadFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame_container, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }


}

package com.dalbedex.sliderMenu;

import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalbedex.Activity.MainActivity;
import com.dalbedex.Activity.actAlert;
import com.dalbedex.Activity.actApplicationList;
import com.dalbedex.Activity.actApplicationUsageList;
import com.dalbedex.Activity.actBrowser;
import com.dalbedex.Activity.actCallLog;
import com.dalbedex.Activity.actHelpNew;
import com.dalbedex.Activity.actLocationMapList;
import com.dalbedex.Activity.actLocationType;
import com.dalbedex.Activity.actNewInstalledAppList;
import com.dalbedex.Activity.actProfile;
import com.dalbedex.Activity.actReport;
import com.dalbedex.Activity.actSmsCount;
import com.dalbedex.Activity.actSocialMedia;
import com.dalbedex.R;

/**
 * Puts each screen's content into a drawer whose slide menu opens the app's top screens.
 */
public class BaseActivity extends AppCompatActivity {
    private static final Class<?>[] MENU_SCREENS = {MainActivity.class, actProfile.class, actLocationMapList.class,
            actLocationType.class, actSocialMedia.class, actApplicationList.class, actBrowser.class,
            actApplicationUsageList.class, actNewInstalledAppList.class, actCallLog.class, actSmsCount.class,
            actAlert.class, actReport.class, actHelpNew.class};
    private DrawerLayout drawerLayout;

    @Override
    public void setContentView(int layoutResID) {
        getLayoutInflater().inflate(layoutResID, menuFrame(), true);
        super.setContentView(drawerLayout);
    }

    @Override
    public void setContentView(View view) {
        menuFrame().addView(view);
        super.setContentView(drawerLayout);
    }

    private ViewGroup menuFrame() {
        drawerLayout = (DrawerLayout) getLayoutInflater().inflate(R.layout.slide_menu, null);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        ListView lvSlideMenu = drawerLayout.findViewById(R.id.lvSlideMenu);
        lvSlideMenu.setAdapter(new ArrayAdapter<>(this, R.layout.row_slide_menu,
                getResources().getStringArray(R.array.widget_slide_menu_items)));
        lvSlideMenu.setOnItemClickListener((parent, view, position, id) -> {
            drawerLayout.closeDrawers();
            if (!MENU_SCREENS[position].isInstance(this)) startActivity(new Intent(this, MENU_SCREENS[position]));
        });
        return drawerLayout.findViewById(R.id.layContentFrame);
    }

    public void openMenu() {
        drawerLayout.openDrawer(GravityCompat.START, false);
    }
}

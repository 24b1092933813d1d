package com.talneno.ultimate.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.talneno.ultimate.R;
import com.talneno.ultimate.events.EventHub;
import com.talneno.ultimate.fragments.LiveMainFragment;
import com.talneno.ultimate.fragments.MessageFragment;
import com.talneno.ultimate.fragments.ProfileFragment;
import com.talneno.ultimate.socket.MySocketManager;
import com.talneno.ultimate.tasks.CheckInDialog;

/**
 * The main screen, reached after login and profile completion: the live, messages and profile
 * tabs under a bottom navigation. A layali:// link that opens the app goes to EventHub, and once
 * a day the check-in prompt shows.
 */
public class MainActivity extends BaseActivity {

    private static final int[] TABS = {R.ViewIds.navLive, R.ViewIds.navMessages, R.ViewIds.navProfile};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager pager = findViewById(R.ViewIds.viewpagerMain);
        BottomNavigationView nav = findViewById(R.ViewIds.bottomNavigationView);
        pager.setOffscreenPageLimit(TABS.length - 1);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new LiveMainFragment()
                        : position == 1 ? new MessageFragment() : new ProfileFragment();
            }

            @Override
            public int getCount() {
                return TABS.length;
            }
        });
        nav.setOnItemSelectedListener(item -> {
            for (int i = 0; i < TABS.length; i++) {
                if (TABS[i] == item.getItemId()) pager.setCurrentItem(i, false);
            }
            return true;
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                nav.getMenu().findItem(TABS[position]).setChecked(true);
            }
        });
        // The app-wide socket: global gift alerts and chats arrive on it while the user is here.
        MySocketManager.getInstance().getSocket();
        openLink(getIntent());
        // The automatic prompt: the dialog itself shows it at most once a day and only while
        // today's reward is unclaimed.
        CheckInDialog.show(this, true, true, null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        openLink(intent);
    }

    private void openLink(Intent intent) {
        if (intent != null && Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
            EventHub.openLink(this, intent.getData().toString());
        }
    }
}

/*
 * Records the click on a fresh start, then asks the emoji history manager for the categories and
 * builds the pager and tabs in its callback. Each category becomes one page: a history entry gets
 * the history fragment, and any other category gets a category fragment with its id in the
 * arguments. Tabs are then set up by position, with a loaded icon image for icon categories and
 * the history text for the rest.
 */
package com.android.launcher3.tools;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixvonix.lib.AnalyticsHelper;
import com.ixvonix.lib.BaseActivity;
import com.ixvonix.lib.EmojiCategoryFragment;
import com.ixvonix.lib.EmojiHistory;
import com.ixvonix.lib.EmojiHistoryFragment;
import com.ixvonix.lib.EmojiHistoryManager;
import com.ixvonix.lib.EmojiIconCategory;
import com.ixvonix.lib.IEmojiIconCategory;
import com.ixvonix.lib.LauncherKeys;
import com.launcher.themes.livewallpaper.R;

import java.util.List;

/**
 * The emoji button of the tools notification opens the emoji sending screen: a tab of sent emoji,
 * then one tab per category of the emoji service.
 */
public class ToolTargetEmojiSendingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fresh start counts as a click; a recreation, for example after rotation, passes a
        // saved state and is not tracked again.
        if (savedInstanceState == null) {
            AnalyticsHelper.trackEventAndFlush(this, LauncherKeys.toolNotification, "emoji", "click", null);
        }
        setContentView(R.layout.activity_emoji_sending);
        EmojiHistoryManager.instance.loadCategories(this, this::showCategories);
    }

    private void showCategories(final List<IEmojiIconCategory> categories) {
        // The callback can run when the activity is already finishing, and then no pages or tabs
        // are built.
        if (isFinishing()) {
            return;
        }
        ViewPager pager = findViewById(R.id.emoji_pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return categories.size();
            }

            @Override
            public Fragment getItem(int position) {
                if (categories.get(position) instanceof EmojiHistory) {
                    return new EmojiHistoryFragment();
                }
                Fragment fragment = new EmojiCategoryFragment();
                Bundle args = new Bundle();
                args.putString(EmojiCategoryFragment.EXTRA_EMOJI_CATEGORY, categories.get(position).getCategoryId());
                fragment.setArguments(args);
                return fragment;
            }
        });
        TabLayout tabs = findViewById(R.id.emoji_tabs);
        tabs.setupWithViewPager(pager);
        // setupWithViewPager makes one tab per adapter page, so tab i matches category i here.
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i) instanceof EmojiIconCategory) {
                ImageView icon = new ImageView(this);
                Glide.with(this).load(((EmojiIconCategory) categories.get(i)).getCategoryIconUri()).into(icon);
                tabs.getTabAt(i).setCustomView(icon);
            } else {
                tabs.getTabAt(i).setText(R.string.emoji_sending_history);
            }
        }
    }

    @Override
    public String getPageName() {
        return LauncherKeys.emojiSendingActivity;
    }
}

/*
 * Shows the theme cards that the store layout of one category key yields, under the category
 * title, and hands back on leaving how often each card was seen. createIntent packs the key, title
 * and card geometry as extras, and onCreate reads them to build a ThemeCenterFragment that it
 * places in fragment_content. Each item the fragment reports as viewed is passed by name to every
 * click listener the host holds. finish copies the fragment's exposure counts into the result, so
 * it relies on onCreate having set the fragment.
 */
package com.obtetix.lib.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixvonix.lib.BaseActivity;
import com.ixvonix.lib.BigBang;
import com.ixvonix.lib.ThemeCenterFragment;
import com.ixvonix.lib.ThemeClickEvents;
import com.launcher.themes.livewallpaper.R;
import com.obtetix.lib.nxn.model.MNXNLayoutItemEntry;
import com.obtetix.lib.nxn.model.app.MNXNItem;

import java.util.HashMap;
import java.util.Map;

/**
 * The themes of one store category: a card grid of the category's layout, under its title. Card
 * clicks are told to the host's click listeners; on leaving, the card exposures counted here go back
 * to the caller as the result.
 */
public class MLCategoryThemesActivity extends BaseActivity {
    /**
     * The caller reads the counts under this key as a HashMap of HashMaps from String to Integer.
     */
    public static final String KEY_RESULT_DATA = "KEY_RESULT_DATA_KEY_BOUND_VIEW";
    private static final String EXTRA_KEY = "extra_category_key";
    private static final String EXTRA_TITLE = "extra_category_title";
    private static final String EXTRA_CARD_WIDTH = "extra_card_width";
    private static final String EXTRA_CARD_HEIGHT = "extra_card_height";
    private static final String EXTRA_CARD_RADIUS = "extra_card_radius";

    private ThemeCenterFragment fragment;

    public static Intent createIntent(Context context, String key, String title, int cardWidth, int cardHeight, int cardRadius) {
        return new Intent(context, MLCategoryThemesActivity.class).putExtra(EXTRA_KEY, key).putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_CARD_WIDTH, cardWidth).putExtra(EXTRA_CARD_HEIGHT, cardHeight)
                .putExtra(EXTRA_CARD_RADIUS, cardRadius);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_themes);
        Intent intent = getIntent();
        setTitle(intent.getStringExtra(EXTRA_TITLE));
        // A missing card size extra reads as 0. Three cards play their preview GIF.
        fragment = new ThemeCenterFragment.ThemeCenterBuilder().setFetchKey(intent.getStringExtra(EXTRA_KEY))
                .setCardSize(intent.getIntExtra(EXTRA_CARD_WIDTH, 0), intent.getIntExtra(EXTRA_CARD_HEIGHT, 0),
                        intent.getIntExtra(EXTRA_CARD_RADIUS, 0))
                .setUtmSource(getString(R.string.utm_source)).setPreviewGifCount(3).build();
        fragment.addItemListener(new ThemeCenterFragment.ThemeItemListener() {
            @Override
            public void onEntryViewed(MNXNLayoutItemEntry entry, android.os.Parcelable extra) {
            }

            @Override
            public void onItemViewed(MNXNLayoutItemEntry entry, MNXNItem item, android.os.Parcelable extra) {
                for (ThemeClickEvents.Listener listener : BigBang.getClickListeners()) {
                    // A viewed entry with no item falls back to the entry's own title.
                    listener.onItemClick(item != null ? item.name : entry.getTitle());
                }
            }
        });
        // replace, not add, keeps a single fragment in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, fragment).commit();
    }

    @Override
    public void finish() {
        // The counts are copied into HashMaps because putExtra takes a Serializable, and only a
        // HashMap at both levels makes the whole value one.
        HashMap<String, HashMap<String, Integer>> counts = new HashMap<>();
        for (Map.Entry<String, Map<String, Integer>> source : fragment.getExposureCounts().entrySet()) {
            counts.put(source.getKey(), new HashMap<>(source.getValue()));
        }
        // The result is RESULT_OK whether or not anything was seen; with no exposures it is an
        // empty map.
        setResult(Activity.RESULT_OK, new Intent().putExtra(KEY_RESULT_DATA, counts));
        // setResult has to come before super.finish, or the caller does not get the counts.
        super.finish();
    }
}

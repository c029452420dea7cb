/*
 * Copies the content service's models into the store's models field by field. toAppLayoutItems
 * turns each layout group into a card group that holds its items as cards. toDetailItem turns one
 * card back into the theme its detail page shows, and toRecommend turns a raw item into a
 * recommend. No input object is changed.
 */
package com.ixvonix.lib;

import com.obtetix.lib.kika.model.Item;
import com.obtetix.lib.kika.model.Launcher;
import com.obtetix.lib.kika.model.LayoutItem;
import com.obtetix.lib.kika.model.Recommend;
import com.obtetix.lib.nxn.model.app.MNXNItem;
import com.obtetix.lib.nxn.model.app.MNXNLayoutItem;

import java.util.ArrayList;
import java.util.List;

/** Maps the content service's layout items to store cards, recommends and detail items. */
public final class LayoutItemMapper {
    private LayoutItemMapper() {
    }

    /** The groups as store card groups; a null group stays null. */
    public static List<MNXNLayoutItem> toAppLayoutItems(List<LayoutItem> layoutItems) {
        // The result has the same size and order as the input. For example, three groups with the
        // second one null give three entries with null in the middle.
        List<MNXNLayoutItem> result = new ArrayList<>();
        // The list itself must not be null; only its entries may be.
        for (LayoutItem layoutItem : layoutItems) {
            MNXNLayoutItem group = null;
            if (layoutItem != null) {
                group = new MNXNLayoutItem();
                group.key = layoutItem.key;
                group.title = layoutItem.title;
                group.type = layoutItem.type;
                group.url = layoutItem.url;
                // Always a list: a group whose items are null gets an empty list, not null.
                group.items = new ArrayList<>();
                if (layoutItem.items != null) {
                    for (Item item : layoutItem.items) {
                        // Only the key, package, name and both previews are copied; any other card
                        // field keeps its default.
                        MNXNItem card = new MNXNItem();
                        card.key = item.key;
                        card.pkgName = item.pkgName;
                        card.name = item.name;
                        card.imgPreview = item.imgPreview;
                        card.imgPreviewGif = item.imgPreviewGif;
                        group.items.add(card);
                    }
                }
            }
            result.add(group);
        }
        return result;
    }

    /** The theme that a card's detail page shows. */
    public static Launcher toDetailItem(MNXNItem item) {
        // Only the static preview goes across; the card's gif preview is not carried to the detail
        // page.
        Launcher launcher = new Launcher();
        launcher.key = item.key;
        launcher.pkgName = item.pkgName;
        launcher.name = item.name;
        launcher.preview = item.imgPreview;
        return launcher;
    }

    public static Recommend toRecommend(Item item) {
        Recommend recommend = new Recommend();
        recommend.key = item.key;
        recommend.pkgName = item.pkgName;
        recommend.name = item.name;
        recommend.imgPreview = item.imgPreview;
        recommend.imgPreviewGif = item.imgPreviewGif;
        // The item's launcherGif goes to the recommend's imgLauncherGif.
        recommend.imgLauncherGif = item.launcherGif;
        return recommend;
    }
}

/*
 * Backs a ViewPager whose first page is the all-apps view and whose later pages are the folders,
 * in the order setFolders gave them. Every setter ends in notifyDataSetChanged, and because
 * getItemPosition reports each page as gone, the pager then drops and rebuilds all its pages
 * through instantiateItem and destroyItem. setPrimaryItem records the page on screen so
 * getCurrentView can return it.
 */
package com.ixvonix.lib;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.android.launcher3.allapps.AllAppsContainerView;
import com.android.launcher3.folder.Folder;

import java.util.ArrayList;

/** The pages of the apps and folders pager: the apps first, then one page per folder. */
public class AppsFolderPagerAdapter extends PagerAdapter {
    private static final int ALL_APPS_INDEX = 0;

    private AllAppsContainerView allAppsView;
    private final ArrayList<Folder> folders = new ArrayList<>();
    private View currentView;

    public void setAllAppsView(AllAppsContainerView view) {
        allAppsView = view;
        notifyDataSetChanged();
    }

    /**
     * Copies the list's entries, so later changes to the caller's list don't reach the pager until
     * it calls again.
     */
    public void setFolders(ArrayList<Folder> folders) {
        this.folders.clear();
        this.folders.addAll(folders);
        notifyDataSetChanged();
    }

    /** Makes the pager build its pages again. */
    public void refreshPages() {
        notifyDataSetChanged();
    }

    public int getAllAppsIndex() {
        return ALL_APPS_INDEX;
    }

    /**
     * Folder pages come one after the apps page: the folder at list index 2 is page 3, and a
     * folder not in the list maps to the apps page, 0.
     */
    public int getPageIndex(Folder folder) {
        int index = folders.indexOf(folder);
        return index < 0 ? ALL_APPS_INDEX : index + 1;
    }

    /** The page at position, or null. */
    public View getPageView(int position) {
        if (position == ALL_APPS_INDEX) {
            return allAppsView;
        }
        return position > 0 && position <= folders.size() ? folders.get(position - 1) : null;
    }

    /** The page the pager shows. */
    public View getCurrentView() {
        return currentView;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        View page = getPageView(position);
        return page instanceof Folder ? ((Folder) page).info.title : null;
    }

    /** A folder page's item count. */
    public CharSequence getPageLabel(int position) {
        View page = getPageView(position);
        return page instanceof Folder ? String.valueOf(((Folder) page).info.contents.size()) : null;
    }

    @Override
    public int getCount() {
        // The apps page is counted only once its view has been set.
        return (allAppsView == null ? 0 : 1) + folders.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = getPageView(position);
        // A view can have only one parent, so a page still held by an earlier container is
        // detached before it is added here.
        if (page.getParent() != null) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        currentView = (View) object;
    }
}

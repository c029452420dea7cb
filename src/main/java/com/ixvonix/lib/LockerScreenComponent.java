/*
 * Base for pages shown inside a LockerHost. It keeps the host, takes the host's root view as the
 * parent that subclasses attach themselves to, and passes context and handler requests through to
 * the host. Subclasses supply show, hide and isShowing.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

public abstract class LockerScreenComponent implements LockerPage {
    // 父容器
    private ViewGroup parentView;
    private ViewGroup.LayoutParams layoutParams;
    protected ViewListener listener;
    private LockerHost root;

    /**
     * The root view is read once here, and a null root view throws, so every component has a
     * parent from construction on.
     */
    protected LockerScreenComponent(LockerHost root) {
        this.root = root;
        if (this.root.getRootView() == null) {
            throw new NullPointerException("Root view can't be null.");
        }
        this.parentView = this.root.getRootView();
    }

    public LockerHost getRoot() {
        return this.root;
    }


    /**
     * Back presses are not consumed by default.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    public Context getContext() {
        return root.getContext();
    }

    public Handler getHandler() {
        return root.getHandler();
    }

    /**
     * Created lazily as MATCH_PARENT in both directions, unless setLayoutParams supplied a value
     * first.
     */
    protected ViewGroup.LayoutParams getLayoutParams() {
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return layoutParams;
    }

    protected void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

    protected ViewGroup getParentView() {
        return this.parentView;
    }

    public void setListener(ViewListener listener) {
        this.listener = listener;
    }


    public interface ViewListener {
        void onViewShown(View view);

        void onViewHidden(View view);
    }

    @Override
    public abstract void show();

    @Override
    public abstract void hide();

    @Override
    public abstract boolean isShowing();
}

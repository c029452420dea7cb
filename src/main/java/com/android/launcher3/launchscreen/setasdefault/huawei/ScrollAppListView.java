/*
 * Holds the guide card and the Builder that describes it. A caller fills the Builder with resource
 * ids and calls show, which passes the Builder to FloatingWindowView. Because the Builder is
 * Parcelable, it can travel in an intent to TransparentGuideActivity. That activity calls
 * createView to inflate this card, fill in its texts and images, and send both its button and its
 * close icon to one listener. The view adds no behaviour of its own beyond LinearLayout.
 */
package com.android.launcher3.launchscreen.setasdefault.huawei;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvonix.lib.FloatingWindowView;
import com.launcher.themes.livewallpaper.R;

/**
 * The guide card shown over the system's default-home settings: a title, what to do, the app's row
 * to pick in the system list, and a button.
 */
public class ScrollAppListView extends LinearLayout {

    public ScrollAppListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** What the guide shows (resource ids), kept across the screens that show it. */
    public static class Builder implements Parcelable {
        /**
         * Reads the fields in exactly the order writeToParcel writes them, so any field added or
         * moved must change in both places. The rebuilt Builder has no context, because createView
         * takes its context as an argument.
         */
        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel in) {
                Builder builder = new Builder(null);
                builder.textResId = in.readInt();
                builder.contentResId = in.readInt();
                builder.iconResId = in.readInt();
                builder.appIconResId = in.readInt();
                builder.appNameResId = in.readInt();
                builder.buttonTextResId = in.readInt();
                builder.mode = in.readInt();
                builder.from = in.readString();
                return builder;
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };

        /**
         * Used only by show. It is not parcelled, so it is null on a Builder read back from a
         * Parcel.
         */
        private final Context context;
        /** The title, also the floating tip's text. */
        public int textResId;
        public int contentResId;
        /** The close icon. */
        public int iconResId;
        public int appIconResId;
        public int appNameResId;
        public int buttonTextResId;
        public int mode;
        public String from;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Each setter returns this so that calls can chain, as in new
         * Builder(ctx).setTitle(a).setContent(b).show().
         */
        public Builder setTitle(int resId) {
            textResId = resId;
            return this;
        }

        public Builder setContent(int resId) {
            contentResId = resId;
            return this;
        }

        public Builder setCloseIcon(int resId) {
            iconResId = resId;
            return this;
        }

        public Builder setIcon(int resId) {
            appIconResId = resId;
            return this;
        }

        public Builder setAppName(int resId) {
            appNameResId = resId;
            return this;
        }

        public Builder setButtonText(int resId) {
            buttonTextResId = resId;
            return this;
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setFrom(String from) {
            this.from = from;
            return this;
        }

        /** Shows the floating tip over the settings screen; a tap on its text opens the guide. */
        public void show() {
            // showFloatingWindow takes no arguments, so obtain must run first to hand over the
            // context and this Builder.
            FloatingWindowView.obtain(context, this);
            FloatingWindowView.showFloatingWindow();
        }

        /**
         * Package-private, for TransparentGuideActivity. The layout is inflated with no parent, so
         * its root is returned directly, and the cast holds only while that root is this class.
         */
        ScrollAppListView createView(Context context, View.OnClickListener onClose) {
            ScrollAppListView view = (ScrollAppListView) View.inflate(context, R.layout.scroll_app_list_view, null);
            ((TextView) view.findViewById(R.id.guide_title)).setText(textResId);
            ((TextView) view.findViewById(R.id.guide_content)).setText(contentResId);
            ((ImageView) view.findViewById(R.id.guide_app_icon)).setImageResource(appIconResId);
            ((TextView) view.findViewById(R.id.guide_app_name)).setText(appNameResId);
            TextView button = view.findViewById(R.id.guide_button);
            button.setText(buttonTextResId);
            // The button and the close icon share one listener, so both dismiss the guide in the
            // same way.
            button.setOnClickListener(onClose);
            ImageView close = view.findViewById(R.id.guide_close);
            close.setImageResource(iconResId);
            close.setOnClickListener(onClose);
            return view;
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no special content flags are returned.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the six ids, then the mode, then the string, which is the order
            // createFromParcel reads them back.
            dest.writeInt(textResId);
            dest.writeInt(contentResId);
            dest.writeInt(iconResId);
            dest.writeInt(appIconResId);
            dest.writeInt(appNameResId);
            dest.writeInt(buttonTextResId);
            dest.writeInt(mode);
            dest.writeString(from);
        }
    }
}

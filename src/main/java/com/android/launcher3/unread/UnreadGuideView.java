/*
 * Provides the guide's content view, inflated from a layout, and a Builder that both schedules the
 * guide activity and recreates its view. scheduleShow posts a message to a handler on the calling
 * thread. handleMessage launches TransparentGuideActivity with the builder as a parcelable extra,
 * and cancel drops a pending message and closes any guide. The parcel carries no fields, so the
 * copy the activity reads has no context or handler and is used only for createView, with the
 * activity's own context.
 */
package com.android.launcher3.unread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.launcher.themes.livewallpaper.R;

public class UnreadGuideView extends FrameLayout {
    UnreadGuideView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.unread_permission_guide_view, this);
    }

    public static class Builder implements Handler.Callback, Parcelable {

        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel in) {
                return new Builder(in);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
        private Context context;
        private Handler handler;

        public UnreadGuideView build() {
            return createView(context, null);
        }

        public void cancel() {
            if (handler != null) {
                // Removing every pending message stops a scheduled show that has not fired yet.
                handler.removeCallbacksAndMessages(null);
            }
            TransparentGuideActivity.finishAll();
        }

        @Override
        public boolean handleMessage(Message msg) {

            TransparentGuideActivity.start(context, this);
            if (handler != null) {
                handler.removeMessages(0);
                // Dropping the handler makes a later cancel go straight to finishAll.
                handler = null;
            }
            return false;
        }

        public void scheduleShow() {
            handler = new Handler(this);
            // A zero delay still defers the launch to a later pass of the looper, so a cancel in
            // the same pass can remove it.
            handler.sendEmptyMessageDelayed(0, 0);
        }

        public Builder(Context context) {
            this.context = context;
        }

        protected Builder(Parcel in) {
        }

        public UnreadGuideView createView(Context context, View.OnClickListener listener) {
            UnreadGuideView view = new UnreadGuideView(context);
            View dialogView = view.findViewById(R.id.dialog_view);
            TextView detailText = (TextView) view.findViewById(R.id.dialog_text);
            detailText.setText(context.getString(R.string.unread_permission_content, context.getString(com.obtetix.lib.cw.R.string.app_name)));

            // Only the dialog card gets the listener. build passes null, so clicks there do
            // nothing in that case.
            dialogView.setOnClickListener(listener);


            return view;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }
    }
}

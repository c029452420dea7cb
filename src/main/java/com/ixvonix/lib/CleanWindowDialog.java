package com.ixvonix.lib;

import android.app.Activity;
import android.app.Dialog;

/**
 * A full-screen launcher dialog, shown through LauncherDialogController. Its guide type gives its
 * priority; once dismissed it is no longer the controller's active dialog, so the next one can show.
 */
public class CleanWindowDialog extends Dialog {
    /** The rank of a dialog in the queue. */
    public enum Priority {
        LOW, NORMAL, HIGH;

        public boolean isHigherThan(Priority other) {
            return compareTo(other) > 0;
        }
    }

    private GuideType guideType;

    public CleanWindowDialog(Activity activity, int theme) {
        super(activity, theme);
        setOwnerActivity(activity);
    }

    public GuideType getGuideType() {
        return guideType;
    }

    public void setGuideType(GuideType guideType) {
        this.guideType = guideType;
    }

    public Priority getPriority() {
        return guideType == null ? Priority.LOW : guideType.priority;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        LauncherDialogController controller = LauncherDialogController.COMPANION.getInstance();
        if (controller.isSameDialog(this)) {
            controller.clearActiveDialogRef();
        }
    }
}

package com.ixvonix.lib;

/** What a launcher dialog shows, and how it ranks against the others in the dialog queue. */
public enum GuideType {
    ConfirmDropToHideApp(CleanWindowDialog.Priority.HIGH),
    Unlock3DWallpaper(CleanWindowDialog.Priority.HIGH),
    HideAppGuide(CleanWindowDialog.Priority.NORMAL),
    RateUs(CleanWindowDialog.Priority.NORMAL),
    SetAsDefault(CleanWindowDialog.Priority.NORMAL),
    GreetingView(CleanWindowDialog.Priority.NORMAL),
    CleanWindowUninstall(CleanWindowDialog.Priority.LOW),
    CleanWindowLowBattery(CleanWindowDialog.Priority.LOW),
    CleanWindowClean(CleanWindowDialog.Priority.LOW);

    final CleanWindowDialog.Priority priority;

    GuideType(CleanWindowDialog.Priority priority) {
        this.priority = priority;
    }
}

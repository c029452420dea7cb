/*
 * Small static helpers for activity resolution. Two of them ask the package manager which
 * activities match an intent. The third fires an ACTION_VIEW intent for a URL string through the
 * given context.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

public class IntentUtils {
    /// 用于查询uri是否能被应用处理
    public static boolean canHandleIntent(Context context, Intent query) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolves = pm.queryIntentActivities(query,
                PackageManager.GET_ACTIVITIES);
        // True only when the query returns a non-null list with at least one matching activity.
        return resolves != null && resolves.size() > 0;
    }

    ///  查询(获取)能够处理uri的应用
    public static List<ResolveInfo> queryActivities(Context context, Intent query) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolves = pm.queryIntentActivities(query,
                PackageManager.GET_ACTIVITIES);
        if (resolves == null) {
            return null;
        }
        return resolves;
    }

    public static void openUrl(String url, Context context) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // Uri.parse does not check the string. Whatever activity claims the parsed URI as
        // ACTION_VIEW data receives it.
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        context.startActivity(intent);
    }
}

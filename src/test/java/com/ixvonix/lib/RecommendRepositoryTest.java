/*
 * Checks two asynchronous requests against the server that ServerRule runs: a limited theme fetch
 * from RecommendRepository after a package is installed in Robolectric's package manager, and a
 * layout list request with a key the server does not know. Each test collects the answer from its
 * callback into a list and waits with ServerRule.await until the list is non-empty before
 * asserting.
 */
package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.android.launcher3.LauncherApplication;
import com.launcher.stubs.server.ServerRule;
import com.obtetix.lib.kika.model.LayoutList;
import com.obtetix.lib.kika.model.Recommend;
import com.obtetix.lib.kika.model.ResultData;
import com.obtetix.lib.kika.request.RequestManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/** The content service's lists as the panels and the store ask for them, from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RecommendRepositoryTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void recommendedThemesSkipInstalledPackagesUpToTheLimit() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.stylish.theme.hd.wallpaper.launcher.neon.city";
        // The test expects this installed package to be left out of the result, so with a limit of
        // 1 the single result should be the cute panda package.
        shadowOf(LauncherApplication.getInstance().getPackageManager()).installPackage(installed);
        final List<ArrayList<Recommend>> answers = new ArrayList<>();
        RecommendRepository.INSTANCE.fetchThemes(1, new RecommendRepository.Callback<ArrayList<Recommend>>() {
            @Override
            public void onSuccess(ArrayList<Recommend> result) {
                answers.add(result);
            }

            @Override
            public void onFail(Throwable error) {
                // A failed fetch throws instead of adding to answers, so it can never satisfy the
                // size check below.
                throw new AssertionError(error);
            }
        });
        ServerRule.await(() -> !answers.isEmpty());
        assertEquals(1, answers.get(0).size());
        assertEquals("com.stylish.theme.hd.wallpaper.launcher.cute.panda", answers.get(0).get(0).pkgName);
    }

    @Test
    public void anUnknownLayoutIsAnError() throws Exception {
        final List<Integer> codes = new ArrayList<>();
        LayoutRequestService.getInstance().requestLayoutList("noSuchLayout", new RequestManager.Callback<ResultData<LayoutList>>() {
            @Override
            public void onSuccess(Response<ResultData<LayoutList>> response, ResultData<LayoutList> result) {
                // A success records 0, which can never equal the expected 404, so an unexpected
                // success fails the assertion instead of hanging the wait.
                codes.add(0);
            }

            @Override
            public void onError(Response<ResultData<LayoutList>> response, RequestManager.Error error, String message) {
                codes.add(error.code);
            }
        }, 0);
        ServerRule.await(() -> !codes.isEmpty());
        // The cast selects assertEquals(long, long); with an int and an Integer, both that
        // overload and the Object one would apply and the call would be ambiguous.
        assertEquals(404, (int) codes.get(0));
    }
}

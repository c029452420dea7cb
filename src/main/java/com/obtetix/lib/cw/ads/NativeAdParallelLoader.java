/*
 * Loads native ads from up to three ad unit IDs at once, ranked high, medium and low, and reports
 * one result to a single callback. loadAd builds or reuses one task per rank, marks all three as
 * loading, then starts them with a separate set of listeners per rank. Each load or failure
 * listener first records its own task's status, then checks the statuses of the other ranks. An ad
 * is passed on only when every higher rank has failed, and a higher rank's failure can pass on a
 * lower rank's ad that already loaded. A passed-on ad is stored through CWAdManager under this
 * loader's ordinal before onSuccess runs, and interaction events from any rank go to the callback
 * unchanged.
 */
package com.obtetix.lib.cw.ads;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.obtetix.lib.cw.CWApp;
import com.obtetix.lib.cw.manager.CWAdManager;
import com.obtetix.lib.cw.utils.CWAdmobNativeAdLoader;

import java.util.List;

public class NativeAdParallelLoader {

    /**
     * Status values for each task. loadAd sets every task to STATUS_LOADING, and that task's own
     * listener later moves it to STATUS_LOADED or STATUS_FAILED. Every reporting decision compares
     * these values across the three tasks.
     */
    private static final int STATUS_LOADING = 0;
    private static final int STATUS_LOADED = 1;
    private static final int STATUS_FAILED = 2;

    /**
     * When this is null, the listeners still update statuses and the stored ads, but nothing is
     * written to CWAdManager and nothing is reported. A result that arrives while it is null is
     * not delivered later.
     */
    private LauncherAdLoaderCallback mCallback;
    /**
     * Key under which each reported ad is stored in CWAdManager.
     */
    private int mNativeAdOrdinal;
    /**
     * Ad unit IDs by rank: index 0 is high, 1 is medium and 2 is low. The list may be null or have
     * fewer than three entries.
     */
    private List<String> mAdIdList;

    /**
     * The list is read only when a task is first built, so later changes to it affect a rank only
     * after release has cleared that rank's task.
     */
    public NativeAdParallelLoader(int nativeAdOrdinal, List<String> adIdList) {
        mNativeAdOrdinal = nativeAdOrdinal;
        mAdIdList = adIdList;
    }

    /**
     * Set this before loadAd so that results from that round are reported.
     */
    public void setLauncherAdLoaderCallback(LauncherAdLoaderCallback callback) {
        mCallback = callback;
    }

    /**
     * After this, listeners that fire from an earlier round find null tasks and a null callback,
     * so they neither change statuses nor report anything. The next loadAd builds fresh tasks from
     * mAdIdList.
     */
    public void release() {
        mCallback = null;
        mHighPriceAdTask = null;
        mMediumPriceAdTask = null;
        mLowPriceAdTask = null;
    }

    /**
     * All three tasks are built before any starts, so each listener can read its siblings'
     * statuses even if a result arrives at once. Existing tasks are reused, and their statuses
     * are set back to STATUS_LOADING before each round starts.
     */
    public void loadAd(int loadCount) {
        mHighPriceAdTask = getHighPriceAdTask();
        mMediumPriceAdTask = getMediumPriceAdTask();
        mLowPriceAdTask = getLowPriceAdTask();
        // Reused tasks keep LOADED or FAILED from the previous round. Without this reset, a medium
        // result in a new round could see the old FAILED on high and report before high's new
        // result arrives.
        mHighPriceAdTask.setLoadingStatus(STATUS_LOADING);
        mMediumPriceAdTask.setLoadingStatus(STATUS_LOADING);
        mLowPriceAdTask.setLoadingStatus(STATUS_LOADING);
        // All three ranks start in the same call with the same loadCount, but their results can
        // come back in any order. The cross-checks in the listeners are what turn that into a
        // ranked choice.
        mHighPriceAdTask.startLoading(mHighInstallAdCallback,mHighContentAdCallback, mHighAdListener, loadCount);
        mMediumPriceAdTask.startLoading(mMediumInstallAdCallback, mMediumContentAdCallback, mMediumAdListener, loadCount);
        mLowPriceAdTask.startLoading(mLowInstallAdCallback, mLowContentAdCallback, mLowAdListener, loadCount);
    }

    /**
     * Needs the CWAdManager instance to create the inner AdLoader. Every caller runs this just
     * before onSuccess, so the stored entry is already in place when the callback runs.
     */
    private void updateNativeAdMap(NativeAd adObj) {
        CWAdManager.AdLoader adLoader = CWAdManager.getInstance().new AdLoader();
        adLoader.mStatus = CWAdManager.Status.AD_LOADED;
        adLoader.mAdObj = adObj;
        CWAdManager.getInstance().updateNativeAdMap(mNativeAdOrdinal, adLoader);
    }

    /**
     * Holds one rank's ad unit ID and its status. The three subclasses add nothing, so a task's
     * rank comes only from which field holds it.
     */
    static abstract class LoadAdTask {
        private String mAdId;
        /**
         * Written by loadAd and by the listeners through setLoadingStatus.
         */
        protected int mLoadStatus = STATUS_LOADING;

        public LoadAdTask(@NonNull String adId, @NonNull NativeAdParallelLoader loader) {
            mAdId = adId;
        }

        public String getAdId() {
            return mAdId;
        }

        /**
         * Passes the listeners and loadCount to CWAdmobNativeAdLoader along with the context from
         * CWApp. Results come back only through the listeners passed in here, which also update
         * this task's status.
         */
        public void startLoading(NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallAdListener,
                                 NativeContentAd.OnContentAdLoadedListener contentAdListener,
                                 AdListener adListener, int loadCount) {
            CWAdmobNativeAdLoader.loadAdmobNativeAd(CWApp.getContext(), mAdId, appInstallAdListener, contentAdListener, adListener, loadCount);
        }

        public void setLoadingStatus(int status) {
            mLoadStatus = status;
        }

        public int getLoadingStatus() {
            return mLoadStatus;
        }
    }

    static class LoadLowPricedAdTask extends LoadAdTask {
        public LoadLowPricedAdTask(@NonNull String adId, @NonNull NativeAdParallelLoader loader) {
            super(adId, loader);
        }
    }

    static class LoadMediumPricedAdTask extends LoadAdTask {
        public LoadMediumPricedAdTask(@NonNull String adId, @NonNull NativeAdParallelLoader loader) {
            super(adId, loader);
        }
    }

    static class LoadHighPricedAdTask extends LoadAdTask {
        public LoadHighPricedAdTask(@NonNull String adId, @NonNull NativeAdParallelLoader loader) {
            super(adId, loader);
        }
    }

    /**
     * Created lazily by the getters and cleared by release. The listeners check these for null
     * because they can fire after release.
     */
    @Nullable
    private LoadAdTask mHighPriceAdTask = null;
    @Nullable
    private LoadAdTask mMediumPriceAdTask = null;
    @Nullable
    private LoadAdTask mLowPriceAdTask = null;
    /**
     * Last ad loaded by each rank. A higher rank's failure listener reports the stored lower-rank
     * ad, so each load listener writes its ad before setting its status to STATUS_LOADED.
     */
    @Nullable
    private NativeAd mHighAd = null;
    @Nullable
    private NativeAd mMediumAd = null;
    @Nullable
    private NativeAd mLowAd = null;

    @NonNull
    private LoadAdTask getHighPriceAdTask() {
        if(mHighPriceAdTask== null) {
            // Rank 0 needs at least one entry in the list. With a null or empty list, the high
            // task gets an empty ID.
            String highPriceAdId = (mAdIdList == null || mAdIdList.size() <= 0) ? "" : mAdIdList.get(0);
            mHighPriceAdTask = new LoadHighPricedAdTask(highPriceAdId, this);
        }
        return mHighPriceAdTask;
    }

    @NonNull
    private LoadAdTask getMediumPriceAdTask() {
        if(mMediumPriceAdTask == null) {
            // Example: with a list of two IDs, size 2 is greater than 1, so medium gets index 1.
            String mediumPriceAdId = (mAdIdList == null || mAdIdList.size() <= 1) ? "" : mAdIdList.get(1);
            mMediumPriceAdTask = new LoadMediumPricedAdTask(mediumPriceAdId, this);
        }
        return mMediumPriceAdTask;
    }

    @NonNull
    private LoadAdTask getLowPriceAdTask() {
        if(mLowPriceAdTask == null) {
            // With that same two-ID list, size 2 <= 2, so low gets an empty ID instead of index 2.
            String lowPriceAdId = (mAdIdList == null || mAdIdList.size() <= 2) ? "" : mAdIdList.get(2);
            mLowPriceAdTask = new LoadLowPricedAdTask(lowPriceAdId, this);
        }
        return mLowPriceAdTask;
    }

    /**
     * A high-rank ad is reported as soon as it loads, because no rank outranks it. Its status is
     * set to LOADED first, so medium and low results that arrive later see it and stay silent.
     */
    private NativeAppInstallAd.OnAppInstallAdLoadedListener mHighInstallAdCallback =
        new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                mHighAd = appInstallAd;
                if(mHighPriceAdTask != null) {
                    mHighPriceAdTask.setLoadingStatus(STATUS_LOADED);
                }
                //BEGIN: notify to listener.
                String adId = (mHighPriceAdTask != null)?mHighPriceAdTask.getAdId():"";
                if(mCallback != null) {
                    updateNativeAdMap(mHighAd);
                    mCallback.onSuccess(mHighAd, adId);
                }
                //END.
            }
        };

    private NativeContentAd.OnContentAdLoadedListener mHighContentAdCallback =
            new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd contentAd) {
                    // Same handling as the install-ad listener above, for the content-ad format.
                    mHighAd = contentAd;
                    if(mHighPriceAdTask != null) {
                        mHighPriceAdTask.setLoadingStatus(STATUS_LOADED);
                    }
                    //BEGIN: notify to listener.
                    String adId = (mHighPriceAdTask != null)?mHighPriceAdTask.getAdId():"";
                    if(mCallback != null) {
                        updateNativeAdMap(mHighAd);
                        mCallback.onSuccess(mHighAd, adId);
                    }

                    //END.
                }
            };

    /**
     * On a high failure, this decides whether a lower rank can now be reported. If medium has
     * LOADED, medium is reported. If medium has FAILED and low has LOADED, low is reported. If
     * both have FAILED, onFail gets this error code. If a deciding rank is still LOADING, nothing
     * happens here and that rank's own listener decides later.
     */
    private AdListener mHighAdListener = new AdListener() {
        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            if(mHighPriceAdTask != null) {
                mHighPriceAdTask.setLoadingStatus(STATUS_FAILED);
            }
            // While medium is still LOADING, medium's own listener handles things later: it
            // reports itself if it loads, or checks low if it fails.
            if(mMediumPriceAdTask != null) {
                if(mMediumPriceAdTask.getLoadingStatus() == STATUS_LOADED) {
                    //BEGIN: notify to listener.
                    String adId = (mMediumPriceAdTask != null)?mMediumPriceAdTask.getAdId():"";
                    if(mCallback != null) {
                        updateNativeAdMap(mMediumAd);
                        mCallback.onSuccess(mMediumAd, adId);
                    }
                    //END.
                } else if(mMediumPriceAdTask.getLoadingStatus() == STATUS_FAILED) {
                    // Medium failed earlier, so the choice now depends only on low.
                    if(mLowPriceAdTask.getLoadingStatus() == STATUS_LOADED) {
                        //BEGIN: notify to listener.
                        String adId = (mLowPriceAdTask != null)?mLowPriceAdTask.getAdId():"";
                        if(mCallback != null) {
                            updateNativeAdMap(mLowAd);
                            mCallback.onSuccess(mLowAd, adId);
                        }
                        //END.
                    } else if(mLowPriceAdTask.getLoadingStatus() == STATUS_FAILED) {
                        //BEGIN: notify to listener.
                        if (mCallback != null) {
                            mCallback.onFail(errorCode);
                        }
                        //END.
                    } else if(mLowPriceAdTask.getLoadingStatus() == STATUS_LOADING) {
                        //NOP
                    }
                } else if(mMediumPriceAdTask.getLoadingStatus() == STATUS_LOADING) {
                    //NOP
                }
            }
        }

        // Close, leave-application, open, click and impression events are forwarded without any
        // rank check. The medium and low listeners forward them the same way.
        @Override
        public void onAdClosed() {
            super.onAdClosed();
            if(mCallback != null) {
                mCallback.onAdClosed();
            }
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
            if(mCallback != null) {
                mCallback.onAdLeftApplication();
            }
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            if(mCallback != null) {
                mCallback.onAdOpened();
            }
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();
            if(mCallback != null) {
                mCallback.onAdClicked();
            }
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
            if(mCallback != null) {
                mCallback.onAdImpression();
            }
        }
    };

    /**
     * A medium ad is reported only if high has already failed. If high is still loading, high's
     * failure listener reports mMediumAd later. If high has loaded, this ad is not reported.
     */
    private NativeAppInstallAd.OnAppInstallAdLoadedListener mMediumInstallAdCallback =
            new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                    mMediumAd = appInstallAd;
                    if(mMediumPriceAdTask != null) {
                        mMediumPriceAdTask.setLoadingStatus(STATUS_LOADED);
                    }
                    if(mHighPriceAdTask != null) {
                        if(mHighPriceAdTask.getLoadingStatus() == STATUS_LOADED) {
                            //NOP: There is greater price advertisement.
                        } else if(mHighPriceAdTask.getLoadingStatus() == STATUS_FAILED) {
                            //BEGIN: notify to listener.
                            String adId = (mMediumPriceAdTask != null)?mMediumPriceAdTask.getAdId():"";
                            if(mCallback != null) {
                                updateNativeAdMap(mMediumAd);
                                mCallback.onSuccess(mMediumAd, adId);
                            }
                            //END.
                        } else if(mHighPriceAdTask.getLoadingStatus() == STATUS_LOADING) {
                            //NOP
                        }
                    }
                }
            };

    /**
     * Same decision as the medium install-ad listener, for the content-ad format.
     */
    private NativeContentAd.OnContentAdLoadedListener mMediumContentAdCallback =
            new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd contentAd) {
                    mMediumAd = contentAd;
                    if(mMediumPriceAdTask != null) {
                        mMediumPriceAdTask.setLoadingStatus(STATUS_LOADED);
                    }
                    if(mHighPriceAdTask != null) {
                        if(mHighPriceAdTask.getLoadingStatus() == STATUS_LOADED) {
                            //NOP: There is greater price advertisement.
                        } else if(mHighPriceAdTask.getLoadingStatus() == STATUS_FAILED) {
                            //BEGIN: notify to listener.
                            String adId = (mMediumPriceAdTask != null)?mMediumPriceAdTask.getAdId():"";
                            if(mCallback != null) {
                                updateNativeAdMap(mMediumAd);
                                mCallback.onSuccess(mMediumAd, adId);
                            }
                            //END.
                        } else if(mHighPriceAdTask.getLoadingStatus() == STATUS_LOADING) {
                            //NOP
                        }
                    }
                }
            };

    /**
     * A medium failure matters only once high has failed. If high is still loading, high's failure
     * listener later sees medium as FAILED and checks low itself. Example: high fails, then low
     * loads (silent, because medium is loading), then medium fails. This listener then finds high
     * FAILED and low LOADED and reports mLowAd.
     */
    private AdListener mMediumAdListener = new AdListener() {
        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            if(mMediumPriceAdTask != null) {
                mMediumPriceAdTask.setLoadingStatus(STATUS_FAILED);
            }
            if(mHighPriceAdTask != null) {
                if(mHighPriceAdTask.getLoadingStatus() == STATUS_LOADED) {
                    //NOP
                } else if(mHighPriceAdTask.getLoadingStatus() == STATUS_FAILED) {
                    // With high and medium both failed, low is the only candidate left. If low is
                    // still loading, low's own listener handles it.
                    if(mLowPriceAdTask.getLoadingStatus() == STATUS_LOADED) {
                        //BEGIN: notify to listener.
                        String adId = (mLowPriceAdTask != null)?mLowPriceAdTask.getAdId():"";
                        if(mCallback != null) {
                            updateNativeAdMap(mLowAd);
                            mCallback.onSuccess(mLowAd, adId);
                        }
                        //END.
                    } else if(mLowPriceAdTask.getLoadingStatus() == STATUS_FAILED) {
                        //BEGIN: notify to listener.
                        if (mCallback != null) {
                            // onFail always carries the error code of whichever rank failed last.
                            mCallback.onFail(errorCode);
                        }
                        //END.
                    } else if(mLowPriceAdTask.getLoadingStatus() == STATUS_LOADING) {
                        //NOP
                    }
                } else if(mHighPriceAdTask.getLoadingStatus() == STATUS_LOADING) {
                    //NOP
                }
            }
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            if(mCallback != null) {
                mCallback.onAdClosed();
            }
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
            if(mCallback != null) {
                mCallback.onAdLeftApplication();
            }
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            if(mCallback != null) {
                mCallback.onAdOpened();
            }
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();
            if(mCallback != null) {
                mCallback.onAdClicked();
            }
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
            if(mCallback != null) {
                mCallback.onAdImpression();
            }
        }
    };

    /**
     * A low ad is reported only when high and medium have both failed. Otherwise it stays in
     * mLowAd, and a later failure of a higher rank can still report it.
     */
    private NativeAppInstallAd.OnAppInstallAdLoadedListener mLowInstallAdCallback =
            new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                    mLowAd = appInstallAd;
                    if(mLowPriceAdTask != null) {
                        mLowPriceAdTask.setLoadingStatus(STATUS_LOADED);
                    }
                    if(mHighPriceAdTask != null) {
                        if(mHighPriceAdTask.getLoadingStatus() == STATUS_LOADED) {
                            //NOP: There is greater price advertisement.
                        } else if(mHighPriceAdTask.getLoadingStatus() == STATUS_FAILED) {
                            if(mMediumPriceAdTask.getLoadingStatus() == STATUS_LOADED) {
                                //NOP: There is greater price advertisement.
                            } else if(mMediumPriceAdTask.getLoadingStatus() == STATUS_FAILED) {
                                //BEGIN: notify to listener.
                                String adId = (mLowPriceAdTask != null)?mLowPriceAdTask.getAdId():"";
                                if(mCallback != null) {
                                    updateNativeAdMap(mLowAd);
                                    mCallback.onSuccess(mLowAd, adId);
                                }
                                //END.
                            } else if(mMediumPriceAdTask.getLoadingStatus() == STATUS_LOADING) {
                                //NOP
                            }
                        } else if(mHighPriceAdTask.getLoadingStatus() == STATUS_LOADING) {
                            //NOP
                        }
                    }
                }
            };

    /**
     * Same decision as the low install-ad listener, for the content-ad format.
     */
    private NativeContentAd.OnContentAdLoadedListener mLowContentAdCallback =
            new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd contentAd) {
                    mLowAd = contentAd;
                    if(mLowPriceAdTask != null) {
                        mLowPriceAdTask.setLoadingStatus(STATUS_LOADED);
                    }
                    if(mHighPriceAdTask != null) {
                        if(mHighPriceAdTask.getLoadingStatus() == STATUS_LOADED) {
                            //NOP: There is greater price advertisement.
                        } else if(mHighPriceAdTask.getLoadingStatus() == STATUS_FAILED) {
                            if(mMediumPriceAdTask.getLoadingStatus() == STATUS_LOADED) {
                                //NOP: There is greater price advertisement.
                            } else if(mMediumPriceAdTask.getLoadingStatus() == STATUS_FAILED) {
                                //BEGIN: notify to listener.
                                String adId = (mLowPriceAdTask != null)?mLowPriceAdTask.getAdId():"";
                                if(mCallback != null) {
                                    updateNativeAdMap(mLowAd);
                                    mCallback.onSuccess(mLowAd, adId);
                                }
                                //END.
                            } else if(mMediumPriceAdTask.getLoadingStatus() == STATUS_LOADING) {
                                //NOP
                            }
                        } else if(mHighPriceAdTask.getLoadingStatus() == STATUS_LOADING) {
                            //NOP
                        }
                    }
                }
            };

    /**
     * Failure is reported only when all three ranks have failed, checked here from low's side. If
     * high or medium is still loading, that rank's listener reaches the final decision when it
     * finishes.
     */
    private AdListener mLowAdListener = new AdListener() {
        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            if(mLowPriceAdTask != null) {
                mLowPriceAdTask.setLoadingStatus(STATUS_FAILED);
            }
            if(mHighPriceAdTask != null) {
                if(mHighPriceAdTask.getLoadingStatus() == STATUS_LOADED) {
                    //NOP: There is greater price advertisement.
                } else if(mHighPriceAdTask.getLoadingStatus() == STATUS_FAILED) {
                    if(mMediumPriceAdTask.getLoadingStatus() == STATUS_LOADED) {
                        //NOP: There is greater price advertisement.
                    } else if(mMediumPriceAdTask.getLoadingStatus() == STATUS_FAILED) {
                        //BEGIN: notify to listener.
                        if (mCallback != null) {
                            mCallback.onFail(errorCode);
                        }
                        //END.
                    } else if(mMediumPriceAdTask.getLoadingStatus() == STATUS_LOADING) {
                        //NOP
                    }
                } else if(mHighPriceAdTask.getLoadingStatus() == STATUS_LOADING) {
                    //NOP
                }
            }
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            if(mCallback != null) {
                mCallback.onAdClosed();
            }
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
            if(mCallback != null) {
                mCallback.onAdLeftApplication();
            }
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            if(mCallback != null) {
                mCallback.onAdOpened();
            }
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();
            if(mCallback != null) {
                mCallback.onAdClicked();
            }
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
            if(mCallback != null) {
                mCallback.onAdImpression();
            }
        }
    };

    /**
     * onSuccess receives the chosen ad and the ad unit ID of the rank that supplied it. onFail
     * receives the error code from the last rank to fail. The remaining methods mirror AdListener
     * events from whichever rank raised them.
     */
    public interface LauncherAdLoaderCallback {
        void onSuccess(NativeAd adObject, String id);
        void onFail(int errorCode);

        void onAdClosed();

        void onAdLeftApplication();

        void onAdOpened();

        void onAdClicked();

        void onAdImpression();
    }
}

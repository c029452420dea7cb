package com.android.launcher3.game.cmgame;

import kotlin.Metadata;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.android.launcher3.game.cmgame.model.GameInfo;
import com.launcher.themes.livewallpaper.R;
import com.ixvonix.lib.AnalyticsHelper;
import com.ixvonix.lib.BaseActivity;
import com.ixvonix.lib.CMGameAdapter;
import com.ixvonix.lib.CMGameItemClickListener;
import com.ixvonix.lib.CMGameManager;
import com.ixvonix.lib.EventParams;
import com.ixvonix.lib.GameCenterHelper;
import com.ixvonix.lib.GameOpenAdManager;
import com.ixvonix.lib.OfflineGame;
import com.ixvonix.lib.OfflineGameManager;

import java.util.HashMap;
import java.util.List;

@Metadata(k = 1, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0P\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\b\u0003\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0006\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003*\u0002\b\u000b\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u000f\u001a\u00020\u0010H\u0016J\u0016\u0010\u0011\u001a\u0010\u0012\u0004\u0012\u00020\u0010\u0012\u0004\u0012\u00020\u0010\u0018\u00010\u0012H\u0014J\n\u0010\u0013\u001a\u0004\u0018\u00010\u0010H\u0016J\b\u0010\u0014\u001a\u00020\u0015H\u0002J\b\u0010\u0016\u001a\u00020\u0015H\u0002J\b\u0010\u0017\u001a\u00020\u0015H\u0002J\"\u0010\u0018\u001a\u00020\u00152\u0006\u0010\u0019\u001a\u00020\u00042\u0006\u0010\u001a\u001a\u00020\u00042\b\u0010\u001b\u001a\u0004\u0018\u00010\u001cH\u0014J\u0012\u0010\u001d\u001a\u00020\u00152\b\u0010\u001e\u001a\u0004\u0018\u00010\u001fH\u0014J\b\u0010 \u001a\u00020\u0015H\u0014J\b\u0010!\u001a\u00020\u0015H\u0014R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082D\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082.\u00a2\u0006\u0002\n\0R\u0010\u0010\u0007\u001a\u00020\bX\u0082\u0004\u00a2\u0006\u0004\n\u0002\u0010\tR\u0010\u0010\n\u001a\u00020\u000bX\u0082\u000e\u00a2\u0006\u0004\n\u0002\u0010\fR\u000e\u0010\r\u001a\u00020\u000eX\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006\"", d2 = {"Lcom/android/launcher3/game/cmgame/CMGameListActivity;", "Lcom/android/launcher3/BaseActivity;", "()V", "REQUEST_CODE_PLAY_GAME", "", "mGameAdapter", "Lcom/android/launcher3/game/cmgame/CMGameAdapter;", "mGameListListener", "com/android/launcher3/game/cmgame/CMGameListActivity$mGameListListener$1", "Lcom/android/launcher3/game/cmgame/CMGameListActivity$mGameListListener$1;", "mItemClickListener", "com/android/launcher3/game/cmgame/CMGameListActivity$mItemClickListener$1", "Lcom/android/launcher3/game/cmgame/CMGameListActivity$mItemClickListener$1;", "mRvGameList", "Landroid/support/v7/widget/RecyclerView;", "getKaolaPageName", "", "getKoalaExtra", "Ljava/util/HashMap;", "getSubPageName", "initCMGameManger", "", "initGameList", "initToolbar", "onActivityResult", "requestCode", "resultCode", "data", "Landroid/content/Intent;", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "onDestroy", "onPause", "Example_Launcher_Android_Alpha_Release_PerCommit_exampleLauncherFormalVerRelease"})
public final class CMGameListActivity
  extends BaseActivity
{
  private RecyclerView mRvGameList;
  private CMGameAdapter mGameAdapter;
  private HashMap _$_findViewCache;
  private final int REQUEST_CODE_PLAY_GAME = 1001;
  private final CMGameManager.GameListListener mGameListListener = new CMGameManager.GameListListener()
  {
    @Override
    public void onListUpdated(@NotNull List<? extends GameInfo> gameList)
    {
      Intrinsics.checkParameterIsNotNull(gameList, "gameList");
      CMGameAdapter adapter = getGameAdapter(CMGameListActivity.this);
      if (adapter != null)
      {
        adapter.setGameList(gameList);
      }
    }
    
    @Override
    public void onError(@NotNull Throwable t)
    {
      Intrinsics.checkParameterIsNotNull(t, "t");
    }
  };
  private CMGameItemClickListener mItemClickListener = new CMGameItemClickListener()
  {
    @Override
    public void onGameClick(@Nullable GameInfo info, int position)
    {
      if (info != null)
      {
        String gameId = info.getGameId();
        String idText;
        if (gameId != null) {
          idText = gameId.toString();
        } else {
          idText = null;
        }
        boolean showOpenAd;
        if (idText != null) {
          GameOpenAdManager.INSTANCE.recordGamePlay(idText);
          showOpenAd = GameOpenAdManager.INSTANCE.shouldShowOpenAd(idText);
        } else {
          showOpenAd = false;
        }
        CMGameActivity.Companion companion = CMGameActivity.Companion;
        Context context = (Context)CMGameListActivity.this;
        String id = info.getGameId();
        Intrinsics.checkExpressionValueIsNotNull(id, "it.gameId");
        String name = info.getName();
        Intrinsics.checkExpressionValueIsNotNull(name, "it.name");
        String completeUrl = info.getGameObject().getCompleteUrl();
        String iconUrl = info.getIconUrl();
        Intrinsics.checkExpressionValueIsNotNull(iconUrl, "it.iconUrl");
        Intent intent = companion.newIntent(context, id, name, completeUrl, iconUrl, showOpenAd);
        intent.putExtra("start_from", getFromPageName(CMGameListActivity.this));
        startActivityForResult(intent, getRequestCode(CMGameListActivity.this));
        Context eventContext = (Context)CMGameListActivity.this;
        EventParams.EventParamsBuilder builder = new EventParams.EventParamsBuilder();
        builder.put("name", GameCenterHelper.GameCenterType.CHEETAH.getSource());
        builder.put("id", info.getGameId());
        builder.put("from", getFromPageName(CMGameListActivity.this));
        builder.put("position", String.valueOf(position));
        AnalyticsHelper.sendEvent(eventContext, "GameCenterActivity", "game", "click", builder);
      }
    }
    
    @Override
    public void onOfflineGameClick(@Nullable OfflineGame game, int position)
    {
      if (game != null)
      {
        Intent intent = new Intent();
        intent.setComponent(game.getComponentName());
        intent.putExtra("start_from", "GameCenterActivity");
        startActivity(intent);
        Context context = (Context)CMGameListActivity.this;
        EventParams.EventParamsBuilder builder = new EventParams.EventParamsBuilder();
        builder.put("id", game.getId());
        builder.put("from", getFromPageName(CMGameListActivity.this));
        builder.put("position", String.valueOf(position));
        AnalyticsHelper.sendEvent(context, "GameCenterActivity", "game", "click", builder);
      }
    }
  };
  
  
  @NotNull
  public static final CMGameAdapter getGameAdapter(CMGameListActivity activity)
  {
    CMGameAdapter adapter = activity.mGameAdapter;
    if (adapter == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mGameAdapter");
    }
    return adapter;
  }
  
  public static final void setGameAdapter(CMGameListActivity activity, @NotNull CMGameAdapter adapter)
  {
    activity.mGameAdapter = adapter;
  }
  
  public static final String getFromPageName(CMGameListActivity activity)
  {
    return activity.getStartFrom();
  }
  
  public static final int getRequestCode(CMGameListActivity activity)
  {
    return activity.REQUEST_CODE_PLAY_GAME;
  }
  
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_cm_game_list);
    this.initToolbar();
    this.initGameList();
    this.initCMGameManger();
  }
  
  @Override
  protected void onDestroy()
  {
    CMGameManager.INSTANCE.unregisterGameListener((CMGameManager.GameListListener)this.mGameListListener);
    CMGameManager.INSTANCE.saveAndReleaseGamePlayerNum();
    super.onDestroy();
  }
  
  @Override
  protected void onPause()
  {
    super.onPause();
    GameOpenAdManager.INSTANCE.save();
  }
  
  private final void initToolbar()
  {
    Toolbar toolbar = (Toolbar)this.findViewById(R.id.toolbar);
    if (toolbar != null) {
      this.setSupportActionBar(toolbar);
    }
    ActionBar actionBar = this.getSupportActionBar();
    if (actionBar != null)
    {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setDisplayShowHomeEnabled(true);
    }
  }
  
  private final void initGameList()
  {
    GridLayoutManager manager = new GridLayoutManager((Context)this, 3);
    View view = this.findViewById(R.id.rv_game_list);
    Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.rv_game_list)");
    this.mRvGameList = (RecyclerView)view;
    RecyclerView recyclerView = this.mRvGameList;
    if (recyclerView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mRvGameList");
    }
    recyclerView.setLayoutManager((RecyclerView.LayoutManager)manager);
    GameOpenAdManager.INSTANCE.init();
    GameOpenAdManager.INSTANCE.load();
    CMGameAdapter adapter = new CMGameAdapter();
    adapter.setOfflineGames(OfflineGameManager.INSTANCE.getOfflineGames());
    this.mGameAdapter = adapter;
    adapter = this.mGameAdapter;
    if (adapter == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mGameAdapter");
    }
    adapter.setOnItemClickListener((CMGameItemClickListener)this.mItemClickListener);
    recyclerView = this.mRvGameList;
    if (recyclerView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mRvGameList");
    }
    adapter = this.mGameAdapter;
    if (adapter == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mGameAdapter");
    }
    recyclerView.setAdapter(adapter);
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    if ((requestCode == this.REQUEST_CODE_PLAY_GAME) && (resultCode == -1) && (data != null))
    {
      String gameId = data.getStringExtra("id");
      // The game screen reports whether its open-game ad was shown
      if (data.getBooleanExtra("RESULT_DATA_KEY_OPEN_AD_SHOWED", false))
      {
        GameOpenAdManager manager = GameOpenAdManager.INSTANCE;
        Intrinsics.checkExpressionValueIsNotNull(gameId, "gameId");
        manager.recordOpenAdShown(gameId);
        GameOpenAdManager.INSTANCE.save();
      }
    }
  }
  
  private final void initCMGameManger()
  {
    CMGameManager.initUserInfo(null);
    CMGameManager.INSTANCE.initGamePlayerNum();
    CMGameManager.INSTANCE.registerGameListener((CMGameManager.GameListListener)this.mGameListListener);
    CMGameManager.INSTANCE.fetchAllGameListAsync();
  }
  
  @Override
  @Nullable
  protected HashMap<String, String> getKoalaExtra()
  {
    HashMap<String, String> extra = new HashMap<>();
    extra.put("name", GameCenterHelper.GameCenterType.CHEETAH.getSource());
    return extra;
  }
  
  public View findCachedView(int id)
  {
    if (this._$_findViewCache == null) {
      this._$_findViewCache = new HashMap();
    }
    View view = (View)this._$_findViewCache.get(id);
    if (view == null)
    {
      view = this.findViewById(id);
      this._$_findViewCache.put(id, view);
    }
    return view;
  }
  
  @Override
  @NotNull
  public String getPageName()
  {
    return "GameCenterActivity";
  }
  
  @Override
  @Nullable
  public String getSubPageName()
  {
    return null;
  }
  
  public void clearViewCache()
  {
    if (this._$_findViewCache != null) {
      this._$_findViewCache.clear();
    }
  }
}

/*
 * Shows last week's prediction ranking. onCreate attaches a listener to the predict/weekRank/rank
 * reference. onCreateView stacks a progress view, a header, a threshold info text and a
 * RecyclerView in the empty-state layout. onEvent rebinds one row when a RankItem reports a
 * change, and rebuilds the info text when AppState does. onDestroy removes the rank listener and
 * the AppState observer, and detaches the fragment from each item's sources and observers.
 */
package unnamed;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;

import java.util.ArrayList;

public class WeekRankFragment extends BaseFragment implements EventListener {

  public final String title = "[medal]上週排行榜";
  /**
   * A fixed reference, used both to add rankListener in onCreate and to remove it in onDestroy.
   */
  public final DataQuery rankSource =
      DatabaseManager.getInstance().getReference("predict/weekRank/rank");
  /**
   * Held in a field so onDestroy removes the same instance that onCreate added.
   */
  public final ValueListener rankListener =
      new ValueListener(this, (byte) 0x02);
  public View rootView;
  public RecyclerView recyclerView;
  public LinearLayout emptyLayout;
  public LinearLayout progressLayout;
  public MultiTypeAdapter adapter;
  public ArrayList items;
  public TextViewAutoFit infoView;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Registered once per fragment instance in onCreate, not on every view creation.
    rankSource.addListener(rankListener);
  }

  @Override
  public final View onCreateView(
          LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    /* 基礎佈局 WeekRankFragment->(Recyclerview,progressLayout) */

    // 填入空狀態佈局
    rootView = inflater.inflate(R.layout.empty_linearlayout, container, false);
    // Every later view is appended into this layout, so the order of the addView calls sets the
    // child order: progress view, header, info text, list.
    emptyLayout = rootView.findViewById(R.id.empty_linearLayout);
    emptyLayout.setLayoutParams(
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    emptyLayout.addView(
            View.inflate(getContext(), R.layout.progress_linearlayout, null),
            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    progressLayout = rootView.findViewById(R.id.progressLayout);

    // This registration makes onEvent receive AppState updates; onDestroy removes it again.
    AppState.INSTANCE.addObserver(this);
    // 加入標題
    HeaderBuilder builder = new HeaderBuilder(getContext());
    builder.text = IconUtils.transFormat(getContext(), title);
    builder.lightColor = getResources().getColor(R.color.colorLightGreen);
    builder.darkColor = getResources().getColor(R.color.colorDarkGreen);
    Header header = builder.build();
    // Header.view must be a TextViewAutoFit for this cast to succeed.
    emptyLayout.addView((TextViewAutoFit) header.view);

    // 訊息文字訊息
    if (infoView == null || infoView.getParent() != emptyLayout) {
      // One base dimension serves as both the left/right padding and the bottom padding.
      int paddingH = getResources().getDimensionPixelOffset(R.dimen.base);
      int paddingB = getResources().getDimensionPixelOffset(R.dimen.base);
      infoView = new TextViewAutoFit(getContext());
      infoView.setGravity(Gravity.CENTER);
      infoView.setTextColor(getResources().getColor(R.color.colorNormalBlue));
      infoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.base));
      infoView.setShadowLayer(2.0f, 2.0f, 2.0f, Color.GRAY);
      infoView.setPadding(paddingH, 0, paddingH, paddingB);
      LinearLayout.LayoutParams params =
              new LinearLayout.LayoutParams(
                      ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      infoView.setLayoutParams(params);
      emptyLayout.addView(infoView);
    }
    // Runs once infoView exists, so the current rankThreshold shows at once instead of only after
    // the next AppState event.
    updateInfoText();

    // 設定佈局配置
    recyclerView = new RecyclerView(getContext());
    recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    ((CustomItemAnimator) recyclerView.getItemAnimator()).supportsChangeAnimations = false;
    recyclerView.addItemDecoration(new DividerDecoration(getContext()));
    recyclerView.setVerticalFadingEdgeEnabled(true);

    // 設定Adapter
    if (adapter == null) adapter = new MultiTypeAdapter((byte) 12);

    // The adapter field is created only while null, so a reused fragment keeps its adapter across
    // view recreation.
    recyclerView.setAdapter(adapter);
    emptyLayout.addView(recyclerView);
    // Runs last because updateEmptyState does nothing until both progressLayout and recyclerView
    // are set.
    updateEmptyState();

    return rootView;
  }

  @Override
  public final void onDestroy() {
    // 標記 onDestroy 已被呼叫
    called = true;

    // 移除排行榜監聽
    if (rankSource != null && rankListener != null) rankSource.removeListener(rankListener);

    // 解除App狀態監聽
    AppState.INSTANCE.removeObserver(this);

    // 解除子View結構的監聽
    detachFromItems();
  }

  /**
   * For each RankItem, removes its predict-list and face listeners from their sources, where both
   * are non-null. It also takes this fragment out of the item's observer list, so that item stops
   * calling onEvent.
   */
  public final void detachFromItems() {
    for (int i = 0; items != null && i < items.size(); i++) {
      RankItem itemData = (RankItem) items.get(i);

      // 停止預測清單監聽
      DataSource predictListSource = itemData.predictListSource;
      PredictListListener predictListListener = itemData.predictListListener;
      if (predictListSource != null && predictListListener != null)
        predictListSource.removeListener(predictListListener);

      // 停止大頭貼監聽
      DataSource faceSource = itemData.faceSource;
      FaceListener faceListener = ((RankItem) items.get(i)).faceListener;
      if (faceSource != null && faceListener != null) faceSource.removeListener(faceListener);

      ArrayList observers = ((RankItem) items.get(i)).observers;
      if (observers != null) observers.remove(this);
    }
  }

  public final void updateEmptyState() {
    if (progressLayout == null || recyclerView == null) return;

    // An empty or null items list keeps the progress view visible; one or more items hide it with
    // GONE, so it takes no space.
    if (items == null || items.size() <= 0) progressLayout.setVisibility(View.VISIBLE);
    else progressLayout.setVisibility(View.GONE);
  }

  public final void updateInfoText() {
    if (infoView == null) return;

    // Embeds AppState's current rankThreshold; a threshold of 5 produces a sentence requiring 5
    // weekly prediction periods, followed by the fixed settlement-time line.
    String infoMessage =
        "每週預測期數需達"
            + AppState.INSTANCE.getSettings().rankThreshold
            + "期才有機會列入排行榜"
            + "\n結算時間為每週六晚上開獎後";
    infoView.setText(infoMessage);
  }

  /**
   * Matches exact classes, not instanceof, so subclasses of RankItem or AppState are ignored.
   */
  @Override
  public final void onEvent(Object eventData) {
    // 單一項目資料更新時重繪該列
    if (eventData.getClass().equals(RankItem.class)) {
      // Only an item still present in items, found by equals, has its row rebound, and only at
      // that index.
      if (items.indexOf(eventData) > -1) adapter.notifyItemChanged(items.indexOf(eventData));
    }

    // An AppState event may carry a changed rankThreshold, so the info text is rebuilt.
    if (eventData.getClass().equals(AppState.class)) {
      updateInfoText();
    }
  }
}

/*
 * Shows a fixed list of mission rows, each with a name, a status label and a claim button.
 * onCreateViewHolder builds the row views in code inside an inflated LinearLayout.
 * onBindViewHolder looks up the mission key by position in MissionManager.MISSION_NAMES and reads
 * the mission's state number from the profile's score data and its reward from RewardConfig. It
 * then chooses which of the label and the button to show. A viewType of 0 makes the adapter an
 * empty list that never creates holders.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;

import java.util.HashMap;
import java.util.Map;

public final class StatsListAdapter
extends RecyclerAdapter {

  /**
   * Selects the adapter's mode: 0 means no rows and no holders, and any other value means the
   * mission list.
   */
  public final byte viewType;

  public StatsListAdapter(final byte viewType) {
    super();
    this.viewType = viewType;
  }

  /*
   * RecycleView.Adapter specific implementation
   */

  @Override
  public final int getItemCount() {
    // Non-zero modes always report 8 rows whatever the length of MISSION_NAMES, so binding reads
    // MISSION_NAMES[0] to [7] and needs at least 8 entries there.
    switch (this.viewType) {
      case 0:
        return 0;
      default: {
        final String[] missionNames = MissionManager.MISSION_NAMES;
        return 8;
      }
    }
  }

  @Override
  public final HolderBase onCreateViewHolder(final ViewGroup parent, final int viewType) {
    switch (this.viewType) {
      case 0:
        // Null is returned only in mode 0. In that mode getItemCount is 0, so there is no row to
        // create.
        return null;
      default:
        return create_ViewHolder_missionStats(parent, viewType);
    }
  }

  @Override
  public final void onBindViewHolder(final HolderBase holder, final int position) {
    switch (this.viewType) {
      case 0:
        bindPlaceholder(holder, position);
        break;
      default:
        bind_ViewHolder_missionStats(holder, position);
    }
  }

  private final void bindPlaceholder(final HolderBase holder, final int position) {
  }

  /**
   * Fills a recycled MissionViewHolder. The holder may last have shown another mission, so every
   * status branch below sets the visibility of both the label and the button.
   */
  private final void bind_ViewHolder_missionStats(final HolderBase holder, final int position) {
    final MissionViewHolder viewHolder = (MissionViewHolder) holder;
    final Context context = viewHolder.context;

    // The position picks the mission key, and that one key drives the display-name lookup, the
    // score and reward maps and the click listener.
    final String missionNameKey = MissionManager.MISSION_NAMES[position];
    final String missionName = (String) MissionManager.MISSION_MESSAGES.get(missionNameKey);

    //
    // Get value for current row.
    //
    long onceReward = 0L;
    // The defaults, reward 0 and state 0, stand whenever a map has no entry for the key.
    int onceChance = 0;
    try {
      ScoreData scoreData = UserProfile.instance.scoreData;
      // Missing score data is replaced by a fresh ScoreData for this lookup only, and nothing is
      // stored back on the profile.
      Object chanceValue = ((HashMap) (scoreData == null ? new ScoreData((byte) 1) : scoreData).values).get(missionNameKey);

      ValueHolder rewardHolder = RewardConfig.instance.rewardTable;
      // A missing reward table is replaced locally by a holder around an empty map, so the lookup
      // yields null and the reward stays 0.
      if (rewardHolder == null) {
        rewardHolder = new ValueHolder((byte) 17);
        rewardHolder.value = new HashMap<>();
      }
      Map rewards = (HashMap) rewardHolder.value;
      Object rewardValue = (rewards == null ? new HashMap<>() : rewards).get(missionNameKey);
      if (chanceValue != null) {
        // A non-Integer value throws ClassCastException, which the catch absorbs, leaving the
        // state at 0.
        onceChance = (Integer) chanceValue;
      } else {
        onceChance = 0;
      }
      if (rewardValue != null) {
        // A non-Long value is caught the same way. The state read just before is kept and the
        // reward stays 0.
        onceReward = (Long) rewardValue;
      }
    } catch (Exception exception) {
      // keep whatever values were read before the failure
    }

    viewHolder.nameView.setText(IconUtils.transFormat(context, missionName));

    // The reward is padded to at least two characters, so 5 gives "領取  5 [coin]" and 120 gives "領取
    // 120 [coin]". 領取 reads "claim".
    final SpannableStringBuilder claim = IconUtils.transFormat(context,
      String.format("領取 %2d %s", onceReward, "[coin]"));
    viewHolder.claimButton.setText(claim);

    viewHolder.claimButton.setOnClickListener(new FeedClickListener(viewHolder, missionNameKey, (byte) 13));

    //
    // Handle statuses for the layouts
    //
    if (missionNameKey.equals("watchAds")) {
      switch (onceChance) {
        case 0:
        case 1:
          viewHolder.statusView.setVisibility(View.GONE);
          viewHolder.claimButton.setVisibility(View.VISIBLE);
          break;
        case 2:
          viewHolder.claimButton.setVisibility(View.GONE);
          viewHolder.statusView.setVisibility(View.VISIBLE);
          viewHolder.statusView.setTextColor(Color.BLUE);
          // 已完成 reads "completed" and is shown in blue for state 2.
          viewHolder.statusView.setText("已完成");
          break;
        default:
          viewHolder.statusView.setVisibility(View.GONE);
          // States outside 0 to 2 hide both views, leaving only the mission name visible.
          viewHolder.claimButton.setVisibility(View.GONE);
          break;
      }
    } else {
      switch (onceChance) {
        case 0:
          viewHolder.claimButton.setVisibility(View.GONE);
          viewHolder.statusView.setVisibility(View.VISIBLE);
          viewHolder.statusView.setTextColor(Color.RED);
          // 未完成 reads "not completed" and is shown in red when an ordinary mission has state 0.
          viewHolder.statusView.setText("未完成");
          break;
        case 1:
          viewHolder.statusView.setVisibility(View.GONE);
          viewHolder.claimButton.setVisibility(View.VISIBLE);
          break;
        case 2:
          viewHolder.statusView.setVisibility(View.VISIBLE);
          viewHolder.claimButton.setVisibility(View.GONE);
          viewHolder.statusView.setTextColor(Color.BLUE);
          viewHolder.statusView.setText("已完成");
          break;
        default:
          viewHolder.statusView.setVisibility(View.GONE);
          viewHolder.claimButton.setVisibility(View.GONE);
          break;
      }
    }
  }
  

  /**
   * Builds one row in code: the inflated container is set to full width and wrap-content height,
   * made horizontal and padded. It then receives a name view, a status label and a claim button.
   */
  private final MissionViewHolder create_ViewHolder_missionStats(final ViewGroup parent, final int viewType) {
    final Context parentContext = parent.getContext();
    final View view = View.inflate(parentContext, R.layout.empty_linearlayout, null);

    final MissionViewHolder viewHolder = new MissionViewHolder(view);

    final int colorDarkGray = view.getResources().getColor(R.color.colorDarkGray);
    final float fontSizeMedium = view.getResources().getDimension(R.dimen.medium);

    final int smallPaddingLeft_Right = view.getResources().getDimensionPixelOffset(R.dimen.large);
    final int smallPaddingTop_Bottom = view.getResources().getDimensionPixelOffset(R.dimen.base);
    final int margin = view.getResources().getDimensionPixelOffset(R.dimen.veryLittle);

    viewHolder.context = view.getContext();
    viewHolder.container = (LinearLayout) view.findViewById(R.id.empty_linearLayout);
    StringFormat.applyLayoutSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, viewHolder.container);
    viewHolder.container.setOrientation(LinearLayout.HORIZONTAL);
    viewHolder.container.setPadding(smallPaddingLeft_Right, smallPaddingTop_Bottom, smallPaddingLeft_Right, smallPaddingTop_Bottom);

    // Mission name
    viewHolder.nameView = new TextViewAutoFit(view.getContext());
    // Width 0 with weight 3 here and weight 1 on the label and the button splits the row's free
    // width 3:1:1.
    final LinearLayout.LayoutParams textView_missionName_LayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 3f);
    textView_missionName_LayoutParams.gravity = (android.view.Gravity.START | android.view.Gravity.CENTER_VERTICAL);
    viewHolder.nameView.setLayoutParams(textView_missionName_LayoutParams);

    viewHolder.nameView.setTextColor(colorDarkGray);
    viewHolder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeMedium);
    viewHolder.nameView.setTypeface(FontCache.get(view.getContext(), "consolas.ttf"));
    viewHolder.nameView.setShadowLayer(2f, 2f, 2f, Color.GRAY);

    // Mission status
    final int verySmallMargin_Top = view.getResources().getDimensionPixelOffset(R.dimen.veryLittle);
    final int veryBigPadding_TopBottom = view.getResources().getDimensionPixelOffset(R.dimen.verySmall);
    // Vertical padding is 90% of the verySmall dimension truncated to an int, for example 20 px
    // gives 18 px. The button uses the same formula.
    final int extendSizePadding = (int) ((veryBigPadding_TopBottom * 1f) * 0.9);

    viewHolder.statusView = new TextViewAutoFit(view.getContext());

    final LinearLayout.LayoutParams textView_missionState_LayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
    // The horizontal margins are half of veryLittle on each side, so the gap between the label and
    // the button totals one full veryLittle.
    textView_missionState_LayoutParams.setMargins(margin / 2, verySmallMargin_Top, margin / 2, verySmallMargin_Top);
    textView_missionState_LayoutParams.gravity = (android.view.Gravity.CENTER);

    viewHolder.statusView.setGravity(Gravity.CENTER);
    viewHolder.statusView.setLayoutParams(textView_missionState_LayoutParams);
    StringFormat.applyTextSize(view, R.dimen.small, viewHolder.statusView, 0);
    viewHolder.statusView.setTypeface(Typeface.DEFAULT_BOLD);
    viewHolder.statusView.setPadding(margin / 2, extendSizePadding, margin / 2, extendSizePadding);

    // Mission button
    final int missionClaimButton_Margin = view.getResources().getDimensionPixelOffset(R.dimen.veryLittle);
    final int buttonPadding = (int) ((view.getResources().getDimensionPixelOffset(R.dimen.verySmall) * 1f) * 0.9);

    viewHolder.claimButton = new TextViewAutoFit(view.getContext());
    viewHolder.claimButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.getResources().getDimension(R.dimen.small));

    final LinearLayout.LayoutParams missionClaimButton_LayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
    missionClaimButton_LayoutParams.setMargins(missionClaimButton_Margin / 2, missionClaimButton_Margin, missionClaimButton_Margin / 2, missionClaimButton_Margin);

    missionClaimButton_LayoutParams.gravity = (android.view.Gravity.CENTER);
    viewHolder.claimButton.setLayoutParams(missionClaimButton_LayoutParams);

    viewHolder.claimButton.setGravity(Gravity.CENTER);
    viewHolder.claimButton.setPadding(missionClaimButton_Margin / 2, buttonPadding, missionClaimButton_Margin / 2, buttonPadding);

    viewHolder.claimButton.setTextColor(Color.WHITE);
    viewHolder.claimButton.setShadowLayer(2f, 2f, 2f, Color.GRAY);

    ViewUtils.setButtonBackground(viewHolder.claimButton, BallDrawables.bg_button_dark_blue, BallDrawables.bg_button_click);

    // The button starts hidden, and binding shows it only for the states that allow a claim.
    viewHolder.claimButton.setVisibility(View.GONE);

    // The order of addView fixes the left-to-right order in the row: name, then status, then
    // button.
    viewHolder.container.addView(viewHolder.nameView);
    viewHolder.container.addView(viewHolder.statusView);
    viewHolder.container.addView(viewHolder.claimButton);

    return viewHolder;
  }
}

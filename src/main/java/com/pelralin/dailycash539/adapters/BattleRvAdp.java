/*
 * Renders a list of BattleItem entries as two-player number battle cards in a RecyclerView.
 * onBindViewHolder first checks the item's load state: an unconnected item is hidden and asked to
 * start loading, a loaded item is drawn by a fixed series of setters, and any other item stays
 * hidden. Each setter reads the item's match, draw and done flags and overwrites its own part of
 * the recycled ViewHolder_Battle. Several setters compare the current text first and call setText
 * only when it differs.
 */
package com.pelralin.dailycash539.adapters;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.dialogs.UserOption;
import com.pelralin.dailycash539.eventHandlers.BattleHandler;
import com.pelralin.dailycash539.firebaseClass.BattleItem;
import com.pelralin.dailycash539.fitClass.AvatarUtil;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.fitClass.NoFastClickUtils;
import com.pelralin.dailycash539.singletonClass.Parameter;
import com.pelralin.dailycash539.singletonClass.UserProfile;
import com.pelralin.dailycash539.viewHolder.ViewHolder_Battle;

import java.util.List;
import java.util.Map;

public class BattleRvAdp extends RecyclerView.Adapter<ViewHolder_Battle> {
    /**
     * Held as passed in and read by position on every bind; getItemCount treats null as an empty
     * list.
     */
    private List<BattleItem> battleItems; // 對戰資料

    public BattleRvAdp(List<BattleItem> battleItems) {
        this.battleItems = battleItems;
    }

    /**
     * 設定對戰者1和對戰者2的資訊。 */
    private void setUserData(ViewHolder_Battle holder, BattleItem battleItem) {
        // User 0 is always filled in, but user 1 only when isMatch is true. When there is no
        // match, the user 1 views keep whatever a recycled holder last showed. setJoinButton hides
        // layout_1 in every non-match case, so those stale values stay out of sight.
        String user0_uid = battleItem.getUser0_uid();
        String user0_name = battleItem.getUser0_name();
        long user0_avatar = battleItem.getUser0_avatar();
        holder.userName_0.setText(user0_name); // 設定使用者名稱
        AvatarUtil.setCircleAvatar(user0_uid,user0_avatar,holder.userAvatar_0);
        /* 使用者顯示對話方塊。 */
        holder.userLayout_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when NoFastClickUtils reports a fast click, so repeated taps do
                // not open stacked dialogs.
                if (NoFastClickUtils.isFastClick())
                    return;
                /* 移除動畫，防止錯誤。 */
                if (holder.getAdapterPosition() == -1)
                    return;
                // Opens the UserOption dialog for user 0's uid with every menu entry added.
                UserOption.Builder builder =
                        new UserOption.Builder(holder.context, battleItem.getUser0_uid());
                builder.addAllMenu().show();
            }
        });
        if (battleItem.isMatch()) { // 是否有第2個使用者參加
            String user1_uid = battleItem.getUser1_uid();
            String user1_name = battleItem.getUser1_name();
            long user1_avatar = battleItem.getUser1_avatar();
            holder.userName_1.setText(user1_name); // 設定使用者名稱
            AvatarUtil.setCircleAvatar(user1_uid,user1_avatar,holder.userAvatar_1); // 設定使用者頭貼
            /* 使用者顯示對話方塊。 */
            holder.userLayout_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NoFastClickUtils.isFastClick())
                        return;
                    /* 移除動畫，防止錯誤。 */
                    if (holder.getAdapterPosition() == -1)
                        return;
                    UserOption.Builder builder =
                            new UserOption.Builder(holder.context, battleItem.getUser1_uid());
                    builder.addAllMenu().show();
                }
            });
        }
    }

    /**
     * 設定球號碼。 */
    private void setBallNum(ViewHolder_Battle battle, BattleItem item) {
        // Expects getNumKey to hold at least five entries, one per ball view. When user 0 has no
        // numbers, all five labels are cleared so a recycled holder shows no old numbers.
        if (item.getUser0_numbers()!=null) {
            List<String> u0NumKeyList = item.getUser0_numbers().getNumKey();
            for (int i = 0; i < 5; i++) {
                if (!battle.ballGroup_0.ballNum[i].getText().equals(u0NumKeyList.get(i)))
                    battle.ballGroup_0.ballNum[i].setText(u0NumKeyList.get(i));
            }
        } else {
            for (int i = 0; i < 5; i++)
                battle.ballGroup_0.ballNum[i].setText("");
        }
        // User 1's balls are only touched for a matched battle. Otherwise they keep old text, but
        // that layout is hidden.
        if (item.isMatch()) {
            if (item.getUser1_numbers()!=null){
                List<String> u1NumKeyList = item.getUser1_numbers().getNumKey();
                for (int i=0;i<5;i++){
                    if (!battle.ballGroup_1.ballNum[i].getText().equals(u1NumKeyList.get(i)))
                        battle.ballGroup_1.ballNum[i].setText(u1NumKeyList.get(i));
                }
            } else {
                for (int i = 0; i < 5; i++)
                    battle.ballGroup_1.ballNum[i].setText("");
            }
        }
    }

    /**
     * 設定球顏色，可分辨中獎球與未中獎球。
     */
    private void setBallColor(ViewHolder_Battle battle,BattleItem item) {
        // For each ball, done takes precedence over draw. For example, with isDone true and
        // getNumWin().get(2) true, ball 2 gets ball_base and a false entry gets ball_gray. With
        // done false and draw true, all five get ball_blue_yellow; otherwise they get ball_blue.
        boolean isDraw = item.isDraw(); // 抽獎中？
        boolean isDone = item.isDone(); // 已經結束？
        /* 使用者0設定球顏色。 */
        for (int i=0;i<5;i++) {
            if (isDone) { // 中獎設為黃球，未中獎設為灰球。
                boolean u0NumIsWin = item.getUser0_numbers().getNumWin().get(i);
                battle.ballGroup_0.ballImg[i].setImageResource(u0NumIsWin ? R.drawable.ball_base : R.drawable.ball_gray);
            }else {
                if (isDraw) // 是否抽獎中，抽獎中設為半(藍/黃)球，未抽獎設為藍球。
                    battle.ballGroup_0.ballImg[i].setImageResource(R.drawable.ball_blue_yellow);
                else // 未抽獎設為藍球。
                    battle.ballGroup_0.ballImg[i].setImageResource(R.drawable.ball_blue);
            }
        }
        if (item.isMatch()) {
            /* 使用者1設定球顏色。 */
            for (int i=0;i<5;i++) {
                if (isDone) { // 中獎設為黃球，未中獎設為灰球。
                    boolean u1NumIsWin = item.getUser1_numbers().getNumWin().get(i);
                    battle.ballGroup_1.ballImg[i].setImageResource(u1NumIsWin ? R.drawable.ball_base : R.drawable.ball_gray);
                }else {
                    if (isDraw) // 是否抽獎中，抽獎中設為半(藍/黃)球，未抽獎設為藍球。
                        battle.ballGroup_1.ballImg[i].setImageResource(R.drawable.ball_blue_yellow);
                    else // 未抽獎設為藍球。
                        battle.ballGroup_1.ballImg[i].setImageResource(R.drawable.ball_blue);
                }}
        }
    }

    /**
     * 設定獎金。 */
    @SuppressLint("SetTextI18n")
    private void setStakes(ViewHolder_Battle battle,BattleItem item) {
        /* 查詢獎勵金額。 */
        Parameter instance = Parameter.get();
        // The reward table is keyed by the item's stakes string. A key missing from the map gives
        // null, which is shown as 0, so the text passed to IconUtils.transFormat becomes
        // "[coin]0[coin]".
        Map<String, Long> stakes = instance.getBattle().getReward();
        Long reward = stakes.get(item.getStakes()); // 取得獎勵的金額，查無時為0
        SpannableStringBuilder spannableStringBuilder =
                IconUtils.transFormat(battle.context,String.format("%s%d%s","[coin]",reward == null ? 0L : reward,"[coin]"));
        if (!battle.stakes.getText().equals(spannableStringBuilder))
            battle.stakes.setText(spannableStringBuilder);
    }

    /**
     * 設定所屬時間。 */
    @SuppressLint("SetTextI18n")
    private void setPeriod(ViewHolder_Battle battle,BattleItem item) {
        /* 日期顯示。 */
        String period;
        // Done is checked before draw, so an item with both flags shows the plain period in blue.
        // The 核對中 prefix and magenta appear only while the item is drawing and not yet done.
        if (item.isDone()){
            /* 色彩修正。 */
            battle.period.setTextColor(battle.context.getResources().getColor(R.color.colorNormalBlue));
            period = item.getFormatPeriod();
        }
        else if (item.isDraw()){
            /* 色彩修正。 */
            battle.period.setTextColor(Color.MAGENTA);
            period = "核對中\n"+item.getFormatPeriod();
        }
        else {
            /* 色彩修正。 */
            battle.period.setTextColor(battle.context.getResources().getColor(R.color.colorDarkYellow));
            period = item.getFormatPeriod();
        }
        // The text is compared first so an unchanged period is not set again on every rebind.
        if (!battle.period.getText().equals(period))
            battle.period.setText(period);
    }



    /**
     * 設定勝負標記。 */
    @SuppressLint("SetTextI18n")
    private void setWinMark(ViewHolder_Battle battle,BattleItem item){
        // Marks show only for a matched, finished battle whose winner is 0 or more. Winner 0, 1
        // and 2 map to user 0 wins, user 1 wins and a tie. For example, winner 1 gives user 0 "敗"
        // in red and user 1 "勝" in winColor. Any value above 2 matches no case and leaves both
        // marks empty, with their colors unchanged.
        if (item.isMatch() && item.isDone() && item.getWinner()>-1) {
            battle.winMark_0.setVisibility(View.VISIBLE);
            battle.winMark_1.setVisibility(View.VISIBLE);
            /* 定義 ViewHolder 的 winmark_0 & winmark_1 可能值。 */
            String win_0 = "";
            String win_1 = "";
            /* 取得勝負結果 0:0號贏 1:1號贏 2:平手。 */
            switch (item.getWinner()) {
                case 0: // 0號勝利。
                    win_0 = "勝";
                    win_1 = "敗";
                    /* 色彩修正。 */
                    battle.winMark_0.setTextColor(battle.winColor);
                    battle.winMark_1.setTextColor(Color.RED);
                    break;
                case 1: // 1號勝利。
                    win_0 = "敗";
                    win_1 = "勝";
                    /* 色彩修正。 */
                    battle.winMark_0.setTextColor(Color.RED);
                    battle.winMark_1.setTextColor(battle.winColor);
                    break;
                case 2: // 兩者平手。
                    win_0 = win_1 = "和";
                    /* 色彩修正。 */
                    battle.winMark_0.setTextColor(Color.GRAY);
                    battle.winMark_1.setTextColor(Color.GRAY);
                    break;
            }
            if (!battle.winMark_0.getText().equals(win_0)) // 勝負標誌不同時，設上。
                battle.winMark_0.setText(win_0);
            if (!battle.winMark_1.getText().equals(win_1)) // 勝負標誌不同時，設上。
                battle.winMark_1.setText(win_1);
        }
        else {
            // INVISIBLE rather than GONE keeps the marks' space in the layout.
            battle.winMark_0.setVisibility(View.INVISIBLE);
            battle.winMark_1.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 設定加入決鬥按鈕。 */
    private void setJoinButton(ViewHolder_Battle holder,BattleItem battleItem){
        // The branches are checked in order: own open battle, matched, drawing, then joinable.
        // Only the last one attaches a listener. The first three clear it, so a recycled holder
        // cannot keep a join action from an earlier item. getUser0_uid must be non-null here,
        // because equals is called on it.
        if (!battleItem.isMatch()&&battleItem.getUser0_uid().equals(UserProfile.get().getUid())) { // 自己開的挑戰，尚無人加入。
            holder.layout_1.setVisibility(View.INVISIBLE);
            holder.joinBattleLayout.setVisibility(View.GONE);
            /* 無功能。 */
            holder.battleButton.setOnClickListener(null);
        }
        else if (battleItem.isMatch()){ // 該挑戰已有人加入。
            holder.layout_1.setVisibility(View.VISIBLE);
            holder.joinBattleLayout.setVisibility(View.GONE);
            /* 無功能。 */
            holder.battleButton.setOnClickListener(null);
        }else if (battleItem.isDraw()){ // 已經抽獎
            holder.layout_1.setVisibility(View.INVISIBLE);
            holder.joinBattleLayout.setVisibility(View.GONE);
            /* 無功能。 */
            holder.battleButton.setOnClickListener(null);
        }else {
            // Joinable case: the second player's layout is removed and the join prompt takes its
            // place.
            holder.layout_1.setVisibility(View.GONE);
            holder.joinBattleLayout.setVisibility(View.VISIBLE);
            holder.battleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NoFastClickUtils.isFastClick())
                        return;
                    /* 移除動畫，防止錯誤。 */
                    if (holder.getAdapterPosition() == -1)
                        return;
                    /* 可加入挑戰。 */
                    BattleHandler battleHandler = new BattleHandler(holder.context);
                    // Joins with the item captured at bind time, not one looked up again by
                    // position.
                    battleHandler.joinBattle(battleItem);
                }
            });
        }
    }

    /**
     * 設定背景圖(勝, 敗, 平手)。 */
    private void setBackground(ViewHolder_Battle battle, BattleItem item) {
        // A battle that is drawing but not done gets the fight background. Done with winner 0, 1
        // or 2 picks the matching image. Every other case, including done with any other winner
        // value, falls back to bg_battle_normal.
        int bgSrc;
        boolean isDone = item.isDone();
        if (item.isDraw()&&!isDone)
            bgSrc = R.drawable.bg_battle_fight; // 對抗圖
        else if (isDone&&item.getWinner()==0)
            bgSrc = R.drawable.bg_battle_win0; // 勝利者0
        else if (isDone&&item.getWinner()==1)
            bgSrc = R.drawable.bg_battle_win1; // 勝利者1
        else if (isDone&&item.getWinner()==2)
            bgSrc = R.drawable.bg_battle_tie; // 平手
        else
            bgSrc = R.drawable.bg_battle_normal;
        battle.rootLayout.setBackgroundResource(bgSrc);
    }

    /**
     * 設定對戰圖示，結束後改為灰色。 */
    private void setBattleImg(ViewHolder_Battle battle,BattleItem item) {
        // Only the done flag matters; the icon turns gray once the battle is finished.
        int drawableId = item.isDone() ? R.drawable.ic_539_battle_gray : R.drawable.ic_539_battle;
        battle.battleImg.setImageResource(drawableId);
    }

    @NonNull
    @Override
    public ViewHolder_Battle onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // The card is inflated with no parent, so layout_ attributes on the layout's root are not
        // resolved against the RecyclerView.
        View v = View.inflate(parent.getContext(),R.layout.empty_cardview,null);
        return new ViewHolder_Battle(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder_Battle holder, int position) {
        // While the item is not connected, the card stays invisible and startGetData is called on
        // each such bind. The card is drawn only on a bind where the item reports both isConnected
        // and isGetDataSuccessful.
        final BattleItem battleItem = battleItems.get(position);
        if (!battleItem.isConnected()){
            holder.itemView.setVisibility(View.INVISIBLE);
            battleItem.startGetData();
        }
        else if (battleItem.isGetDataSuccessful()){
            holder.itemView.setVisibility(View.VISIBLE);
            setUserData(holder,battleItem);
            setBallNum(holder,battleItem);
            setStakes(holder,battleItem);
            setPeriod(holder,battleItem);
            setWinMark(holder,battleItem);
            setBallColor(holder,battleItem);
            setJoinButton(holder,battleItem);
            setBackground(holder,battleItem);
            setBattleImg(holder,battleItem);
        }else {
            // Connected items whose data did not load successfully stay hidden rather than showing
            // a partial card.
            holder.itemView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return battleItems==null ? 0 : battleItems.size();
    }
}

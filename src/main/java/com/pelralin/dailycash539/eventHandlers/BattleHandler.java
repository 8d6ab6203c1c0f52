/*
 * Drives the two PK dialogs: starting a new battle, or joining someone else's by picking five
 * numbers against theirs. createBattle and joinBattle each build a selection dialog whose number
 * grid edits battleNumList. Its confirm button calls confirmDialog, which checks the picks,
 * computes cost and reward from the stake lists, and shows a second dialog. Accepting that dialog
 * writes a create or join record to Firebase Realtime Database under event/battleEvent. Stake data
 * comes from the Parameter singleton, which this object observes from construction until the
 * selection dialog is dismissed. The last picked numbers survive in a static list, so a new
 * handler starts with them.
 */
package com.pelralin.dailycash539.eventHandlers;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.pelralin.dailycash539.Prompt;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.adapters.BallListRvAdp;
import com.pelralin.dailycash539.dialogs.BaseDialog;
import com.pelralin.dailycash539.dialogs.ProgressDialog;
import com.pelralin.dailycash539.firebaseClass.BattleItem;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.fitClass.NumberListUtil;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;
import com.pelralin.dailycash539.interfaces.Observer;
import com.pelralin.dailycash539.singletonClass.Parameter;
import com.pelralin.dailycash539.singletonClass.UserProfile;
import com.pelralin.dailycash539.toast.BaseToast;
import com.pelralin.dailycash539.viewHolder.ViewHolder_NumberBall;
import com.pelralin.dailycash539.viewHolder.ViewHolder_RadioButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BattleHandler implements Observer {

    /**
     * Picks carried across handler instances. Each constructor copies it, and each dismiss stores
     * the live battleNumList here by reference.
     */
    private static List<Integer> saveBattleNumList = new ArrayList<>();

    private Context context;
    /**
     * Mode flag: 0 while creating a battle, 1 while joining one; confirmDialog and its confirm
     * button branch on it.
     */
    private int type;
    /**
     * Joining fails when more than this many of the player's numbers also appear in the target's
     * numbers.
     */
    private final int sameLimit = 2;
    /**
     * Exact count of numbers a player must pick. It also caps selection in the number grid and
     * sets the column count of the target grid.
     */
    private final int countLimit = 5;
    private final String createInfoMsg = "請選擇PK等級與號碼";
    private final String joinInfoMsg = "PK對象的號碼";
    private final String createTitle = String.format("%s 發起PK %s", "[battle]", "[battle]");
    private final String joinTitle = String.format("%s 加入PK %s", "[battle]", "[battle]");
    private final long progressDelayTime = 2500;

    /**
     * Sorted ball numbers (1-based) the player has picked. It starts as a copy of the static
     * picks, so edits only reach the static list after a dismiss.
     */
    private List<Integer> battleNumList = new ArrayList<>(saveBattleNumList);
    /**
     * Opponent's numbers as strings, read with Integer.valueOf, so "05" compares equal to the pick
     * 5.
     */
    private List<String> battleTargetNumbers;
    /**
     * Index into stakesKeys, stakesValues and priceValues; -1 means no stake chosen yet.
     */
    private int selectedStakes = -1;
    private BaseDialog selectDialog;
    private CharSequence confirmMsg;
    /**
     * Stake maps from Parameter, keyed by stake name; price holds the cost, reward the payout.
     */
    private Map<String, Long> price, reward;
    private List<String> stakesKeys;
    private List<Long> stakesValues, priceValues;
    private long pkPrice, pkReward;
    private String joinKey;
    /**
     * Multiplier for cost and reward when creating. It is reset to 1 on each confirm, and only
     * values above 1 are sent to the server.
     */
    private int createBattleTimes = 1;
    private final int stakesSpanCount = 5;
    private final int battleTimesCount = 5;

    private RecyclerView battleTargetRv, numListRv, stakesRv;
    private BallListRvAdp ballListRvAdp;
    private RecyclerView.Adapter stakesRvAdp;
    private BallListRvAdp battleTargetRvAdp;
    private ProgressDialog progressDialog;

    /**
     * Loads the stake lists before registering, so an update arriving early always finds them
     * filled.
     */
    public BattleHandler(Context context) {
        this.context = context;
        initStakes();
        Parameter.get().registerObserver(this);
    }

    /**
     * Empties the list the static field points at. After a dismiss, that is the same object the
     * last handler used as battleNumList.
     */
    public static void clearSaveData() {
        if (saveBattleNumList != null) {
            saveBattleNumList.clear();
        }
    }

    /**
     * Turns the maps into lists so one index can select a stake. The key, reward and price at that
     * index are read together, so their positions are taken to line up.
     */
    private void initStakes() {
        reward = Parameter.get().getBattle().getReward();
        price = Parameter.get().getBattle().getPrice();
        stakesValues = new ArrayList<>(reward.values());
        stakesKeys = new ArrayList<>(reward.keySet());
        priceValues = new ArrayList<>(price.values());
    }

    /**
     * The create dialog shows a stake selector above the number grid. Its confirm button checks
     * the input first instead of closing the dialog.
     */
    public void createBattle() {
        type = 0;

        initNumberListRv();

        // The dialog is built before the title, message and dismiss helpers run, because each of
        // them returns early while selectDialog is null.
        selectDialog = new BaseDialog.Builder(context)
                .setNegativeButton("取消")
                .setPositiveButton("發起PK", new BaseDialog.OnClickListener() {
                    @Override
                    public void onClick(final BaseDialog dialog, View v) {
                        confirmDialog();
                    }
                })
                .build();

        setBattleTitle(createTitle);
        setBattleMessage(createInfoMsg);
        setStakesType();
        setDismissListener();
        selectDialog.addView(stakesRv);
        selectDialog.addView(numListRv);
        selectDialog.show();
    }

    /**
     * Joining fixes the stake to the target battle's stake. If that name is missing from
     * stakesKeys, indexOf gives -1, and confirmDialog then refuses to go on.
     */
    public void joinBattle(BattleItem bItem) {
        type = 1;
        joinKey = bItem.getKey();
        selectedStakes = stakesKeys.indexOf(bItem.getStakes());
        battleTargetNumbers = bItem.getUser0_numbers().getNumKey();

        initNumberListRv();
        // The target grid is built after the number grid exists. A tap in the number grid
        // refreshes it, so target balls the player has also picked turn pink.
        initBattleTargetRv();

        selectDialog = new BaseDialog.Builder(context)
                .setNegativeButton("取消")
                .setPositiveButton("加入PK", new BaseDialog.OnClickListener() {
                    @Override
                    public void onClick(final BaseDialog dialog, View v) {
                        confirmDialog();
                    }
                })
                .build();

        setBattleTitle(joinTitle);
        setBattleMessage(joinInfoMsg);
        setDismissListener();
        // No stake selector here: the stake always comes from the joined battle.
        selectDialog.addView(battleTargetRv);
        selectDialog.addView(numListRv);
        selectDialog.show();
    }

    /**
     * Checks run in order: number count, then stake, then (when joining) overlap. Each failure
     * shows a toast and leaves the selection dialog open.
     */
    private void confirmDialog() {
        // Only a selection of exactly countLimit (5) numbers passes.
        if (battleNumList == null || (battleNumList.size() < countLimit || battleNumList.size() > countLimit)) {
            String str = String.format("至少要選擇%d個號碼", countLimit);
            BaseToast.build(context, str).show(700);
            return;
        }
        if (selectedStakes <= -1) {
            // stakesRv exists only once the create dialog has been built; its background is tinted
            // to point at the missing choice.
            if (stakesRv != null) {
                stakesRv.setBackgroundColor(context.getResources().getColor(R.color.colorPalePink));
            }
            BaseToast.build(context, "請選擇PK等級").show(700);
            return;
        }

        // Overlap check for joining. Example: target 01 05 12 20 33 against picks 5 12 20 28 39
        // gives same_count 3, which is over sameLimit 2, so the join is refused.
        if (type == 1) {
            int same_count = 0;
            for (int i = 0; i < battleTargetNumbers.size(); ++i) {
                int num = Integer.valueOf(battleTargetNumbers.get(i));
                if (battleNumList.contains(num)) {
                    ++same_count;
                }
            }

            if (same_count > sameLimit) {
                BaseToast.build(context, "相同的號碼不能超過2個").show(700);
                return;
            }
        }
        // Each new confirm dialog starts at one battle, so cost and reward match the times
        // selector's initial checked item.
        createBattleTimes = 1;
        setConfirmData();

        SpannableStringBuilder ssb_title = IconUtils.transFormat(context, String.format("%s 進行PK", "[battle]"));
        final BaseDialog confirm = new BaseDialog.Builder(context)
                .setTitle(ssb_title)
                .setMessage(confirmMsg)
                .setNegativeButton("取消")
                .setPositiveButton("確定", new BaseDialog.OnClickListener() {
                    @Override
                    public void onClick(final BaseDialog dialog, View v) {
                        dialog.dismiss();
                        selectDialog.dismiss();
                        // Compares against pkPrice, which already includes the times multiplier
                        // chosen in this dialog.
                        if (UserProfile.get().getCoin() < pkPrice) {
                            Prompt.coinPrompt(context);
                            return;
                        }
                        switch (type) {
                            case 0:
                                pushCreateBattleEvent();
                                break;
                            case 1:
                                pushJoinBattleEvent();
                                break;
                        }
                    }
                }) .build();

        // Only creators may repeat a battle; the times selector is inserted at the top of the
        // confirm dialog.
        if (type == 0) {
            setBattleTimesSelect(confirm);
        }

        String str_bluePay = String.format("未配對或和局時\n藍鑽將會退回至%s禮物盒", "[gift_box]");
        SpannableStringBuilder ssb_bluePay = IconUtils.transFormat(context, str_bluePay);
        // Adds an extra message block for the refund note. Its first child is cast to
        // TextViewAutoFit, so buildMessage must keep that layout.
        ScrollView sv = confirm.buildMessage();
        TextViewAutoFit tv_bluePay = (TextViewAutoFit) sv.getChildAt(0);
        tv_bluePay.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.base));
        confirm.addView(sv);
        tv_bluePay.setText(ssb_bluePay);
        confirm.show();
    }

    /**
     * Cost uses the absolute price, so a price stored as a negative number still gives a positive
     * charge. Example: price -100, reward 180 and 3 times give pkPrice 300 and pkReward 540.
     */
    private void setConfirmData() {
        pkPrice = Math.abs(priceValues.get(selectedStakes)) * createBattleTimes;
        pkReward = stakesValues.get(selectedStakes) * createBattleTimes;
        String str_coin_use = String.format("需支付%s藍鑽%d個\nPK勝利獎勵%s藍鑽%d個",
                "[coin]", pkPrice,
                "[coin]", pkReward);
        confirmMsg = IconUtils.transFormat(context, str_coin_use);
    }

    /**
     * One radio item per count from 1 to battleTimesCount. Choosing one recalculates cost and
     * reward and rewrites the confirm message in place.
     */
    private void setBattleTimesSelect(final BaseDialog confirm) {

        RecyclerView.Adapter adapter = new RecyclerView.Adapter<ViewHolder_RadioButton>() {
            @Override
            public ViewHolder_RadioButton onCreateViewHolder(ViewGroup parent, int viewType) {
                View root = View.inflate(parent.getContext(), R.layout.empty_linearlayout, null);
                ViewHolder_RadioButton vh = new ViewHolder_RadioButton(root);
                vh.rootLayout.setOrientation(LinearLayout.VERTICAL);
                return vh;
            }

            @Override
            public void onBindViewHolder(final ViewHolder_RadioButton holder, final int position) {
                // Position 0 stands for 1 battle, so positions 0 to 4 map to 1 to 5 times.
                final int times = position + 1;
                String str = String.format("%d次", times);
                holder.text.setText(IconUtils.transFormat(holder.context, str));
                holder.button.setChecked(createBattleTimes == times);
                holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        createBattleTimes = times;
                        // Notifying every item makes each one rebind, and onBindViewHolder then
                        // checks only the item whose times equals createBattleTimes.
                        for (int i = 0; i < getItemCount(); ++i) {
                            holder.button.setChecked(createBattleTimes == i);
                            notifyItemChanged(i);
                        }
                        setConfirmData();
                        confirm.setMessage(confirmMsg);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return battleTimesCount;
            }
        };

        Resources res = context.getResources();
        int vs_y = res.getDimensionPixelOffset(R.dimen.verySmall);
        int padding = (int) (res.getDimensionPixelOffset(R.dimen.base) * 1.18f );
        RecyclerView rv_battleTimesSelect = new RecyclerView(context);
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lParams.setMargins(padding, vs_y, padding, 0);
        rv_battleTimesSelect.setLayoutParams(lParams);
        rv_battleTimesSelect.setLayoutManager(new GridLayoutManager(context, battleTimesCount));
        rv_battleTimesSelect.setOverScrollMode(View.OVER_SCROLL_NEVER);
        ((SimpleItemAnimator) rv_battleTimesSelect.getItemAnimator()).setSupportsChangeAnimations(false);
        rv_battleTimesSelect.setAdapter(adapter);

        confirm.addView(rv_battleTimesSelect, 0);
    }

    private void setBattleTitle(String tag) {
        if (selectDialog == null) { return; }
        SpannableStringBuilder ssb = IconUtils.transFormat(context, tag);
        selectDialog.setTitle(ssb);
        selectDialog.setTitleGravity(Gravity.CENTER);
    }

    private void setBattleMessage(String message) {
        if (selectDialog == null) { return; }
        selectDialog.getMessageText().setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.base));
        selectDialog.getMessageText().setGravity(Gravity.CENTER);
        // The cast needs the message text's parent to be a FrameLayout; widening it to
        // MATCH_PARENT lets centre gravity centre the text in the dialog.
        FrameLayout.LayoutParams flParams = (FrameLayout.LayoutParams) selectDialog.getMessageText().getLayoutParams();
        flParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        selectDialog.getMessageText().setLayoutParams(flParams);
        selectDialog.setMessage(message);
    }

    private void setDismissListener() {
        if (selectDialog == null) { return; }

        // Dismissal covers cancel, confirm and back alike, so observation always ends here. The
        // picks are stored by reference for the next handler.
        selectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Parameter.get().unRegisterObserver(BattleHandler.this);
                saveBattleNumList = battleNumList;
            }
        });
    }

    private void initBattleTargetRv() {
        Resources res = context.getResources();
        int vs = res.getDimensionPixelOffset(R.dimen.veryLittle);
        int padding = (int) (res.getDimensionPixelOffset(R.dimen.veryLarge) * 1.8);
        battleTargetRv = new RecyclerView(context);
        battleTargetRv.setPadding(padding, 0, padding, vs);
        battleTargetRv.setLayoutManager(new GridLayoutManager(context, countLimit));
        battleTargetRv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        battleTargetRv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Shows the target's numbers as balls: pink when the player picked the same number, blue
        // otherwise. It is refreshed on every tap in the number grid.
        battleTargetRvAdp = new BallListRvAdp(countLimit) {
            @Override
            public void onBindViewHolder(ViewHolder_NumberBall holder, int position) {
                String num = battleTargetNumbers.get(holder.getAdapterPosition());
                holder.ballNum.setText(num);
                if (battleNumList.contains(Integer.valueOf(num))) {
                    holder.ballImg.setImageResource(R.drawable.ball_pink);
                } else {
                    holder.ballImg.setImageResource(R.drawable.ball_blue);
                }
            }
        };
        battleTargetRv.setAdapter(battleTargetRvAdp);
    }

    private void initNumberListRv() {
        Resources res = context.getResources();
        int padding = res.getDimensionPixelOffset(R.dimen.little);
        int space = res.getDimensionPixelOffset(R.dimen.large);
        numListRv = new NumberListUtil.Builder(context)
                .initRv(true)
                .setSpace(padding, space)
                .build()
                .getNumListRv();
        // The adapter's own click handling runs first. The grid's position then toggles the pick
        // in battleNumList, and the target grid repaints to show overlaps.
        ballListRvAdp = new BallListRvAdp() {
            @Override
            public void onClick(ViewHolder_NumberBall holder) {
                super.onClick(holder);
                notifySelectedNumList(holder.getAdapterPosition());
                if (battleTargetRvAdp != null) {
                    battleTargetRvAdp.notifyDataSetChanged();
                }
            }
        };
        // The adapter gets a copy of the picks, so it tracks selection on its own list while
        // battleNumList is changed only through notifySelectedNumList.
        ballListRvAdp.setSelectLimit(countLimit);
        ballListRvAdp.setSelectedNumList(new ArrayList<>(battleNumList));
        numListRv.setAdapter(ballListRvAdp);
    }

    /**
     * Toggles ball number position + 1. Example: picks [3, 7, 9], tap position 4 → 5 is absent and
     * there is room, so the list becomes [3, 5, 7, 9].
     */
    private void notifySelectedNumList(int position) {
        int e = position + 1;
        // The index is looked up first because remove with an int argument removes by position,
        // not by value.
        int index = battleNumList.indexOf(e);
        if (index != -1) {
            battleNumList.remove(index);
        } else if (battleNumList.size() + 1 > countLimit) {
            setSelectedSizeLimitMessage();
        } else {
            battleNumList.add(e);
            Collections.sort(battleNumList);
        }
    }

    private void setSelectedSizeLimitMessage() {
        BaseToast.build(context, "不能選超過 5 個號碼").show(500);
    }

    /**
     * One radio item per reward value, labelled with the coin icon. Tapping sets selectedStakes to
     * that position and rebinds all items so only it stays checked.
     */
    private void setStakesType() {
        stakesRvAdp = new RecyclerView.Adapter<ViewHolder_RadioButton>() {
            @Override
            public ViewHolder_RadioButton onCreateViewHolder(ViewGroup parent, int viewType) {
                View root = View.inflate(parent.getContext(), R.layout.empty_linearlayout, null);
                ViewHolder_RadioButton vh = new ViewHolder_RadioButton(root);
                vh.rootLayout.setOrientation(LinearLayout.VERTICAL);
                return vh;
            }

            @Override
            public void onBindViewHolder(final ViewHolder_RadioButton holder, final int position) {
                String str = String.format("%s%d", "[coin]", stakesValues.get(position));
                holder.text.setText(IconUtils.transFormat(holder.context, str));
                holder.button.setChecked(selectedStakes == position);
                holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedStakes = position;
                        for (int i = 0; i < getItemCount(); ++i) {
                            holder.button.setChecked(selectedStakes == i);
                            notifyItemChanged(i);
                        }
                    }
                });
            }

            @Override
            public int getItemCount() {
                return stakesValues == null ? 0 : stakesValues.size();
            }
        };

        Resources res = context.getResources();
        int padding = (int) (res.getDimensionPixelOffset(R.dimen.base) * 1.0f);
        stakesRv = new RecyclerView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(padding, 0, padding, 0);
        stakesRv.setLayoutParams(lp);
        stakesRv.setLayoutManager(new GridLayoutManager(context, stakesSpanCount));
        stakesRv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        ((SimpleItemAnimator) stakesRv.getItemAnimator()).setSupportsChangeAnimations(false);
        stakesRv.setAdapter(stakesRvAdp);
    }

    /**
     * Writes the create request under the player's uid. The progress dialog closes after
     * completion, whether it succeeds or fails.
     */
    private void pushCreateBattleEvent() {
        showProgressDialog();
        FirebaseDatabase db = FirebaseDatabase.getInstance();
        DatabaseReference ref = db.getReference("event/battleEvent/create/" + UserProfile.get().getUid());

        // Numbers become keys like "_07" (7 padded to two digits), each with the value false.
        Map<String, Boolean> numMap = new HashMap<>();
        for (int i = 0; i < battleNumList.size(); ++i) {
            numMap.put("_" + String.format(Locale.getDefault(), "%02d", battleNumList.get(i)), false);
        }

        Map<String, Object> map = new HashMap<>();
        // push().getKey() creates a new unique child key on the client without writing anything,
        // so the key is stored as a field of the request.
        map.put("key", ref.push().getKey());
        if (createBattleTimes > 1) {
            map.put("battleTimes", createBattleTimes);
        }
        map.put("stakes", stakesKeys.get(selectedStakes));
        map.put("number", numMap);
        // ServerValue.TIMESTAMP is replaced with the server's time when the write is applied.
        map.put("timestamp", ServerValue.TIMESTAMP);
        // updateChildren merges these fields into the node and leaves any other children
        // unchanged.
        ref.updateChildren(map, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                if (databaseError != null) {
                    BaseToast.build(context, "發起PK失敗").show();
                }
                dismissProgressDialog();
            }
        });
    }

    /**
     * Writes the join request under the joined battle's key, with the joining player's uid, stake
     * and numbers in the same format as create.
     */
    private void pushJoinBattleEvent() {
        showProgressDialog();
        FirebaseDatabase db = FirebaseDatabase.getInstance();
        DatabaseReference ref = db.getReference("event/battleEvent/join/" + joinKey);

        Map<String, Boolean> numMap = new HashMap<>();
        for (int i = 0; i < battleNumList.size(); ++i) {
            numMap.put("_" + String.format(Locale.getDefault(), "%02d", battleNumList.get(i)), false);
        }

        Map<String, Object> map = new HashMap<>();
        map.put("uid", UserProfile.get().getUid());
        map.put("stakes", stakesKeys.get(selectedStakes));
        map.put("number", numMap);
        map.put("timestamp", ServerValue.TIMESTAMP);
        ref.updateChildren(map, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                if (databaseError != null) {
                    BaseToast.build(context, "加入PK失敗").show();
                }
                dismissProgressDialog();
            }
        });
    }

    /**
     * One progress dialog is created on first use and shown again afterwards; it is not
     * cancelable, so the user waits for the write to finish.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog.Builder(context)
                    .setCancelable(false)
                    .show();
        } else {
            progressDialog.show();
        }
    }

    /**
     * Closes the progress dialog progressDelayTime (2500 ms) after the write completes, posted on
     * the looper of the calling thread.
     */
    private void dismissProgressDialog() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }, progressDelayTime);
    }

    /**
     * Reacts only to notifications from Parameter: it reloads the stake lists and redraws the
     * stake selector if one has been built.
     */
    @Override
    public void update(Object observer) {
        Class<?> clazz = observer.getClass();
        if (clazz.equals(Parameter.class)) {
            initStakes();
            if (stakesRvAdp != null) {
                stakesRvAdp.notifyDataSetChanged();
            }
        }
    }
}

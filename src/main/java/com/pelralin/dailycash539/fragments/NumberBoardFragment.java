/*
 * Hosts five analysis boards and a function menu in one vertical LinearLayout, showing one board
 * at a time. onCreateView builds every board, records their root views in `boards` in menu order,
 * hides all but the one at currentType, registers with the DailyCash539_Data singleton and appends
 * the menu. A menu click stores the row's position in currentType, refreshes that board and
 * switches visibility. When the data singleton notifies with itself, only the visible board
 * reloads. The start buttons and ball selections check UserProfile for VIP and show a prompt
 * instead for other users; onDestroyView unregisters the observer.
 */
package com.pelralin.dailycash539.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.Prompt;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.adapters.BallListRvAdp;
import com.pelralin.dailycash539.adapters.FragmentMenuAdp;
import com.pelralin.dailycash539.adapters.boards.ConsecutivePeriodRvAdp;
import com.pelralin.dailycash539.adapters.boards.OddEvenBoardRvAdp;
import com.pelralin.dailycash539.adapters.boards.SameLastNumRvAdp;
import com.pelralin.dailycash539.adapters.boards.SamePeriodBoardRvAdp;
import com.pelralin.dailycash539.adapters.boards.SumScoreBoardRvAdp;
import com.pelralin.dailycash539.fitClass.BackgroundEffect;
import com.pelralin.dailycash539.fitClass.NoFastClickUtils;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;
import com.pelralin.dailycash539.interfaces.Observer;
import com.pelralin.dailycash539.singletonClass.DailyCash539_Data;
import com.pelralin.dailycash539.singletonClass.UserProfile;
import com.pelralin.dailycash539.viewHolder.ViewHolder_FragmentMenu;
import com.pelralin.dailycash539.viewHolder.ViewHolder_NumberBall;
import com.pelralin.dailycash539.viewHolder.View_Menu;

import java.util.List;
import java.util.Locale;

/**
 * Acts both as the data observer and as the callback that fills each menu row, so the menu adapter
 * and the data singleton both call back into this fragment.
 */
public class NumberBoardFragment extends Fragment implements Observer<Object>
        , FragmentMenuAdp.FragmentMenu {        						// 框架＆功能選單
    /**
     * Fragment root from onCreateView; the sum and same-period boards also search it for their
     * start buttons.
     */
    private View view;
    /**
     * Container for every board root and the menu; each board inserts itself at index 0, and the
     * menu is appended after them.
     */
    private LinearLayout layout;
    private FragmentMenuAdp fragmentMenuAdp;
    private RecyclerView fragmentMenuRv;

    // board
    private final String sumScoreBoardInfo = "找出與該和值相同的期數並比對下期號碼";
    /**
     * Each board pairs a fixed description string with an inner class that owns its list, adapter
     * and controls.
     */
    private SumScoreBoard sumScoreBoard;

    private final String sameLastNumBoardInfo = "找出該期開出2次以上相同尾數的期數進行比對";
    private SameLastNumBoard sameLastNumBoard;

    private final String consecutivePeriodInfo = "找出連續2期開出同一個號碼的期數進行比對";
    private ConsecutivePeriodBoard consecutivePeriodBoard;

    private final String oddEvenBoardInfo = "找出單數多或雙數多的期數進行比對(4碼以上)";
    private OddEventBoard oddEventBoard;

    private final String samePeriodBoardInfo = "找出每月相同日期的號碼進行比對(號碼可點擊)";
    private SamePeriodBoard samePeriodBoard;

    /**
     * Board root views indexed exactly as setCurrentBoardData's cases and fragmentMenu's rows: 0
     * sum, 1 same last digit, 2 consecutive, 3 odd/even, 4 same period.
     */
    private View[] boards;
    /**
     * Index into boards; only this board is VISIBLE and only this board reloads on data
     * notifications.
     */
    private int currentType = 0;        // 預設為 和值版路

    /**
     * Attaches an empty argument Bundle; the fragment reads no arguments.
     */
    public static NumberBoardFragment newInstance(){
        NumberBoardFragment fragment = new NumberBoardFragment();
        fragment.setArguments(new Bundle());
        return  fragment;
    }


    /**
     * The order of steps matters: view and layout are needed by every board constructor, boards
     * must exist before visibility is set, and the observer is registered only after all boards
     * are built, since update() dereferences them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.empty_linearlayout, container, false);
        // Must be assigned before any board is constructed, because each board's init adds its
        // root to this layout.
        layout = view.findViewById(R.id.empty_linearLayout);
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // board
        sumScoreBoard = new SumScoreBoard();
        // Construction order is sum, consecutive, same last digit, odd/even, same period; since
        // each inserts at index 0, the last built sits first among layout's children.
        consecutivePeriodBoard = new ConsecutivePeriodBoard();
        sameLastNumBoard = new SameLastNumBoard();
        oddEventBoard = new OddEventBoard();
        samePeriodBoard = new SamePeriodBoard();
        // Array order differs from construction order on purpose: here index 1 is the
        // same-last-digit board and index 2 the consecutive board, matching the menu titles.
        boards = new View[]{sumScoreBoard.boardView, sameLastNumBoard.boardView,
                consecutivePeriodBoard.boardView, oddEventBoard.boardView, samePeriodBoard.boardView};
        // With currentType 0 only the sum board is shown; the other four are GONE and take no
        // space.
        setCurrentBoardVisibility();

        // 取得 資料狀態
        DailyCash539_Data.get().registerObserver(this);

        // Added after all boards with a plain addView, so the menu ends up below the board views
        // in the layout.
        setMenu();		// 框架＆功能選單

        return view;
    }

    /**
     * Inflates a fresh layout with no parent each call, so every board gets its own unattached
     * LinearLayout to fill and add.
     */
    private LinearLayout getEmptyLinearLayout(){            // 產生空的 LinearLayout
        return  (LinearLayout) View.inflate(getActivity(),
                R.layout.empty_linearlayout, null)
                .findViewById(R.id.empty_linearLayout);
    }

    /**
     * Height 0 with weight 3.66 beside the control view's weight 1 splits the board's leftover
     * height about 78.5% list to 21.5% controls, after the wrap-content info text.
     */
    private RecyclerView getBoardRv(){                      // 產生 譜路RV
        RecyclerView rv = new RecyclerView(getActivity());
        rv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                0,3.66f));
        rv.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Reverse layout with stack-from-end puts position 0 at the bottom, so the
        // scrollToPosition(0) calls across the boards show the bottom of the list.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        rv.setLayoutManager(layoutManager);
        rv.setVerticalFadingEdgeEnabled(true);
        // 開啟分隔線
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(),
                DividerItemDecoration.VERTICAL);
        rv.addItemDecoration(dividerItemDecoration);
        return rv;
    }

    /**
     * Builds the centered, shaded banner shown between a board's list and its controls.
     */
    private TextViewAutoFit getBoardInfoText(CharSequence text){    // 產生 版路資訊
        TextViewAutoFit boardInfoText = new TextViewAutoFit(getActivity());
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER;
        boardInfoText.setLayoutParams(textParams);
        boardInfoText.setGravity(Gravity.CENTER);
        boardInfoText.setBackgroundColor(getResources().getColor(R.color.colorPalePink));
        boardInfoText.setShadowLayer(1, 1, 1, Color.GRAY);
        boardInfoText.setTextColor(getResources().getColor(R.color.colorDarkBlue));
        // getDimension already returns scaled pixels, so the size is applied in raw PX to avoid
        // scaling twice.
        boardInfoText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.small));
        boardInfoText.setText(text);
        return boardInfoText;
    }

    /**
     * Inflated without a parent, so the XML root's own layout params are replaced here by height
     * 0, weight 1.
     */
    private View getBoardControlView(int layout){
        View view = View.inflate(getActivity(), layout, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                0,1f));
        return view;
    }

    /**
     * GONE rather than INVISIBLE, so hidden boards release their weighted share and the visible
     * one fills the area above the menu.
     */
    private void setCurrentBoardVisibility(){           // 切換對應譜路
        for(int i=0; i<boards.length; i++){
            if(i == currentType){
                boards[i].setVisibility(View.VISIBLE);
            }else{
                boards[i].setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reloads only the board at currentType; any value outside 0 to 4 does nothing.
     */
    private void setCurrentBoardData(){                 // 取得資料
        switch (currentType){
            case 0:     // 和值版路
                sumScoreBoard.update();
                break;
            case 1:     // 同尾版路
                sameLastNumBoard.update();
                break;
            case 2:     // 連莊版路
                consecutivePeriodBoard.update();
                break;
            case 3:     // 單雙版路
                oddEventBoard.update();
                break;
            case 4:     // 同期版路
                samePeriodBoard.update();
                break;
        }
    }

    /**
     * Refreshes only the visible board; other boards reload when picked from the menu, because
     * that click also calls setCurrentBoardData.
     */
    @Override
    public void update(Object object) {         // DM 有資料時 透過DM 通知
        // Exact class comparison, so only a notification carrying the DailyCash539_Data instance
        // triggers a reload.
        if(object.getClass().equals(DailyCash539_Data.class)){
            setCurrentBoardData();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters with the view teardown, so notifications stop touching views that are gone;
        // onCreateView registers again on recreation.
        super.onDestroyView();
        //noinspection ConstantConditions
        DailyCash539_Data.get().unRegisterObserver(this);		// 移除 observer，停止接收 DM data
    }

    /**
     * Sum-value board: a NumberPicker chooses a total, the adapter filters on it, and a colored
     * label reports the total and the match count.
     */
    private class SumScoreBoard{                        // 和值版路
        private LinearLayout boardView;
        private RecyclerView sumScoreBoardRv;
        private SumScoreBoardRvAdp sumScoreBoardRvAdp;
        private TextViewAutoFit sumScoreBoardResultText;
        private NumberPicker sumScoreBoardNumPicker;

        /**
         * Building the views in the constructor means the board is fully attached to layout as
         * soon as onCreateView creates it.
         */
        public SumScoreBoard() {
            initSumScoreBoard();
        }

        private void initSumScoreBoard(){
            boardView = getEmptyLinearLayout();       // 產生空的 LinearLayout
            TextViewAutoFit boardInfoText = getBoardInfoText(sumScoreBoardInfo);    // 產生 版路資訊
            sumScoreBoardRv = getBoardRv();                         // 設定 RecyclerView
            View boardControlView = getBoardControlView(R.layout.board_sum_score);  // 產生 功能區地區
            // Inserted at index 0 with weight 1 and height 0, so it fills the space left over by
            // the menu.
            layout.addView(boardView, 0,
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    0, 1f));
            boardView.addView(sumScoreBoardRv, 0);
            boardView.addView(boardInfoText, 1);
            boardView.addView(boardControlView, 2);

            sumScoreBoardRvAdp = new SumScoreBoardRvAdp();
            sumScoreBoardRv.setAdapter(sumScoreBoardRvAdp);     // 設定 Adapter
            sumScoreBoardRv.scrollToPosition(0);

            // 設定 boardControlView
            sumScoreBoardNumPicker = boardControlView.findViewById(R.id.numberPicker);
            // The picker allows 15 through 185 inclusive.
            sumScoreBoardNumPicker.setMaxValue(15+170);
            sumScoreBoardNumPicker.setMinValue(15);
            // Falls back to 100 when the adapter's default sum is 0; the label below still shows
            // the raw default.
            sumScoreBoardNumPicker.setValue(sumScoreBoardRvAdp.getDefaultSum() == 0 ? 100
                    : sumScoreBoardRvAdp.getDefaultSum()); // single data 還沒更新

            sumScoreBoardResultText = boardControlView.findViewById(R.id.resultText);
            sumScoreBoardResultText.setAdjustSize(false);
            setSumScoreBoardResultText(sumScoreBoardRvAdp.getDefaultSum(),
                    sumScoreBoardRvAdp.getResultCount());   // single data 還沒更新

            TextViewAutoFit sumScoreBoardCurrentButton = boardControlView.findViewById(R.id.currentButton);
            // Resets to the adapter's default sum; unlike the start button, this one has no VIP
            // check.
            BackgroundEffect.setClickBackground(sumScoreBoardCurrentButton, R.drawable.bg_button_pink,
                    R.drawable.bg_button_click);
            sumScoreBoardCurrentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(NoFastClickUtils.isFastClick(200))return;
                    setSumScoreBoardData(sumScoreBoardRvAdp.getDefaultSum());
                }
            });

            // 設定開始按鈕
            TextViewAutoFit startButton = view.findViewById(R.id.startButton);
            // Looked up from the fragment root rather than boardControlView; at this point only
            // this board has been inserted, so its control area is the one searched.
            BackgroundEffect.setClickBackground(startButton, R.drawable.bg_button_green,
                    R.drawable.bg_button_click);
            startButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(NoFastClickUtils.isFastClick(200)) return;
                    // Non-VIP users get the prompt and the picker value is never applied.
                    if(!UserProfile.get().isVip()){
                        Prompt.vipPrompt(getActivity());
                        return;
                    }

                    setSumScoreBoardData(sumScoreBoardNumPicker.getValue());
                }
            });
        }

        /**
         * Example: sum 100, count 7 gives "總分 100 分\n找到 7 組結果"; magenta covers [3,6), the "100",
         * and red covers [12,14), the "7" plus the space after it.
         */
        private void setSumScoreBoardResultText(int sum, int count){
            String text = "總分 " + sum + " 分" + "\n" + "找到 " + count + " 組結果";
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            // ForegroundColorSpan 為文字著色
            builder.setSpan(new ForegroundColorSpan(Color.MAGENTA),
                    text.indexOf("總分 ") + "總分 ".length(), text.indexOf(" 分"),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.RED),
                    text.indexOf("找到 ") + "找到 ".length(), text.length()-"組結果".length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sumScoreBoardResultText.setText(builder);
        }

        /**
         * Label and picker are set from the adapter's getSum() rather than the argument, so they
         * show the total the adapter actually stored.
         */
        private void setSumScoreBoardData(int sum){
            if(sumScoreBoardRvAdp == null || sumScoreBoardRv == null) return;
            sumScoreBoardRvAdp.setSumScore(sum);
            sumScoreBoardRv.scrollToPosition(0);
            int count = sumScoreBoardRvAdp.getResultCount();
            setSumScoreBoardResultText(sumScoreBoardRvAdp.getSum(), count);
            sumScoreBoardNumPicker.setValue(sumScoreBoardRvAdp.getSum());
        }

        /**
         * Re-applies the current sum so the filter runs again on the newly loaded data.
         */
        private void update(){
            setSumScoreBoardData(sumScoreBoardRvAdp.getSum());
            sumScoreBoardRv.scrollToPosition(0);
        }
    }

    /**
     * Consecutive-period board: one chosen number filters the main list; the selector marks
     * numbers found in both sorted lists in blue.
     */
    private class ConsecutivePeriodBoard{                        // 連莊版路
        private LinearLayout boardView;
        private RecyclerView consecutivePeriodBoardRv;
        private ConsecutivePeriodRvAdp consecutivePeriodRvAdp;
        private BallListRvAdp consecutivePeriodSelectRvAdp;
        public ConsecutivePeriodBoard() {
            initConsecutivePeriodBoard();
        }

        private void initConsecutivePeriodBoard(){
            boardView = getEmptyLinearLayout();       // 產生空的 LinearLayout
            TextViewAutoFit boardInfoText = getBoardInfoText(consecutivePeriodInfo);    // 產生 版路資訊
            consecutivePeriodBoardRv = getBoardRv();                         // 設定 RecyclerView
            View boardControlView = getBoardControlView(R.layout.board_consecutive_period);  // 產生 功能區地區
            layout.addView(boardView, 0,
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            0, 1f));
            boardView.addView(consecutivePeriodBoardRv, 0);
            boardView.addView(boardInfoText, 1);
            boardView.addView(boardControlView, 2);

            consecutivePeriodRvAdp = new ConsecutivePeriodRvAdp();
            consecutivePeriodBoardRv.setAdapter(consecutivePeriodRvAdp);     // 設定 Adapter
            consecutivePeriodBoardRv.scrollToPosition(0);

            // 設定 boardControlView
            RecyclerView consecutivePeriodSelectRv = boardControlView.findViewById(R.id.consecutivePeriodSelectRv);
            // Thirteen columns for the 39 selectable balls.
            consecutivePeriodSelectRv.setLayoutManager(new GridLayoutManager(getActivity(), 13));
            // The instance initializer runs after BallListRvAdp's constructor, so ballColor and
            // selectedNumList already exist when the default is set.
            consecutivePeriodSelectRvAdp = new BallListRvAdp(39) {
                {           // 預設 連莊版路 (單選)
                    selectedColor = R.drawable.ball_brown;
                    // Numbers start at 1, so ballColor is indexed by number − 1; number 1 is slot
                    // 0.
                    startNum = 1;
                    limitCount = 1;
                    selectedNumList.add(1);
                    ballColor.set(startNum -1, selectedColor);
                }

                // Marks numbers present in both of the first two sorted lists in blue, then
                // repaints the selected ball so the selection color wins. Example: lists [3,17,25]
                // and [17,30] turn number 17, slot 16, blue. Without loaded data the colors stay
                // unchanged.
                private void setRecommendColor(){           // 顯示冷門號 藍色
                    if(!DailyCash539_Data.get().isDataStatus()) return;
                    initBallColor();
                    List<Integer> leng24NumList = DailyCash539_Data.get().getSortNumList().get(0);
                    List<Integer> leng1NumList = DailyCash539_Data.get().getSortNumList().get(1);
                    for(int i=0; i<leng24NumList.size(); i++){
                        if(leng1NumList.contains(leng24NumList.get(i))){
                            ballColor.set(leng24NumList.get(i)-1, R.drawable.ball_blue);
                        }
                    }
                    ballColor.set(selectedNumList.get(0)-1, selectedColor);
                }

                @Override
                public void onBindViewHolder(@NonNull ViewHolder_NumberBall holder, int position) {
                    // Vertical padding is half the veryLittle dimension on top and bottom, with 1
                    // px on each side.
                    int v = holder.itemView.getResources().getDimensionPixelOffset(R.dimen.veryLittle);
                    holder.ball.setPadding(1, v/2 , 1, v/2);
                    // Colors are recomputed on every bind, before super uses them, so a rebind
                    // after new data shows fresh highlights.
                    setRecommendColor();        // 顯示冷門號 藍色
                    super.onBindViewHolder(holder, position);
                }

                @Override
                public void onClick(ViewHolder_NumberBall holder) {
                    // Checked before super.onClick, so a non-VIP tap leaves the selection
                    // unchanged.
                    if(!UserProfile.get().isVip()){                                         // 判斷是否是 VIP
                        Prompt.vipPrompt(getActivity());
                        return;
                    }
                    super.onClick(holder);
                    if(selectedNumList.size() <=0) return;      // 防呆
                    // With single selection, the first selected number is the one the main list
                    // filters on.
                    consecutivePeriodRvAdp.setConsecutivePeriodNum(selectedNumList.get(0));
                    consecutivePeriodBoardRv.smoothScrollToPosition(0);
                }
            };
            consecutivePeriodSelectRv.setAdapter(consecutivePeriodSelectRvAdp);     // 設定 Adapter

            // 監測RecyclerView Layout 變動完成
            consecutivePeriodSelectRv.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if(consecutivePeriodSelectRv.computeVerticalScrollRange() > consecutivePeriodSelectRv.getHeight()){
                        // 調整 分隔線
                        int space = 15;
                        consecutivePeriodSelectRv.setPadding(consecutivePeriodSelectRv.getPaddingLeft() + space,
                                consecutivePeriodSelectRv.getPaddingTop(),
                                consecutivePeriodSelectRv.getPaddingRight() + space
                                , consecutivePeriodSelectRv.getPaddingBottom());
                        consecutivePeriodSelectRvAdp.notifyDataSetChanged();

                    }else{
                        consecutivePeriodSelectRv.removeOnLayoutChangeListener(this);
                    }
                }
            });
        }

        /**
         * Reloads the main list and rebinds the selector so its blue highlights are recalculated
         * from the new data.
         */
        private void update(){
            consecutivePeriodRvAdp.initNumData();
            consecutivePeriodSelectRvAdp.notifyDataSetChanged();
            consecutivePeriodBoardRv.scrollToPosition(0);
        }
    }

    /**
     * Same-last-digit board: choose a final digit 0 to 9, and the main list filters on periods
     * with that digit repeated.
     */
    private class SameLastNumBoard{                        // 同尾版路
        private LinearLayout boardView;
        private RecyclerView sameLastNumBoardRv;
        private SameLastNumRvAdp sameLastNumRvAdp;
        private BallListRvAdp sameLastNumBoardSelectRvAdp;

        private SameLastNumBoard() {
            initSameLastNumBoard();
        }

        private void initSameLastNumBoard(){
            boardView = getEmptyLinearLayout();       // 產生空的 LinearLayout
            TextViewAutoFit boardInfoText = getBoardInfoText(sameLastNumBoardInfo);    // 產生 版路資訊
            sameLastNumBoardRv = getBoardRv();                         // 設定 RecyclerView
            View boardControlView = getBoardControlView(R.layout.board_same_last_num);  // 產生 功能區地區
            layout.addView(boardView, 0,
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            0, 1f));
            boardView.addView(sameLastNumBoardRv, 0);
            boardView.addView(boardInfoText, 1);
            boardView.addView(boardControlView, 2);

            sameLastNumRvAdp = new SameLastNumRvAdp();
            sameLastNumBoardRv.setAdapter(sameLastNumRvAdp);     // 設定 Adapter
            sameLastNumBoardRv.scrollToPosition(0);

            // 設定 boardControlView
            RecyclerView sameLastNumBoardSelectRv = boardControlView.findViewById(R.id.sameLastNumSelectRv);
            sameLastNumBoardSelectRv.setLayoutManager(new GridLayoutManager(getActivity(), 5));
            // Ten balls in five columns, one per last digit.
            sameLastNumBoardSelectRvAdp = new BallListRvAdp(10) {
                {           // 預設 同尾版路 (單選)
                    selectedColor = R.drawable.ball_brown;
                    // startNum 0 makes ballColor indexed directly by digit, with no − 1 offset as
                    // in the consecutive board.
                    startNum = 0;
                    limitCount = 1;
                    ballColor.set(startNum, selectedColor);
                    selectedNumList.add(startNum);
                }

                // Any last digit shared by two different entries of the first sorted list turns
                // blue. Example: [12,22,5,35,7] marks digits 2 and 5; a pair marks its digit
                // twice, which is harmless. The selected digit is repainted last.
                private void setRecommendColor(){           // 顯示冷門號 藍色
                    if(!DailyCash539_Data.get().isDataStatus()) return;
                    initBallColor();
                    List<Integer> leng5NumList = DailyCash539_Data.get().getSortNumList().get(0);
                    for(int i=0;i<leng5NumList.size();i++){
                        int tail = leng5NumList.get(i) % 10;
                        for(int j=0;j<leng5NumList.size();j++){
                            if(i != j){
                                if(leng5NumList.get(j) % 10 == tail){
                                    ballColor.set(tail, R.drawable.ball_blue);
                                }
                            }
                        }
                    }
                    ballColor.set(selectedNumList.get(0), selectedColor);
                }

                @Override
                public void onBindViewHolder(@NonNull ViewHolder_NumberBall holder, int position) {
                    setRecommendColor();    // 顯示冷門號 藍色
                    super.onBindViewHolder(holder, position);
                }

                @Override
                public void setNum(@NonNull ViewHolder_NumberBall holder) {
                    // Replaces the number label with "<digit>尾"; position 3 plus startNum 0 reads
                    // "3尾".
                    String text = String.format(Locale.getDefault(), "%d尾", holder.getAdapterPosition() + startNum);
                    holder.ballNum.setText(text);
                    holder.ballImg.setImageResource(ballColor.get(holder.getAdapterPosition()));
                }

                @Override
                public void onClick(ViewHolder_NumberBall holder) {
                    if(!UserProfile.get().isVip()){                                         // 判斷是否是 VIP
                        Prompt.vipPrompt(getActivity());
                        return;
                    }
                    super.onClick(holder);

                    if(selectedNumList.size() <=0) return;      // 防呆
                    // The first selected digit becomes the filter for the main list.
                    sameLastNumRvAdp.setLastNum(selectedNumList.get(0));
                    sameLastNumBoardRv.smoothScrollToPosition(0);
                }
            };
            sameLastNumBoardSelectRv.setAdapter(sameLastNumBoardSelectRvAdp);     // 設定 Adapter

            // 監測RecyclerView Layout 變動完成
            sameLastNumBoardSelectRv.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if(sameLastNumBoardSelectRv.computeVerticalScrollRange() > sameLastNumBoardSelectRv.getHeight()){
                        // 調整 分隔線
                        int space = 10;
                        sameLastNumBoardSelectRv.setPadding(sameLastNumBoardSelectRv.getPaddingLeft() + space,
                                sameLastNumBoardSelectRv.getPaddingTop(),
                                sameLastNumBoardSelectRv.getPaddingRight() + space
                                , sameLastNumBoardSelectRv.getPaddingBottom());
                        sameLastNumBoardSelectRvAdp.notifyDataSetChanged();

                    }else{
                        sameLastNumBoardSelectRv.removeOnLayoutChangeListener(this);
                    }
                }
            });
        }

        /**
         * Reloads and rebinds the main list and the selector so highlights follow the new data.
         */
        private void update(){
            sameLastNumRvAdp.initNumData();
            sameLastNumBoardSelectRvAdp.notifyDataSetChanged();
            sameLastNumBoardRv.scrollToPosition(0);
        }
    }

    /**
     * Odd/even board: type 1 filters on odd-heavy periods and type 2 on even-heavy ones, with two
     * buttons showing the choice.
     */
    private class OddEventBoard{                       // 單雙版路
        private LinearLayout boardView;
        private RecyclerView oddEvenBoardRv;
        private OddEvenBoardRvAdp oddEvenBoardRvAdp;
        private TextViewAutoFit oddEvenBoardButton_odd;
        private TextViewAutoFit oddEvenBoardButton_even;

        private OddEventBoard() {
            initOddEvenBoard();
        }

        private void initOddEvenBoard(){
            boardView = getEmptyLinearLayout();       // 產生空的 LinearLayout
            TextViewAutoFit boardInfoText = getBoardInfoText(oddEvenBoardInfo);    // 產生 版路資訊
            oddEvenBoardRv = getBoardRv();                         // 設定 RecyclerView
            View boardControlView = getBoardControlView(R.layout.board_odd_even);  // 產生 功能區地區
            layout.addView(boardView, 0,
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            0, 1f));
            boardView.addView(oddEvenBoardRv, 0);
            boardView.addView(boardInfoText, 1);
            boardView.addView(boardControlView, 2);

            oddEvenBoardRvAdp = new OddEvenBoardRvAdp();
            oddEvenBoardRv.setAdapter(oddEvenBoardRvAdp);     // 設定 Adapter
            oddEvenBoardRv.scrollToPosition(0);

            // 設定 boardControlView
            oddEvenBoardButton_odd = boardControlView.findViewById(R.id.oddButton);
            oddEvenBoardButton_even = boardControlView.findViewById(R.id.evenButton);
            // Sets the adapter to odd and paints both buttons before any click listener exists.
            setOddEvenBoardData(1);     // 預設 單數
            oddEvenBoardButton_odd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(NoFastClickUtils.isFastClick(200))return;
                    // Tapping the already active type returns early, before the VIP check.
                    if(oddEvenBoardRvAdp.getOddEvenType() == 1) return;
                    if(!UserProfile.get().isVip()){
                        Prompt.vipPrompt(getActivity());
                        return;
                    }
                    setOddEvenBoardData(1);
                }
            });

            oddEvenBoardButton_even.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(NoFastClickUtils.isFastClick(200))return;
                    if(oddEvenBoardRvAdp.getOddEvenType() == 2) return;
                    if(!UserProfile.get().isVip()){
                        Prompt.vipPrompt(getActivity());
                        return;
                    }
                    setOddEvenBoardData(2);
                }
            });
        }

        /**
         * The active button is dark yellow. The other is gray, or blue when at least four numbers
         * in the first sorted list share its parity. Example: [1,3,7,9,20] gives 4 odd and 1 even,
         * so with type 2 active the odd button turns blue. A type other than 1 or 2 updates the
         * adapter but leaves the buttons unchanged.
         */
        private void setOddEvenBoardData(int type){
            if(oddEvenBoardRvAdp == null) return;
            oddEvenBoardRvAdp.setOddEvenNum(type);

            // 取的冷熱號資料 顯示 button的狀態
            int isOddColor = R.drawable.bg_button_gray;
            int isEvenColor = R.drawable.bg_button_gray;
            if(DailyCash539_Data.get().isDataStatus()){
                List<Integer> leng4NumList = DailyCash539_Data.get().getSortNumList().get(0);
                int oddCount = 0;
                int evenCount = 0;
                // The null check in the loop condition makes a missing list count as zero odd and
                // zero even.
                for(int index=0; leng4NumList != null && index<leng4NumList.size(); index++){
                    if(leng4NumList.get(index) % 2 == 0){
                        evenCount++;
                    }else{
                        oddCount++;
                    }
                }
                if(oddCount >= 4) isOddColor = R.drawable.bg_button_blue;
                if(evenCount >= 4) isEvenColor = R.drawable.bg_button_blue;
            }

            switch (type){
                case 1:
                    BackgroundEffect.setClickBackground(oddEvenBoardButton_odd, R.drawable.bg_button_dark_yellow,
                            R.drawable.bg_button_click);
                    BackgroundEffect.setClickBackground(oddEvenBoardButton_even, isEvenColor,
                            R.drawable.bg_button_click);
                    break;
                case 2:
                    BackgroundEffect.setClickBackground(oddEvenBoardButton_odd, isOddColor,
                            R.drawable.bg_button_click);
                    BackgroundEffect.setClickBackground(oddEvenBoardButton_even, R.drawable.bg_button_dark_yellow,
                            R.drawable.bg_button_click);
                    break;
            }
        }

        /**
         * Re-applies the current type so both the list and the button colors reflect the new data.
         */
        private void update(){
            setOddEvenBoardData(oddEvenBoardRvAdp.getOddEvenType());
            oddEvenBoardRv.scrollToPosition(0);
        }
    }

    /**
     * Same-period board: a day of the month from 1 to 31 filters the list, and a red label echoes
     * the chosen day.
     */
    private class SamePeriodBoard{                      // 同期版路
        private LinearLayout boardView;
        private RecyclerView samePeriodBoardRv;
        private SamePeriodBoardRvAdp samePeriodBoardRvAdp;
        private NumberPicker samePeriodPicker;
        private TextViewAutoFit samePeriodBoardResultText;

        private SamePeriodBoard() {
            initSamePeriodBoard();
        }

        private void initSamePeriodBoard(){
            boardView = getEmptyLinearLayout();       // 產生空的 LinearLayout
            TextViewAutoFit boardInfoText = getBoardInfoText(samePeriodBoardInfo);    // 產生 版路資訊
            samePeriodBoardRv = getBoardRv();                         // 設定 RecyclerView
            View boardControlView = getBoardControlView(R.layout.board_same_period);  // 產生 功能區地區
            layout.addView(boardView, 0,
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            0, 1f));
            boardView.addView(samePeriodBoardRv, 0);
            boardView.addView(boardInfoText, 1);
            boardView.addView(boardControlView, 2);

            samePeriodBoardRvAdp = new SamePeriodBoardRvAdp();
            samePeriodBoardRv.setAdapter(samePeriodBoardRvAdp);     // 設定 Adapter
            samePeriodBoardRv.scrollToPosition(0);

            // 設定 boardControlView
            samePeriodPicker = boardControlView.findViewById(R.id.numberPicker);
            samePeriodPicker.setMaxValue(31);
            samePeriodPicker.setMinValue(1);
            samePeriodPicker.setValue(samePeriodBoardRvAdp.getDate());
            samePeriodBoardResultText = boardControlView.findViewById(R.id.resultText);
            samePeriodBoardResultText.setAdjustSize(false);
            setSamePeriodBoardResultText(samePeriodBoardRvAdp.getDate());

            // 設定開始按鈕
            TextViewAutoFit startButton = view.findViewById(R.id.startButton);
            BackgroundEffect.setClickBackground(startButton, R.drawable.bg_button_pink,
                    R.drawable.bg_button_click);
            startButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(NoFastClickUtils.isFastClick(200))return;
                    if(!UserProfile.get().isVip()){
                        Prompt.vipPrompt(getActivity());
                        return;
                    }
                    setSamePeriodBoardData(samePeriodPicker.getValue());
                }
            });
        }

        /**
         * Example: date 15 gives "每月 15 日" of length 7, and red covers [3,5), the "15" alone.
         */
        private void setSamePeriodBoardResultText(int date){
            String text = String.format("每月 %d 日", date);
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            // ForegroundColorSpan 為文字著色
            builder.setSpan(new ForegroundColorSpan(Color.RED),
                    text.indexOf("每月 ") + "每月 ".length(), text.length()-" 日".length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            samePeriodBoardResultText.setText(builder);
        }

        /**
         * Label and picker are set from the adapter's getDate(), so they show the date the adapter
         * kept.
         */
        private void setSamePeriodBoardData(int date){
            if(samePeriodBoardRvAdp == null || samePeriodBoardRv == null) return;
            samePeriodBoardRvAdp.setDate(date);
            samePeriodBoardRv.scrollToPosition(0);
            setSamePeriodBoardResultText(samePeriodBoardRvAdp.getDate());
            samePeriodPicker.setValue(samePeriodBoardRvAdp.getDate());
        }

        /**
         * Re-applies the current date so the filter runs again on fresh data.
         */
        private void update(){
            setSamePeriodBoardData(samePeriodBoardRvAdp.getDate());
            samePeriodBoardRv.scrollToPosition(0);
        }
    }

    /**
     * Builds the menu with this fragment as its callback and keeps the RecyclerView and adapter
     * that View_Menu created.
     */
    private void setMenu(){				// 框架＆功能選單
        View_Menu view_menu = new View_Menu.Builder(getActivity(), this)
                .build();
        fragmentMenuRv = view_menu.menuRv;
        fragmentMenuAdp = view_menu.menuAdp;
        layout.addView(fragmentMenuRv);      // 加入 RecycleView 到 LinearLayout
    }

    /**
     * Called with each menu row holder; only positions that have a board get a click listener.
     */
    @Override
    public void fragmentMenu(final ViewHolder_FragmentMenu holder) {		// 框架＆功能選單
        // Rows are recycled, so any row at positions 0 to 4 replaces its listener on every call.
        if(holder.getAdapterPosition() < boards.length){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(NoFastClickUtils.isFastClick()) return;
                    // The position is read again at click time, because the holder may have been
                    // rebound or removed since it was set up.
                    if(holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    currentType = holder.getAdapterPosition();
                    // Data loads before the board is made visible; picking the third row sets
                    // currentType 2 and reloads the consecutive board.
                    setCurrentBoardData();
                    setCurrentBoardVisibility();
                }
            });
        }
        switch (holder.getAdapterPosition()){
            case 0:
                holder.imageView.setImageResource(R.drawable.ic_539_word_calligraphy_sum);
                holder.titleText.setText("和值版路");
                break;
            case 1:
                holder.imageView.setImageResource(R.drawable.ic_539_word_calligraphy_last_number);
                holder.titleText.setText("同尾版路");
                break;
            case 2:
                holder.imageView.setImageResource(R.drawable.ic_539_word_consecutive_period);
                holder.titleText.setText("連莊版路");
                break;
            case 3:
                holder.imageView.setImageResource(R.drawable.ic_539_word_even);
                holder.titleText.setText("單雙版路");
                break;
            case 4:
                holder.imageView.setImageResource(R.drawable.ic_539_word_period);
                holder.titleText.setText("同期版路");
                break;
            default:
                // Clears listener, icon and title, so a recycled row beyond the five boards keeps
                // nothing from its earlier binding.
                holder.itemView.setOnClickListener(null);
                holder.imageView.setImageDrawable(null);
                holder.titleText.setText(null);
                break;
        }
    }
}

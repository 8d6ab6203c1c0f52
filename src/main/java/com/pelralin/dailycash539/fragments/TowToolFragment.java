/*
 * Builds a screen in code from one vertical container holding a draw list, a loading view and a
 * bottom menu, and refreshes the list whenever the shared DailyCash539_Data notifies its
 * observers. The menu positions start the tow operations: automatic tow, clear, tow from a chosen
 * number, stepping through matched rows, and a reverse-exclusion tow that repeats the automatic
 * tow many times. Each tow runs on a new background thread after a shared progress dialog is
 * shown, and hands its result back through runOnUiThread. After every tow both adapters are
 * refreshed and the match cursor is reset to 0, so the search menu and its animation stay in step
 * with the results.
 */
package com.pelralin.dailycash539.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.Prompt;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.adapters.BallListRvAdp;
import com.pelralin.dailycash539.adapters.FragmentMenuAdp;
import com.pelralin.dailycash539.adapters.TowToolRvAdp;
import com.pelralin.dailycash539.dialogs.BaseDialog;
import com.pelralin.dailycash539.dialogs.ProgressDialog;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.fitClass.NoFastClickUtils;
import com.pelralin.dailycash539.fitClass.NumberListUtil;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;
import com.pelralin.dailycash539.interfaces.Observer;
import com.pelralin.dailycash539.interfaces.ResultListener;
import com.pelralin.dailycash539.singletonClass.DailyCash539_Data;
import com.pelralin.dailycash539.singletonClass.FragmentFactory;
import com.pelralin.dailycash539.singletonClass.UserProfile;
import com.pelralin.dailycash539.toast.BaseToast;
import com.pelralin.dailycash539.viewHolder.ViewHolder_FragmentMenu;
import com.pelralin.dailycash539.viewHolder.ViewHolder_NumberBall;
import com.pelralin.dailycash539.viewHolder.View_Menu;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Registers itself as an observer of DailyCash539_Data and acts as the menu callback, so it must
 * be alive while either can call back; the observer is removed in onDestroyView.
 */
public class TowToolFragment extends Fragment implements Observer<Object>, FragmentMenuAdp.FragmentMenu {
    private View view;
    private LinearLayout layout, progressLayout;
    private RecyclerView towToolRv, fragmentMenuRv;
    private TowToolRvAdp towToolRvAdp;
    private FragmentMenuAdp fragmentMenuAdp;
    private ProgressDialog progressDialog;
    /**
     * Built on the first reverseTow call and reused afterwards, so its ball grid and adapter
     * persist across openings.
     */
    private BaseDialog reverseTowDialog;
    /**
     * Index of the next match in the adapter's tow result that towResultSearch will scroll to; it
     * wraps to 0 past the end and is reset to 0 after every new tow.
     */
    private int tmpExamine = 0;

    public static TowToolFragment newInstance() {
        TowToolFragment fragment = new TowToolFragment();
        // An empty Bundle is set so getArguments() returns a bundle rather than null.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: the progress view is added first, the draw list is inserted in front of
        // it at index 0, and the menu is appended last; setLoadingStatus needs progressLayout and
        // towToolRv to exist already.
        view = inflater.inflate(R.layout.empty_linearlayout, container, false);
        layout = view.findViewById(R.id.empty_linearLayout);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        initProgressView();
        initTowToolRv();
        DailyCash539_Data.get().registerObserver(this);
        setLoadingStatus();
        setMenu();
        return view;
    }

    private void initProgressView() {
        //ProgressView
        View tmpView = View.inflate(getActivity(), R.layout.progress_linearlayout, null);
        // With weight 1.0 against the list's 2.0; only one of the two is visible at a time, so
        // whichever is shown takes the space left by the menu.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);
        layout.addView(tmpView, params);
        // Looked up from the root view after the inflated progress layout has been attached, since
        // that is where the id now lives.
        progressLayout = view.findViewById(R.id.progressLayout);
    }

    private void initTowToolRv() {
        //TowToolRv
        towToolRv = new RecyclerView(getActivity());
        // Zero height with weight 2.0 lets the parent's weight distribution decide the list's
        // height instead of its content.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 2.0f);
        towToolRv.setLayoutParams(params);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        // Reverse layout draws adapter position 0 at the bottom edge, so scrollToPosition(0) here
        // and after each refresh brings the view to the bottom row.
        manager.setReverseLayout(true);
        manager.setStackFromEnd(true);
        towToolRv.setLayoutManager(manager);
        towToolRv.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        towToolRv.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        towToolRv.setVerticalFadingEdgeEnabled(true);
        towToolRvAdp = new TowToolRvAdp();
        towToolRv.setAdapter(towToolRvAdp);
        towToolRv.scrollToPosition(0);
        // Index 0 places the list ahead of the already added progress view.
        layout.addView(towToolRv, 0);
    }

    /**
     * Shows the progress view while the shared data list is empty (size 0 or less) and the draw
     * list otherwise; called after every data update.
     */
    private void setLoadingStatus() {
        if (progressLayout == null || towToolRv == null) {
            return;
        }
        if (DailyCash539_Data.get().getListSize() <= 0) {
            progressLayout.setVisibility(View.VISIBLE);
            towToolRv.setVisibility(View.GONE);
        } else {
            progressLayout.setVisibility(View.GONE);
            towToolRv.setVisibility(View.VISIBLE);
        }
    }

    private void notifyDataSetChanged() {
        if (towToolRv == null || towToolRvAdp == null) {
            return;
        }
        // Refreshes only when the shared data reports a ready status; the existing tow result is
        // checked before initNumData, which is also what clearTowResult calls to clear results, so
        // the update toast appears only when a shown result is being replaced.
        if (DailyCash539_Data.get().isDataStatus()) {
            if (towToolRvAdp.getTowResult() != null && towToolRvAdp.getTowResult().size() > 0) {
                BaseToast.build(getActivity(), "資料更新").show(1500);
            }
            towToolRvAdp.initNumData();
            towToolRvAdp.notifyDataSetChanged();
            towToolRv.scrollToPosition(0);
        }
    }

    @Override
    public void update(Object o) {
        // Only notifications carrying a DailyCash539_Data instance refresh the screen; any other
        // object is ignored.
        if (o.getClass().equals(DailyCash539_Data.class)) {
            notifyDataSetChanged();
            setLoadingStatus();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the registerObserver call in onCreateView so the data singleton stops
        // calling back into a destroyed view.
        DailyCash539_Data.get().unRegisterObserver(this);
    }

    private void showTowResultInfoDialog() {
        // Counts come from the adapter's latest tow; the positive button jumps straight to the
        // first match through towResultSearch.
        String tow = "找到 " + towToolRvAdp.getGroupCount() + " 組相符的組合";
        String ball = "拖出 " + towToolRvAdp.getTowNumCount() + " 個號碼";
        new BaseDialog.Builder(getActivity())
                .setTouchDismiss(true)
                .setTitle("拖牌結果")
                .setMessage(tow + "\n" + ball)
                .setPositiveButton(IconUtils.transFormat(getActivity(), "[magnifier]結果查詢"), new BaseDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseDialog dialog, View view) {
                        towResultSearch();
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Each call scrolls to one match and advances tmpExamine; with matches at positions [2, 12,
     * 30] successive calls scroll to 2, 7, 25, then wrap back to 2.
     */
    private void towResultSearch() {
        List<Integer> towResult = towToolRvAdp.getTowResult();
        // With no tow result yet, a toast asks the user to run a tow first and nothing scrolls.
        if (towResult == null || towResult.size() <= 0) {
            BaseToast.build(getActivity(), "請先完成拖牌").show(800);
            return;
        }
        if (tmpExamine >= towResult.size()) {
            tmpExamine = 0;
        }
        // The first match is scrolled to directly; later ones scroll to a point up to five rows
        // before the match.
        if (tmpExamine == 0) {
            towToolRv.scrollToPosition(towResult.get(tmpExamine));
        } else {
            // Scroll a few rows ahead of the match so it is not at the very edge
            int tmpPos = 0;
            // Tries offsets 5 down to 1 and keeps the first non-negative position: a match at 12
            // gives 7, a match at 3 gives 0 when the offset is 3.
            for (int i = 5; i > 0; i--) {
                tmpPos = towResult.get(tmpExamine) - i;
                if (tmpPos >= 0) break;
            }
            towToolRv.scrollToPosition(tmpPos);
        }
        // The toast shows a 1-based group number, so tmpExamine 0 is announced as group 1.
        BaseToast.build(getActivity(), "第" + (tmpExamine + 1) + "組").show(500);
        tmpExamine++;
    }

    /**
     * Resets the adapter's tow data, redraws and scrolls to the bottom row, then refreshes the
     * menu so the search item's animation is re-evaluated against the now empty result.
     */
    private void clearTowResult() {
        if (towToolRvAdp != null) {
            towToolRvAdp.initNumData();
            towToolRvAdp.notifyDataSetChanged();
            towToolRv.smoothScrollToPosition(0);
        }
        fragmentMenuAdp.notifyDataSetChanged();
    }

    /**
     * Does nothing unless the shared data is ready and not currently loading.
     */
    private void autoTow() {
        if (!DailyCash539_Data.get().isDataStatus() || DailyCash539_Data.get().isLoadingStatus()) {
            return;
        }
        showProgressDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The 800 ms pause runs after the progress dialog is shown and before the tow
                    // starts; an interruption is ignored and the tow proceeds.
                    Thread.sleep(800);
                } catch (Exception e) {
                }
                towToolRvAdp.autoTow(new ResultListener<Boolean>() {
                    @Override
                    public void getResult(final Boolean result) {
                        // If the fragment is detached when the tow reports back, no UI work is
                        // posted.
                        if (getActivity() == null) {
                            return;
                        }
                        // The listener can be called off the main thread, so all view and dialog
                        // work is posted to the UI thread.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (result) {
                                    showTowResultInfoDialog();
                                } else {
                                    BaseToast.build(getActivity(), "本次拖牌沒有結果").show();
                                }
                                towToolRvAdp.notifyDataSetChanged();
                                fragmentMenuAdp.notifyDataSetChanged();
                                // Reset so the next search starts at the first match of this new
                                // result.
                                tmpExamine = 0;
                                towToolRv.smoothScrollToPosition(0);
                                dismissProgressDialog();
                            }
                        });
                    }
                });
            }
        }).start();
    }

    /**
     * Uses the same data-ready guard as autoTow, then asks for confirmation because the run is
     * long; startExcludeTow only starts from the positive button.
     */
    private void excludeTow() {
        if (!DailyCash539_Data.get().isDataStatus() || DailyCash539_Data.get().isLoadingStatus()) {
            return;
        }
        SpannableStringBuilder title = IconUtils.transFormat(getActivity(), String.format("%s 逆向拖牌", "[abacus]"));
        new BaseDialog.Builder(getActivity())
                .setTouchDismiss(true)
                .setTitle(title)
                .setMessage("需要較長的時間計算\n確定要開始嗎？")
                .setNegativeButton("取消")
                .setPositiveButton("開始拖牌", new BaseDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseDialog dialog, View view) {
                        dialog.dismiss();
                        startExcludeTow();
                    }
                })
                .show();
    }

    private void startExcludeTow() {
        showProgressDialog();
        new Thread(new Runnable() {
            // State of this background task: excludeNum is indexed directly by ball number, done
            // is the target number of tow runs (eight per draw record), towDone counts callbacks,
            // progress is the last percentage shown.
            boolean excludeNum[] = new boolean[40];
            int done = DailyCash539_Data.get().getCount() * 8;
            int towDone = 0;
            int progress = 0;

            @Override
            public void run() {
                // The loop bound is inclusive, so done + 1 tow runs are started.
                for (int i = 0; i <= done; i++) {
                    towToolRvAdp.autoTow(new ResultListener<Boolean>() {
                        @Override
                        public void getResult(Boolean result) {
                            // Every number produced by a successful tow is marked; numbers never
                            // marked across all runs form the final result.
                            if (result) {
                                for (int i = 0; i < towToolRvAdp.getTowResultNum().size(); i++) {
                                    excludeNum[(Integer) towToolRvAdp.getTowResultNum().get(i)] = true;
                                }
                            }
                            towDone++;
                            // doneCount is the number of callbacks per percent, at least 1: with
                            // 500 draws, done is 4000, doneCount is 40, and 1200 finished
                            // callbacks give 30%.
                            int doneCount = done / 100 != 0 ? done / 100 : 1;
                            int tmpProgress = towDone / doneCount;
                            // The dialog text is posted only when the percentage rises, so at most
                            // one UI post per percent instead of one per run.
                            if (getActivity() != null && tmpProgress > progress) {
                                progress = tmpProgress;
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showProgressDialog("拖牌處理中..." + progress + "%");
                                    }
                                });
                            }
                        }
                    });
                }
                // Polls once per second until the callback count reaches the target, so done()
                // runs only after the counted callbacks have arrived even if autoTow reports them
                // later.
                while (towDone < done) {
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                    }
                }
                done();
            }

            // Runs on the UI thread only if the fragment is still attached, and clears the last
            // single-tow result so the list does not show one of the many intermediate runs.
            private void done() {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        clearTowResult();
                        towToolRvAdp.notifyDataSetChanged();
                        fragmentMenuAdp.notifyDataSetChanged();
                        tmpExamine = 0;
                        towToolRv.smoothScrollToPosition(0);
                        // Numbers that no tow run produced
                        List<Integer> intList = new ArrayList<>();
                        // Index 0 is skipped, so only numbers 1 to 39 that no run produced are
                        // collected, in ascending order.
                        for (int i = 1; i < excludeNum.length; i++) {
                            if (!excludeNum[i]) {
                                intList.add(i);
                            }
                        }
                        setExcludeTowResult(intList);
                        dismissProgressDialog();
                    }
                });
            }
        }).start();

    }

    /**
     * An empty list shows a plain no-result dialog; otherwise the numbers are shown as balls in a
     * six-column grid inside the dialog.
     */
    private void setExcludeTowResult(List<Integer> list) {
        if (list.size() < 1) {
            new BaseDialog.Builder(getActivity())
                    .setCancelable(true)
                    .setTitle("沒有結果")
                    .setMessage("下期沒有無法拖出的號碼")
                    .show();
            return;
        }
        int vSpace = getResources().getDimensionPixelOffset(R.dimen.verySmall);
        int hSpace = getResources().getDimensionPixelOffset(R.dimen.large);
        final RecyclerView numListRv = new RecyclerView(getActivity());
        numListRv.setPadding(hSpace, vSpace / 2, hSpace, vSpace / 2);
        numListRv.setLayoutManager(new GridLayoutManager(getActivity(), 6));
        numListRv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        numListRv.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        final List<Integer> numList = list;
        BallListRvAdp ballListRvAdp = new BallListRvAdp(numList.size()) {
            @Override
            public void onBindViewHolder(ViewHolder_NumberBall holder, int position) {
                SpannableStringBuilder ball;
                // Non-VIP users see the first half hidden as pink question-mark balls: with 7
                // numbers, 7 / 2 = 3, so positions 0 to 2 are hidden and 3 to 6 show two-digit
                // numbers on green balls.
                if (position < numList.size() / 2 && !UserProfile.get().isVip()) {
                    ball = IconUtils.transFormat(holder.itemView.getContext(), "[question_mark]");
                    holder.ballImg.setImageResource(R.drawable.ball_pink);
                } else {
                    ball = new SpannableStringBuilder(String.format(Locale.getDefault(), "%02d", numList.get(position)));
                    holder.ballImg.setImageResource(R.drawable.ball_green);
                }
                holder.ballNum.setText(ball);
            }
        };

        numListRv.setAdapter(ballListRvAdp);
        SpannableStringBuilder title = IconUtils.transFormat(getActivity(), String.format("%s 逆向排除的號碼", "[abacus]"));
        BaseDialog dialog = new BaseDialog.Builder(getActivity())
                .setCancelable(false)
                .setTitle(title)
                .setMessage("將數千種拖牌組合排除\n篩選出下期的高機率號碼")
                .setPositiveButton("確認")
                .build();
        dialog.addView(numListRv);
        // Matches the hiding rule: with one number, 1 / 2 = 0 hides nothing, so the purchase
        // button and hint are added only when more than one number exists.
        if (!UserProfile.get().isVip() && numList.size() > 1) {
            dialog.setNeutralButton(IconUtils.transFormat(getActivity(), "[star]購買VIP"), new BaseDialog.OnClickListener() {
                @Override
                public void onClick(BaseDialog dialog, View view) {
                    FragmentFactory.get().add(PurchaseFragment.newInstance(), PurchaseFragment.class.getSimpleName());
                    dialog.dismiss();
                }
            });
            // The dialog's message view is reused as a hint line: its first child is cast to
            // TextViewAutoFit, resized to the base dimension and given the VIP text, then added
            // after the grid.
            ScrollView scrollView = dialog.buildMessage();
            TextViewAutoFit dialogMsg = (TextViewAutoFit) scrollView.getChildAt(0);
            dialogMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.base));
            dialogMsg.setText(IconUtils.transFormat(getActivity(), ("[star]VIP用戶可解鎖所有號碼")));
            dialog.addView(scrollView);
        }
        dialog.show();
    }

    private void reverseTow() {
        if (!DailyCash539_Data.get().isDataStatus() || DailyCash539_Data.get().isLoadingStatus()) {
            return;
        }
        // The dialog and its number grid are built once; later calls just show the same dialog.
        if (reverseTowDialog == null) {
            //Setting show filter Number List
            int vSpace = getResources().getDimensionPixelOffset(R.dimen.verySmall);
            int hSpace = getResources().getDimensionPixelOffset(R.dimen.large);
            NumberListUtil util = new NumberListUtil.Builder(getActivity())
                    .initRv(true)
                    .initAdp(true)
                    .setSpace(vSpace, hSpace)
                    .build();
            RecyclerView numListRv = util.getNumListRv();
            final BallListRvAdp ballListRvAdp = util.getBallListRvAdp();
            numListRv.setAdapter(ballListRvAdp);
            String tmpStr = String.format("%s 選擇號碼", "[joystick]");
            SpannableStringBuilder title = IconUtils.transFormat(getActivity(), tmpStr);
            reverseTowDialog = new BaseDialog.Builder(getActivity())
                    .setTitle(title)
                    .setMessage("選擇您想拖出的號碼")
                    .setNegativeButton("取消")
                    .setPositiveButton("確認", new BaseDialog.OnClickListener() {
                        @Override
                        public void onClick(BaseDialog dialog, View view) {
                            // Only the first selected number is used; with nothing selected a
                            // toast is shown and the dialog stays open.
                            List<Integer> intList = ballListRvAdp.getSelectedNumList();
                            if (intList != null && intList.size() > 0) {
                                setReverseTow(intList.get(0));
                                dialog.dismiss();
                            } else {
                                BaseToast.build(getActivity(), "請選擇號碼").show(500);
                            }
                        }
                    })
                    .build();
            // Runs on every dismissal, confirm or cancel, clearing the selection and ball colours
            // so each opening starts with no number picked.
            reverseTowDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    ballListRvAdp.getSelectedNumList().clear();
                    ballListRvAdp.initBallColor();
                    ballListRvAdp.notifyDataSetChanged();
                }
            });
            reverseTowDialog.addView(numListRv);
        }
        reverseTowDialog.show();
    }

    /**
     * Same flow as autoTow, but the adapter searches for tows that produce the chosen number num.
     */
    private void setReverseTow(final int num) {
        showProgressDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(800);
                } catch (Exception e) {

                }
                towToolRvAdp.reverseTow(num, new ResultListener<Boolean>() {
                    @Override
                    public void getResult(final Boolean result) {
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (result) {
                                    showTowResultInfoDialog();
                                } else {
                                    BaseToast.build(getActivity(), "本次拖牌沒有結果").show();
                                }
                                towToolRvAdp.notifyDataSetChanged();
                                fragmentMenuAdp.notifyDataSetChanged();
                                tmpExamine = 0;
                                towToolRv.smoothScrollToPosition(0);
                                dismissProgressDialog();
                            }
                        });
                    }
                });
            }
        }).start();
    }

    private void showProgressDialog() {
        showProgressDialog("拖牌處理中...");
    }

    /**
     * One dialog is created lazily with the first message and reused; later calls only replace the
     * text, and show() is skipped while it is visible, so the repeated progress updates from
     * startExcludeTow do not stack dialogs.
     */
    private void showProgressDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog.Builder(getActivity())
                    .setCancelable(false)
                    .setMessage(message)
                    .build();
        } else {
            progressDialog.setMessage(message);
        }

        if (!progressDialog.isShowing()) progressDialog.show();
    }

    private void dismissProgressDialog() {
        // Safe to call before any progress dialog has been created.
        if (progressDialog != null) progressDialog.dismiss();
    }

    private void setMenu() {
        // Passes this fragment as the callback that binds each menu item; the menu list is
        // appended last so it sits after the draw list and progress view.
        View_Menu view_menu = new View_Menu.Builder(getActivity(), this).build();
        fragmentMenuRv = view_menu.menuRv;
        fragmentMenuAdp = view_menu.menuAdp;
        layout.addView(fragmentMenuRv);
    }

    /**
     * Called for each bound menu holder and chooses icon, title and click action by adapter
     * position 0 to 4; any other position is left blank.
     */
    @Override
    public void fragmentMenu(ViewHolder_FragmentMenu holder) {
        switch (holder.getAdapterPosition()) {
            case 0:
                holder.imageView.setImageResource(R.drawable.ic_539_computer);
                holder.titleText.setText("自動拖牌");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks are ignored when they come too quickly after the previous one or
                        // when the holder is no longer bound (position -1); automatic tow is
                        // VIP-only, other users get the VIP prompt.
                        if (!NoFastClickUtils.isFastClick() && holder.getAdapterPosition() != -1) {
                            if (UserProfile.get().isVip()) {
                                autoTow();
                            } else {
                                Prompt.vipPrompt(getActivity());
                            }
                        }
                    }
                });
                break;
            case 1:
                holder.imageView.setImageResource(R.drawable.ic_539_broom);
                holder.titleText.setText("清除結果");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!NoFastClickUtils.isFastClick() && holder.getAdapterPosition() != -1) {
                            clearTowResult();
                        }
                    }
                });
                break;
            case 2:
                holder.imageView.setImageResource(R.drawable.ic_539_joystick);
                holder.titleText.setText("自選拖牌");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!NoFastClickUtils.isFastClick() && holder.getAdapterPosition() != -1) {
                            reverseTow();
                        }
                    }
                });
                break;
            case 3:
                // The magnifier pulses while a tow result exists; this is why every method that
                // changes the result also refreshes the menu adapter.
                if (towToolRvAdp.getTowResult() != null && towToolRvAdp.getTowResult().size() > 0) {
                    holder.imageView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.scale));
                } else {
                    holder.imageView.clearAnimation();
                }
                holder.imageView.setImageResource(R.drawable.ic_539_magnifier);
                holder.titleText.setText("結果查詢");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!NoFastClickUtils.isFastClick() && holder.getAdapterPosition() != -1) {
                            towResultSearch();
                        }
                    }
                });
                break;
            case 4:
                holder.imageView.setImageResource(R.drawable.ic_539_abacus);
                holder.titleText.setText("逆向拖牌");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!NoFastClickUtils.isFastClick() && holder.getAdapterPosition() != -1) {
                            excludeTow();
                        }
                    }
                });
                break;
            default:
                holder.imageView.setImageDrawable(null);
                holder.titleText.setText(null);
                break;
        }
    }
}

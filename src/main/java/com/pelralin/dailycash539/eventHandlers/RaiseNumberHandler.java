/*
 * Lets the user pick exactly two numbers, confirm them, and record the pair in the Firebase
 * Realtime Database under event/raisePastureEvent/raiseNumber/<uid>. Construction immediately
 * opens a selection dialog holding a number-ball RecyclerView. Taps toggle numbers in numList,
 * which stays sorted and never exceeds countLimit. The selection dialog's button calls
 * confirmDialog(), which validates the pick and shows a second dialog with the chosen balls; its
 * confirm button closes both dialogs and calls pushRaiseEvent(). stop() closes whichever dialogs
 * have been created, so the owner can call it at any point.
 */
package com.pelralin.dailycash539.eventHandlers;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.adapters.BallListRvAdp;
import com.pelralin.dailycash539.dialogs.BaseDialog;
import com.pelralin.dailycash539.dialogs.ProgressDialog;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.fitClass.NumberListUtil;
import com.pelralin.dailycash539.singletonClass.UserProfile;
import com.pelralin.dailycash539.toast.BaseToast;
import com.pelralin.dailycash539.viewHolder.ViewHolder_NumberBall;
import com.pelralin.dailycash539.viewHolder.View_BallGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RaiseNumberHandler {
    //constant
    private final int countLimit = 2;
    private final long progressDelayTime = 2500;
    //list
    private List<Integer> numList = new ArrayList<>();
    /**
     * The user's currently raised pair as strings. It is null when built with the one-argument
     * constructor, which skips the same-pair check.
     */
    private List<String> userCurrentRaiseNum;
    //view
    private BaseDialog selectDialog, confirmNumDialog;
    private ProgressDialog progressDialog;
    private Context context;
    private View_BallGroup confirmBallGroup;
    private RecyclerView numListRv;
    private BallListRvAdp ballListRvAdp;

    public RaiseNumberHandler(Context context) {
        start(context);
    }

    public RaiseNumberHandler(Context context, List<String> userCurrentRaiseNum) {
        this.userCurrentRaiseNum = userCurrentRaiseNum;
        start(context);
    }

    private void start(Context context) {
        this.context = context;
        initNumberListRv();
        String title = String.format("%s %s", "[cow]", "養牌");
        SpannableStringBuilder tittleString = IconUtils.transFormat(context, title);
        selectDialog = new BaseDialog.Builder(context).
                setTitle(tittleString)
                .setMessage("選擇 " + countLimit + " 個號碼")
                .setNegativeButton("取消")
                .setPositiveButton("養牌", new BaseDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseDialog dialog, View view) {
                        confirmDialog();
                    }
                })
                .build();
        selectDialog.addView(numListRv);
        selectDialog.show();
    }

    public void stop() {
        if (progressDialog != null) progressDialog.dismiss();
        if (confirmNumDialog != null) confirmNumDialog.dismiss();
        if (selectDialog != null) selectDialog.dismiss();
    }

    private void initNumberListRv() {
        int space = context.getResources().getDimensionPixelOffset(R.dimen.little);
        int paddingX = context.getResources().getDimensionPixelOffset(R.dimen.large);
        numListRv = new NumberListUtil.Builder(context).initRv(true)
                .setSpace(space, paddingX)
                .build()
                .getNumListRv();
        ballListRvAdp = new BallListRvAdp() {
            @Override
            public void onClick(ViewHolder_NumberBall holder) {
                super.onClick(holder);
                // Adapter positions are 0-based while ball numbers start at 1, so position 4 means
                // number 5.
                int index = holder.getAdapterPosition() + 1;
                // indexOf(Object) searches for the boxed number, but remove(int) removes by
                // position, which is why the found position rather than the number is passed.
                int indexOf = numList.indexOf(index);
                if (indexOf != -1) {
                    numList.remove(indexOf);
                } else {
                    // Tapping a chosen number always removes it first. With two numbers already
                    // chosen, a third new tap gives 3 > 2, shows the limit toast and adds nothing.
                    int countPredict = numList.size() + 1;
                    if (countPredict > countLimit) {
                        setSelectedSizeLimitMessage();
                    } else {
                        numList.add(index);
                        // Keeps the pair ascending, so tapping 12 then 5 gives [5, 12].
                        Collections.sort(numList);
                    }
                }
            }
        };
        ballListRvAdp.setSelectLimit(countLimit);
        numListRv.setAdapter(ballListRvAdp);
    }

    private void confirmDialog() {
        // Requires exactly countLimit picks; fewer show a short toast asking for that many
        // numbers.
        if (numList != null && numList.size() == countLimit) {
            if (userCurrentRaiseNum != null && userCurrentRaiseNum.size() == countLimit) {
                // Integer.valueOf parses "05" as 5; a non-numeric entry throws
                // NumberFormatException.
                int number1 = Integer.valueOf(userCurrentRaiseNum.get(0));
                int number2 = Integer.valueOf(userCurrentRaiseNum.get(1));
                // Because numList holds two distinct numbers, containing both current numbers
                // means the same pair in any order. For example, current ["12","05"] against [5,
                // 12] is rejected.
                if (numList.contains(number1) && numList.contains(number2)) {
                    BaseToast.build(context,"與您目前養的號碼相同").show();
                    return;
                }
            }
            // The confirmation dialog and its ball group are built once and reused; only the ball
            // labels are refreshed on each call.
            if (confirmNumDialog == null) {
                String title = String.format("%s 選定養牌", "[cow_face]");
                SpannableStringBuilder tittleString = IconUtils.transFormat(context, title);
                int ball_pad_y = context.getResources().getDimensionPixelOffset(R.dimen.verySmall);
                int ball_pad_x = (int) (context.getResources().getDimensionPixelOffset(R.dimen.huge) * 1.48);
                int ball_pad_item = context.getResources().getDimensionPixelOffset(R.dimen.veryLittle);
                confirmBallGroup = new View_BallGroup.Builder(context)
                        .setPadding(ball_pad_x, 0, ball_pad_x, ball_pad_y)
                        .setBallCount(countLimit)
                        .setBallPadding(ball_pad_item, 0, ball_pad_item, 0)
                        .setBallNumAdjustSizeOfViewSpace(context.getResources().getDimensionPixelOffset(R.dimen.mini))
                        .setBallNumShadowLayer(1, 1, 1, Color.DKGRAY)
                        .build();
                for (int i = 0; i < countLimit; i++) {
                    confirmBallGroup.ballImg[i].setImageResource(R.drawable.ball_green_brown);
                }
                confirmNumDialog = new BaseDialog.Builder(context)
                        .setTitle(tittleString)
                        .setMessage("確定養牌號碼")
                        .setNegativeButton("取消")
                        .setPositiveButton("確定", new BaseDialog.OnClickListener() {
                            @Override
                            public void onClick(BaseDialog dialog, View view) {
                                dialog.dismiss();
                                // Both dialogs close before the write starts, so the progress
                                // dialog is the only one left showing.
                                selectDialog.dismiss();
                                pushRaiseEvent();


                            }
                        })
                        .build();
                confirmNumDialog.addView(confirmBallGroup.itemView);
            }
            // Labels are zero-padded to two digits, so 5 appears as "05".
            for (int index = 0; index < numList.size(); index++) {
                confirmBallGroup.ballNum[index].setText(String.format("%02d", numList.get(index)));
            }
            confirmNumDialog.show();
        } else {
            String message = String.format("請選擇%d個號碼", countLimit);
            BaseToast.build(context, message).show(700);
        }
    }

    private void pushRaiseEvent() {
        String uid = UserProfile.get().getUid();
        // A missing uid aborts silently, before any progress dialog is shown.
        if (uid == null || uid.equals("")) return;
        showProgressDialog();
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("event/raisePastureEvent/raiseNumber/" + uid);
        Map<String, Object> postMap = new HashMap<>();
        // Reads indexes 0 and 1 directly, as the same-pair check does, so both assume countLimit
        // stays 2. With [5, 12] the stored number is "05+12".
        postMap.put("number", String.format("%02d+%02d", numList.get(0), numList.get(1)));
        postMap.put("timestamp", ServerValue.TIMESTAMP);
        // updateChildren sets only number and timestamp. Failure shows a toast, and the progress
        // dialog closes 2500 ms later either way.
        databaseReference.updateChildren(postMap, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                if (databaseError != null) {
                    BaseToast.build(context, "養牌失敗").show();
                }
                dismissProgressDialog();
            }
        });
    }


    private void setSelectedSizeLimitMessage() {
        String message = String.format("不能選超過 %d 個號碼", countLimit);
        BaseToast.build(context, message).show(500);
    }

    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog.Builder(context)
                    .setCancelable(false)
                    .show();
        } else {
            progressDialog.show();
        }
    }

    private void dismissProgressDialog() {
        // The Handler uses the calling thread's Looper, here the main thread that delivers the
        // completion callback.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }, progressDelayTime);
    }

}

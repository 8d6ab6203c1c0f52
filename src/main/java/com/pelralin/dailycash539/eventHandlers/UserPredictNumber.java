/*
 * Lets a user pick up to five numbers as their prediction, shows the picks in a five-slot row
 * above the number grid, and shows a coin reward looked up by how many numbers are picked. If the
 * profile already holds a prediction, it opens PredictFragment instead of the dialog. While the
 * dialog is open, this object observes Parameter, so a parameter change reloads the reward list
 * and rewrites the message; dismissing the dialog unregisters it. Each ball click updates
 * selectedNumList, the message and the selected-number row; confirming shows the picks again and
 * then writes them to Firebase under the user's uid.
 */
package com.pelralin.dailycash539.eventHandlers;

import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.adapters.BallListRvAdp;
import com.pelralin.dailycash539.dialogs.BaseDialog;
import com.pelralin.dailycash539.dialogs.ProgressDialog;
import com.pelralin.dailycash539.fitClass.ImageSpanFit;
import com.pelralin.dailycash539.fitClass.NumberListUtil;
import com.pelralin.dailycash539.fragments.PredictFragment;
import com.pelralin.dailycash539.interfaces.Observer;
import com.pelralin.dailycash539.singletonClass.FragmentFactory;
import com.pelralin.dailycash539.singletonClass.Parameter;
import com.pelralin.dailycash539.singletonClass.UserProfile;
import com.pelralin.dailycash539.toast.BaseToast;
import com.pelralin.dailycash539.viewHolder.ViewHolder_NumberBall;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 539 號碼玩家預測
 */

public class UserPredictNumber implements Observer<Object> {

    private Context context;
    private BallListRvAdp ballListRvAdp;
    private BaseDialog selectDialog;
    private ProgressDialog progressDialog;
    private final int countLimit = 5;

    private RecyclerView numListRv, selectedNumListRv;
    private BallListRvAdp selectedNumRvAdp;
    /**
     * Indexed by the current pick count, from 0 to 5, in setSelectDialogMessage, so it must hold
     * at least six entries.
     */
    private List<Long> userPredictNumber;               // 539 預測獎勵模型
    /**
     * Picked numbers, 1-based, sorted ascending and without duplicates; they feed the message,
     * both selected-number rows and the Firebase write.
     */
    private List<Integer> selectedNumList = new ArrayList<>();

    public UserPredictNumber(Context context) {
        this.context = context;

        // 如果已經預測過
        if (UserProfile.get().getPredict().isNextPredict()) {
            BaseToast.build(context, "您已經預測過囉！").show();
            // The fragment tag joins the uid and the class name, as in "<uid>_PredictFragment".
            String tag = String.format("%s_%s", UserProfile.get().getUid(), PredictFragment.class.getSimpleName());
            FragmentFactory.get().add(PredictFragment.newInstance(UserProfile.get().getUid()), tag);
        } else {
            predict();
        }
    }

    private RecyclerView getSelectedNumRv() {
        int spx = context.getResources().getDimensionPixelOffset(R.dimen.little);
        // The vertical spacing is 1.5 times the veryLarge dimension, cast down to whole pixels.
        int spy = (int) (context.getResources().getDimensionPixelOffset(R.dimen.veryLarge) * 1.5d);

        return new NumberListUtil.Builder(context).initRv(true)
                .setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
                .setSpanCount(countLimit)
                .setSpace(spx, spy).build().getNumListRv();
    }

    private BallListRvAdp getSelectedNumRvAdp() {
        // The adapter always has countLimit slots. Slots at or beyond the pick count keep their
        // layout space but are invisible, showing "00", so the row never changes size.
        return new BallListRvAdp(countLimit) {
            @Override
            public void onBindViewHolder(ViewHolder_NumberBall holder, int position) {
                String num;
                if (holder.getAdapterPosition() >= selectedNumList.size()) {
                    holder.ball.setVisibility(View.INVISIBLE);
                    num = "00";
                } else {
                    holder.ball.setVisibility(View.VISIBLE);
                    // A picked 7 shows as "07".
                    num = String.format(Locale.getDefault(), "%02d", selectedNumList.get(holder.getAdapterPosition()));
                }
                holder.ballNum.setText(num);
                holder.ballImg.setImageResource(R.drawable.ball_blue);
            }
        };
    }

    private void initSelectedNumRv() {
        selectedNumListRv = getSelectedNumRv();
        selectedNumRvAdp = getSelectedNumRvAdp();
        // selectedNumRvAdp must be set before any ball click, because notifySelectedNumList
        // refreshes it at its end.
        selectedNumListRv.setAdapter(selectedNumRvAdp);
    }

    private void initNumberListRv() {
        int spx = context.getResources().getDimensionPixelOffset(R.dimen.little);
        int spy = context.getResources().getDimensionPixelOffset(R.dimen.large);
        numListRv = new NumberListUtil.Builder(context).initRv(true).setSpace(spx, spy).build().getNumListRv();

        ballListRvAdp = new BallListRvAdp() {
            @Override
            public void onClick(ViewHolder_NumberBall holder) {
                super.onClick(holder);
                notifySelectedNumList(holder.getAdapterPosition());
            }
        };
        ballListRvAdp.setSelectLimit(countLimit);
        numListRv.setAdapter(ballListRvAdp);
    }

    private void notifySelectedNumList(int position) {
        int number = position + 1;
        // A click on a picked number removes it; a click on any other number adds it, unless five
        // are already picked.
        if (selectedNumList.contains(number)) {
            int i = selectedNumList.indexOf(number);
            selectedNumList.remove(i);
            setSelectDialogMessage();
        } else {
            if (selectedNumList.size() + 1 > 5) {
                setSelectedSizeLimitMessage();
            } else {
                selectedNumList.add(number);
                Collections.sort(selectedNumList);
                setSelectDialogMessage();
            }
        }
        // Runs after every click, including a rejected sixth pick, and rebinds all five slots from
        // selectedNumList.
        selectedNumRvAdp.notifyDataSetChanged();
    }

    private void predict() {
        initNumberListRv();
        initSelectedNumRv();
        // The reward list must be loaded before setSelectDialogMessage runs further down, which
        // indexes into it.
        setUserPredictNumReward();

        // Registered before the dialog exists; the dismiss listener below removes the registration
        // whichever way the dialog closes.
        Parameter.get().registerObserver(this);

        selectDialog = new BaseDialog.Builder(context).setTitle("選擇預測號碼")
                .setNegativeButton("取消")
                .setPositiveButton("確認", new BaseDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseDialog dialog, View view) {
                        confirmDialog();
                    }
                })
                .build();

        // The message view's text size is set before the first message is written into it.
        selectDialog.getMessageText().setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.base));
        selectDialog.addView(selectedNumListRv);
        selectDialog.addView(numListRv);

        setSelectDialogMessage();
        selectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Parameter.get().unRegisterObserver(UserPredictNumber.this);
            }
        });
        selectDialog.show();
    }

    private void setSelectedSizeLimitMessage() {
        BaseToast.build(context, "不能選超過 " + countLimit + " 個號碼").show(500L);
    }

    private void setSelectDialogMessage() {
        if (selectDialog == null) {
            return;
        }
        // The leading character is only a placeholder; the next line covers index 0 to 1 with the
        // coin image. With two picks, the message shows userPredictNumber.get(2).
        String text = "＿藍鑽回饋 " + String.valueOf(userPredictNumber.get(selectedNumList.size())) + " 個";
        SpannableString sp = new SpannableString(text);
        sp.setSpan(new ImageSpanFit(context.getResources().getDrawable(R.drawable.ic_539_coin)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        selectDialog.setMessage(sp);
    }

    private void confirmDialog() {
        // An empty selection is refused here; more than five cannot happen because
        // notifySelectedNumList refuses a sixth pick.
        if (selectedNumList == null || selectedNumList.size() <= 0 || selectedNumList.size() > countLimit) {
            BaseToast.build(context, "尚未選擇號碼").show(700L);
        } else {
            BaseDialog c = new BaseDialog.Builder(context).setTitle("確認號碼")
                    .setNegativeButton("取消")
                    .setPositiveButton("確定", new BaseDialog.OnClickListener() {
                        @Override
                        public void onClick(BaseDialog dialog, View view) {
                            dialog.dismiss();
                            selectDialog.dismiss();
                            pushPredictEvent();
                        }
                    })
                    .build();

            // The confirm dialog gets its own RecyclerView and adapter, but both read the same
            // selectedNumList, so it shows the current picks.
            RecyclerView confirmNumListRv = getSelectedNumRv();
            confirmNumListRv.setAdapter(getSelectedNumRvAdp());

            c.addView(confirmNumListRv);
            c.show();
        }
    }

    private void pushPredictEvent() {
        // Repeats the confirm check, so nothing is written for an empty selection.
        if (selectedNumList == null || selectedNumList.size() <= 0 || selectedNumList.size() > countLimit) {
            return;
        }
        showProgressDialog();

        // One node per uid; updateChildren replaces only number and timestamp there, overwriting
        // any earlier picks.
        DatabaseReference eventRef = FirebaseDatabase.getInstance().getReference("event/userPredictEvent/" + UserProfile.get().getUid());

        Map<String, Object> numberHashMap = new HashMap<>();
        for (int i = 0; i < selectedNumList.size(); i++) {
            numberHashMap.put("_" + String.format(Locale.getDefault(), "%02d", selectedNumList.get(i)), false);
        }

        Map<String, Object> number = new HashMap<>();
        number.put("number", numberHashMap);
        number.put("timestamp", ServerValue.TIMESTAMP);

        eventRef.updateChildren(number, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                // Only a failure shows a toast; success is silent, and the progress dialog closes
                // at once in both cases.
                if (databaseError != null) {
                    BaseToast.build(context, "預測號碼失敗").show();
                }
                dismissProgressDialog();
            }
        });
    }

    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog.Builder(context).setCancelable(false).show();
        } else {
            progressDialog.show();
        }
    }

    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void setUserPredictNumReward() {
        // Replaces the list reference with the current one from Parameter; it runs at startup and
        // on each parameter update.
        userPredictNumber = Parameter.get().getPredict().getUserPredictNumber();
    }

    @Override
    public void update(Object o) {
        // Other notified objects are ignored; only a Parameter update reloads the reward list and
        // rewrites the message.
        if (o.getClass().equals(Parameter.class)) {
            setUserPredictNumReward();
            setSelectDialogMessage();
        }
    }
}

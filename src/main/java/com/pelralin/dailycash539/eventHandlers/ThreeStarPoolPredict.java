/*
 * Shows a dialog where the user picks three to six numbers from a ball grid, keeps a live count of
 * the three-number combinations those picks form, and then asks the user to confirm the
 * combination count and the coin cost before writing the picks to Firebase under their uid. The
 * constructor starts the whole flow. Each ball click updates selectedNumList, then
 * threeStarGroupCount, then the dialog message, in that order. Confirming computes price from the
 * combination count and the pool ante, and the final button checks the user's coin balance before
 * pushEvent runs.
 */
package com.pelralin.dailycash539.eventHandlers;

import android.content.Context;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.View;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.pelralin.dailycash539.Prompt;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.adapters.BallListRvAdp;
import com.pelralin.dailycash539.dialogs.BaseDialog;
import com.pelralin.dailycash539.dialogs.ProgressDialog;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.fitClass.NumberListUtil;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;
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

public class ThreeStarPoolPredict {

    private Context context;
    private BallListRvAdp ballListRvAdp;
    private BaseDialog selectDialog;
    private ProgressDialog progressDialog;
    private final String baseMessage = "選擇三星號碼";
    private final int countMinLimit = 3;
    private final int countMaxLimit = 6;
    /**
     * Milliseconds the progress dialog stays on screen after the Firebase write completes;
     * dismissProgressDialog uses it.
     */
    private final long progressDelayTime = 1500;

    private RecyclerView numListRv;
    /**
     * Picked numbers, 1-based and kept sorted ascending; clicking a picked ball removes it, so the
     * list never holds duplicates, and additions stop at six.
     */
    private List<Integer> selectedNumList = new ArrayList<>();
    /**
     * Count of three-number combinations in selectedNumList, recalculated on every ball click;
     * setSelectMessage and setPrice read it.
     */
    private int threeStarGroupCount = 0;
    /**
     * Written only by setPrice while the confirm dialog is built, then compared with the user's
     * coin balance when they accept.
     */
    private long price;

    public ThreeStarPoolPredict(Context context) {
        this.context = context;
        // The selection dialog opens inside the constructor, so the given context must be able to
        // show dialogs.
        predict();
    }

    private void predict() {
        // numListRv must exist before the dialog is built, because it is added to the dialog
        // below.
        initNumberListRv();

        String selectTitle = String.format("%s %s", "[fishing_pole]", "預測三星");
        SpannableStringBuilder sp = IconUtils.transFormat(context, selectTitle);

        selectDialog = new BaseDialog.Builder(context)
                .setTitle(sp)
                .setNegativeButton("取消")
                .setPositiveButton("確認選擇", new BaseDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseDialog dialog, View view) {
                        confirmDialog();
                    }
                }).build();

        // Must come after the dialog is built, since setSelectMessage does nothing while
        // selectDialog is null.
        setSelectMessage();

        selectDialog.addView(numListRv);
        selectDialog.show();
    }

    private void confirmDialog() {
        if (selectedNumList == null || selectedNumList.size() < 3 || selectedNumList.size() > 6) {
            BaseToast.build(context, "請先選擇至少 3 個號碼").show(700L);
        } else {
            // Price is recalculated on every confirm from the current combination count and the
            // current ante.
            setPrice();

            String threeStarCountString = String.format("連碰三星 %d 組\n需支付%s藍鑽%d個", threeStarGroupCount, "[coin]", price);
            SpannableStringBuilder sp = IconUtils.transFormat(context, threeStarCountString);

            BaseDialog c = new BaseDialog.Builder(context).setTitle("確認組數")
                    .setMessage(sp)
                    .setNegativeButton("取消")
                    .setPositiveButton("確定", new BaseDialog.OnClickListener() {
                        @Override
                        public void onClick(BaseDialog dialog, View view) {
                            dialog.dismiss();
                            // Both dialogs close before the balance check, so a shortfall shows
                            // the coin prompt without reopening the selection.
                            selectDialog.dismiss();
                            if (UserProfile.get().getCoin() < price) {
                                Prompt.coinPrompt(context);
                            } else {
                                pushEvent();
                            }
                        }
                    }).build();

            String message = String.format("中獎可獲得%s藍鑽池累積的%s藍鑽\n若中獎組數為2組以上\n藍鑽分配方式為均分制", "[pool]", "[coin]");
            SpannableStringBuilder stringBuilder = IconUtils.transFormat(context, message);
            // The explanation text goes into a message scroll view whose first child is cast to
            // TextViewAutoFit; that child's size is set from R.dimen.base before the text is
            // assigned.
            ScrollView messageScrollView = c.buildMessage();
            TextViewAutoFit messageText = (TextViewAutoFit) messageScrollView.getChildAt(0);
            messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.base));
            messageText.setText(stringBuilder);
            c.addView(messageScrollView);

            c.show();
        }
    }

    private void pushEvent() {
        showProgressDialog();

        // One node per uid, and updateChildren only replaces the keys it sends, so a new
        // prediction overwrites that user's previous one.
        DatabaseReference eventRef = FirebaseDatabase.getInstance().getReference("event/threeStarPoolPredict/" + UserProfile.get().getUid());

        Map<String, Object> numberHashMap = new HashMap<>();
        for (int i = 0; i < selectedNumList.size(); i++) {
            // Each number becomes a two-digit key with a false value; for example, 7 is stored as
            // "_07": false.
            numberHashMap.put("_" + String.format(Locale.getDefault(), "%02d", selectedNumList.get(i)), false);
        }

        Map<String, Object> event = new HashMap<>();
        // push().getKey() only generates a unique child key on the client; the key is stored as a
        // field, not used as a path.
        event.put("key", eventRef.push().getKey());
        event.put("number", numberHashMap);
        event.put("predictNumCount", selectedNumList.size());
        // ServerValue.TIMESTAMP is a placeholder that the Firebase server replaces with its own
        // time.
        event.put("timestamp", ServerValue.TIMESTAMP);

        eventRef.updateChildren(event, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                if (databaseError == null) {
                    BaseToast.build(context, "預測成功").show(2000L);
                } else {
                    BaseToast.build(context, "預測失敗").show(2000L);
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
        // new Handler() binds to the calling thread's Looper, and the dismiss runs
        // progressDelayTime milliseconds later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }, progressDelayTime);
    }

    private void setSelectMessage() {
        // 沒有呼叫初始化
        if (selectDialog == null) {
            return;
        }

        // 尚未組成三星
        if (threeStarGroupCount <= 0) {
            selectDialog.setMessage(baseMessage);
        } else {
            // 目前三星組數
            String currentThreeStarCount = String.format("%d 個號碼連碰三星 %d 組", selectedNumList.size(), threeStarGroupCount);
            selectDialog.setMessage(currentThreeStarCount);
        }
    }

    private void initNumberListRv() {
        int spx = context.getResources().getDimensionPixelOffset(R.dimen.little);
        int spy = context.getResources().getDimensionPixelOffset(R.dimen.large);
        numListRv = new NumberListUtil.Builder(context).initRv(true).setSpace(spx, spy).build().getNumListRv();

        ballListRvAdp = new BallListRvAdp() {
            @Override
            public void onClick(ViewHolder_NumberBall holder) {
                // The message reads threeStarGroupCount, so the list must update first, then the
                // count, then the message.
                super.onClick(holder);
                notifySelectedNumList(holder.getAdapterPosition());
                setThreeStarGroupCount();
                setSelectMessage();
            }
        };
        // Matches the six-number cap enforced in notifySelectedNumList.
        ballListRvAdp.setSelectLimit(6);
        numListRv.setAdapter(ballListRvAdp);
    }

    private void notifySelectedNumList(int position) {
        // Adapter positions are 0-based while the ball numbers start at 1, so position 0 is number
        // 1.
        int number = position + 1;
        int indexOf = selectedNumList.indexOf(number);
        if (indexOf != -1) {
            selectedNumList.remove(indexOf);
        } else {
            // A seventh pick only shows a toast and leaves the list unchanged.
            if (selectedNumList.size() + 1 > 6) {
                setSelectedSizeLimitMessage();
            } else {
                selectedNumList.add(number);
                Collections.sort(selectedNumList);
            }
        }
    }

    private void setSelectedSizeLimitMessage() {
        BaseToast.build(context, "不能連碰超過 6 個號碼").show(500L);
    }

    private void setThreeStarGroupCount() {
        int numSize = selectedNumList.size();
        if (numSize < 3) {
            threeStarGroupCount = 0;
        } else {
            // This is n choose 3, n(n-1)(n-2)/6, and the product is always divisible by 6. Three
            // picks give 1 group, four give 4, five give 10 and six give 20.
            threeStarGroupCount = ((numSize - 1) * numSize * (numSize - 2)) / 6;
        }
    }

    private void setPrice() {
        // Math.abs keeps the price from being negative whatever sign the ante has. For example, an
        // ante of 5 with four picks gives 4 × 5 = 20 coins.
        long basePrice = Math.abs(Parameter.get().getThreeStarPool().getAnte());
        price = threeStarGroupCount * basePrice;
    }
}

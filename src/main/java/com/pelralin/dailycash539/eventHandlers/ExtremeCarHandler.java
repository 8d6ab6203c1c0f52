/*
 * Drives the dialog flow for starting or joining an extreme-car event and writes the result to
 * Firebase Realtime Database. start() shows a number picker, and once exactly countLimit numbers
 * are picked its positive button opens the same confirmation dialog that join() opens directly.
 * type records which branch is active and selects the title, the database path and the payload.
 * While the confirmation is open the handler observes Parameter so a changed ticket price rewrites
 * the message, and dismissing it unregisters. Confirming checks the coin balance against
 * ticketPrice before pushEvent writes the record behind a progress dialog.
 */
package com.pelralin.dailycash539.eventHandlers;

import android.content.Context;
import android.content.DialogInterface;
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
import com.pelralin.dailycash539.firebaseClass.ExtremeCarItem;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.fitClass.NumberListUtil;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;
import com.pelralin.dailycash539.interfaces.Observer;
import com.pelralin.dailycash539.singletonClass.Parameter;
import com.pelralin.dailycash539.singletonClass.UserProfile;
import com.pelralin.dailycash539.toast.BaseToast;

import java.util.HashMap;
import java.util.Map;

public class ExtremeCarHandler implements Observer {
    /**
     * Number of picks start() requires; also passed to the number list as its selection limit.
     */
    private final int countLimit = 1;
    /**
     * Indexed by START and JOIN, so those constants must stay 0 and 1 to match this array's order.
     */
    private final String[] titleString = new String[]{"發車", "上車"};
    private final int START = 0;
    private final int JOIN = 1;
    /**
     * Milliseconds the progress dialog stays up after the write's completion callback fires.
     */
    private final long progressDelayTime = 2000;
    private Context context;
    private RecyclerView numListRv;
    private BallListRvAdp ballListRvAdp;
    private BaseDialog selectDialog, joinDialog;
    private ExtremeCarItem extremeCarItem;
    private CharSequence message;
    /**
     * -1 until start() or join() runs; pushEvent writes nothing for any value other than START or
     * JOIN.
     */
    private int type = -1;
    /**
     * Overwritten with the absolute Parameter ticket value at the start of every confirmDialog, so
     * this initial sign never reaches the message or the coin check.
     */
    private long ticketPrice = -50;
    private ProgressDialog progressDialog;

    public ExtremeCarHandler(Context context) {
        this.context = context;
    }

    public void join(ExtremeCarItem extremeCarItem) {
        // Items whose isJoin() is false are ignored without showing anything.
        if (!extremeCarItem.isJoin()) {
            return;
        }
        type = JOIN;
        this.extremeCarItem = extremeCarItem;
        confirmDialog();
    }

    public void start() {
        type = START;
        initNumberListRv();
        String title = String.format("%s %s", "[bus0]", titleString[START]);
        SpannableStringBuilder buttonText = IconUtils.transFormat(context, title);
        selectDialog = new BaseDialog.Builder(context)
                .setTitle(IconUtils.transFormat(context, title))
                .setMessage("請選擇專車號碼")
                .setNegativeButton("取消")
                .setPositiveButton(buttonText, new BaseDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseDialog dialog, View view) {
                        // The picker stays open until exactly one number is selected;
                        // confirmDialog then opens on top of it, and selectDialog is dismissed
                        // only when the confirmation is accepted.
                        if (ballListRvAdp.getSelectedNumList().size() != countLimit) {
                            BaseToast.build(context, "請選擇專車號碼").show();
                        } else {
                            confirmDialog();
                        }
                    }
                }).build();
        selectDialog.addView(numListRv);
        selectDialog.show();
    }

    private void initNumberListRv() {
        int minOffset = context.getResources().getDimensionPixelOffset(R.dimen.little);
        int maxOffset = context.getResources().getDimensionPixelOffset(R.dimen.large);
        NumberListUtil numberListUtil = new NumberListUtil.Builder(context)
                .initRv(true)
                .initAdp(true)
                .setSelectLimit(countLimit)
                .setSpace(minOffset, maxOffset)
                .build();
        numListRv = numberListUtil.getNumListRv();
        ballListRvAdp = numberListUtil.getBallListRvAdp();
        numListRv.setAdapter(ballListRvAdp);
    }

    /**
     * The price is read first so the coin check has the latest value even when no dialog exists;
     * the message is refreshed only when a joinDialog has already been built.
     */
    private void initTicketPrice() {
        ticketPrice = Math.abs(Parameter.get().getExtremeCar().getTicket());
        if (joinDialog == null) {
            return;
        }
        setMessage();
        joinDialog.setMessage(message);
    }

    private void confirmDialog() {
        initTicketPrice();
        // Registered each time the confirmation opens and undone by the dismiss listener below, so
        // ticket changes are followed while a confirmation dialog is up.
        Parameter.get().registerObserver(this);

        String title = String.format("%s %s", "[bus0]", titleString[type]);
        // Unlike the title, the button text has no space between the icon token and the label.
        String buttonText = String.format("%s%s", "[bus0]", titleString[type]);
        SpannableStringBuilder buttonGlyphText = IconUtils.transFormat(context, buttonText);

        setMessage();
        joinDialog = new BaseDialog.Builder(context)
                .setTitle(IconUtils.transFormat(context, title))
                .setMessage(message)
                .setNegativeButton("取消")
                .setPositiveButton(buttonGlyphText, new BaseDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseDialog dialog, View view) {
                        if (selectDialog != null) {
                            selectDialog.dismiss();
                        }
                        dialog.dismiss();
                        // A balance below ticketPrice shows the coin prompt and writes nothing;
                        // with a ticket of 50, a balance of 49 stops here and 50 proceeds.
                        if (UserProfile.get().getCoin() < ticketPrice) {
                            Prompt.coinPrompt(context);
                            return;
                        }

                        pushEvent();
                    }
                }).build();
        joinDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                disconnect();
            }
        });
        String comment = String.format("%s同車人數越多，%s獎勵越豐厚", "[bus0]", "[coin]");
        SpannableStringBuilder commentGlyphText = IconUtils.transFormat(context, comment);
        // Reuses the dialog's message layout as a ScrollView whose first child is cast to
        // TextViewAutoFit; any other child type throws ClassCastException.
        ScrollView scrollView = joinDialog.buildMessage();
        TextViewAutoFit tv = (TextViewAutoFit) scrollView.getChildAt(0);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.base));
        tv.setText(commentGlyphText);
        joinDialog.addView(scrollView);
        joinDialog.show();
    }

    private void pushEvent() {
        showProgressDialog();

        Map<String, Object> pushData = new HashMap<>();
        DatabaseReference dbr;
        switch (type) {
            case START:
                // A start record goes under the user's uid, with a freshly generated push key
                // stored as a field value rather than used as the child path.
                dbr = FirebaseDatabase.getInstance().getReference("event/extremeCarEvent/start/" + UserProfile.get().getUid());
                pushData.put("key", dbr.push().getKey());
                // Index 0 exists because the picker let confirmDialog open only with exactly
                // countLimit (1) selection.
                pushData.put("number", ballListRvAdp.getSelectedNumList().get(0));
                // ServerValue.TIMESTAMP is replaced by the server's time when the write is
                // applied.
                pushData.put("timestamp", ServerValue.TIMESTAMP);
                break;
            case JOIN:
                // updateChildren sets the uid and timestamp children of this car's node under
                // join/.
                dbr = FirebaseDatabase.getInstance().getReference("event/extremeCarEvent/join/" + extremeCarItem.getKey());
                pushData.put("uid", UserProfile.get().getUid());
                pushData.put("timestamp", ServerValue.TIMESTAMP);
                break;
            default:
                return;
        }

        dbr.updateChildren(pushData, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                // Failures show the type's label plus a failure suffix; success shows nothing, and
                // the progress dialog is closed in both cases.
                if (databaseError != null) {
                    BaseToast.build(context, titleString[type] + "失敗").show();
                }
                dismissProgressDialog();
            }
        });
    }

    private void setMessage() {
        // With a ticket of 50 this reads "需支付[coin]藍鑽50個…" before IconUtils.transFormat handles
        // the bracketed tokens.
        String messageString = String.format("需支付%s藍鑽%d個\n中獎可平分專車獎勵", "[coin]", ticketPrice);
        message = IconUtils.transFormat(context, messageString);
    }

    /**
     * Parameter observer API
     */

    private void disconnect() {
        // Paired with the registration in confirmDialog and called from the dismiss listener.
        Parameter.get().unRegisterObserver(this);
    }

    @Override
    public void update(Object subject) {
        // Only notifications whose subject is exactly a Parameter instance refresh the price;
        // subclasses and other subjects are ignored.
        if (subject.getClass().equals(Parameter.class)) {
            initTicketPrice();
        }
    }

    /**
     * Progress Dialog
     */
    private void showProgressDialog() {
        // One ProgressDialog is created lazily and reused for later writes.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog.Builder(context)
                    .setCancelable(false)
                    .show();
        } else {
            progressDialog.show();
        }
    }

    private void dismissProgressDialog() {
        // new Handler() uses the Looper of the thread running the completion callback, and the
        // dismissal waits progressDelayTime (2000 ms) after completion.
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

/*
 * Builds and drives a dialog that shows the most-counted numbers for the next draw and the users
 * who picked them, showing digits only when the current user is VIP or has an unlock node. The
 * constructor attaches two realtime-database listeners, one for the hot-number query and one for
 * the user's own subscription node, and then builds the ball grid, the user grid, the buttons and
 * the dialog. Every listener callback ends in dataChange, which refreshes views only while the
 * dialog is showing and refreshes the confirmation text once that dialog exists. Each User entry
 * runs its own one-shot reads for name and avatar, and these also call dataChange. Callers must
 * call disconnect to detach the listeners.
 */
package com.pelralin.dailycash539.eventHandlers;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.pelralin.dailycash539.GlideApp;
import com.pelralin.dailycash539.Prompt;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.adapters.BallListRvAdp;
import com.pelralin.dailycash539.dialogs.BaseDialog;
import com.pelralin.dailycash539.dialogs.ProgressDialog;
import com.pelralin.dailycash539.dialogs.UserOption;
import com.pelralin.dailycash539.fitClass.AvatarUtil;
import com.pelralin.dailycash539.fitClass.BackgroundEffect;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;
import com.pelralin.dailycash539.fragments.PurchaseFragment;
import com.pelralin.dailycash539.singletonClass.FragmentFactory;
import com.pelralin.dailycash539.singletonClass.Parameter;
import com.pelralin.dailycash539.singletonClass.UserProfile;
import com.pelralin.dailycash539.toast.BaseToast;
import com.pelralin.dailycash539.viewHolder.ViewHolder_NumberBall;
import com.pelralin.dailycash539.viewHolder.ViewHolder_User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Owns both dialogs and both database listeners. dataChange reads hotNumberDialog, so listener
 * callbacks must not arrive before the constructor has finished building it.
 */
public class HotNumber implements DialogInterface.OnDismissListener
{
    /**
     * Text shown above the user grid when there is enough data. It is also the initial text set
     * when the dialog is built.
     */
    private final String interestedString = "對這些號碼有興趣的用戶";
    /**
     * Minimum count of distinct users. When the dialog is showing with fewer users than this,
     * dataChange empties both lists and shows a too-little-data message instead.
     */
    private final int limitMinPredict = 5;
    /**
     * Used as the query limit, the ball grid column count, the ball adapter argument and part of
     * the dialog title, so these stay in step.
     */
    private final int hotNumCount = 5;
    private TextViewAutoFit infoMessage, button_0, button_1, button_exit;
    private Context context;
    private BaseDialog hotNumberDialog, subConfirmDialog;
    /**
     * Filled by the hot-number listener in descending order of count after the reversal there. A
     * shorter list leaves the remaining ball positions blank.
     */
    private List<Integer> numList = new ArrayList<>();
    /**
     * One entry per distinct uid found under any listed number, in order of first appearance.
     */
    private List<User> users = new ArrayList<>();
    private RecyclerView hotNumberRv, hotNumberUserRv;
    private RecyclerView.Adapter<ViewHolder_User> userRvAdp;
    private BallListRvAdp hotNumberRvAdp;
    private ProgressDialog progressDialog;
    private LinearLayout buttonLayout;
    private DatabaseReference subscribeRef, hotNumberRef;
    private ValueEventListener subscribeValListener, hotNumberValListener;
    /**
     * Set by the subscription listener: true whenever the user's subscription node holds any
     * value.
     */
    private boolean subscribe = false;
    /**
     * Unlock cost in coins. It is refreshed from the parameters each time the confirmation dialog
     * opens and on every dataChange once that dialog exists.
     */
    private long price;

    public HotNumber (Context context)
    {
        this.context = context;
        connectHotNumber();
        connectSubscribeState();
        initHotNumberRv();
        initHotNumberUser();
        initButton();
        initHotNumberDialog();
    }

    private void initHotNumberRv ()
    {
        // The side padding is one and a half times the veryLarge dimension, truncated to whole
        // pixels.
        int sidePadding = (int) (1.5*(int)context.getResources().getDimensionPixelOffset(R.dimen.veryLarge));
        int verticalPadding = (int) (context.getResources().getDimensionPixelOffset(R.dimen.little));
        // Returning false from onTouchEvent makes the ball grid ignore touches, so it neither
        // scrolls nor reacts to taps.
        hotNumberRv = new RecyclerView(context) {
            @Override
            public boolean onTouchEvent(MotionEvent e)
            {
                return false;
            }
        };
        hotNumberRv.setLayoutManager(new GridLayoutManager(context, hotNumCount));
        hotNumberRv.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        hotNumberRv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        hotNumberRv.setPadding(sidePadding, verticalPadding, sidePadding, verticalPadding);

        hotNumberRvAdp = new BallListRvAdp(hotNumCount)
        {
            @Override
            public void onBindViewHolder(@NonNull ViewHolder_NumberBall holder, int position)
            {
                // Positions beyond numList keep these two spaces. For example, with three numbers
                // loaded, positions 3 and 4 draw empty balls.
                SpannableStringBuilder number = new SpannableStringBuilder("  ");

                if (numList != null && holder.getAdapterPosition() < numList.size())
                {
                    // Digits are zero-padded to two places, so 7 shows as "07". Users who are
                    // neither subscribed nor VIP see the question-mark icon instead.
                    if (subscribe || UserProfile.get().isVip())
                    {
                        int num = numList.get(holder.getAdapterPosition());
                        number = new SpannableStringBuilder(String.format(Locale.getDefault(), "%02d", num));
                    }
                    else
                    {
                        number = IconUtils.transFormat(context, "[question_mark]");
                    }
                }
                holder.ballNum.setText(number);
                holder.ballImg.setImageResource(R.drawable.ball_pink);
            }
        };
        hotNumberRv.setAdapter(hotNumberRvAdp);
    }

    private void initHotNumberUser()
    {
        int verticalPadding = context.getResources().getDimensionPixelOffset(R.dimen.little);
        int sidePadding = context.getResources().getDimensionPixelOffset(R.dimen.veryLarge);

        hotNumberUserRv = new RecyclerView(context);
        // Users are laid out two per row. The bottom padding below is half the top padding.
        hotNumberUserRv.setLayoutManager(new GridLayoutManager(context, 2));
        hotNumberUserRv.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        hotNumberUserRv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        hotNumberUserRv.setPadding(sidePadding, verticalPadding, sidePadding, verticalPadding / 2);
        hotNumberUserRv.setVerticalFadingEdgeEnabled(true);
        userRvAdp = new RecyclerView.Adapter<ViewHolder_User>()
        {
            @NonNull
            @Override
            public ViewHolder_User onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
            {
                View itemView = View.inflate(parent.getContext(), R.layout.empty_linearlayout, null);
                return new ViewHolder_User(itemView);
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder_User holder, int position)
            {
                // The position is read from the holder at bind time. The guard skips binding while
                // the list is empty.
                if (users != null && users.size() > 0)
                {
                    User user = users.get(holder.getAdapterPosition());
                    String uid = user.getUid();
                    AvatarUtil.setCircleAvatar(uid,
                        user.getUserAvatar(), holder.image);
                    holder.text.setText(user.getUserName());
                    holder.text.setAdjustSizeOfView(true,
                        context.getResources().getDimension(R.dimen.small));
                    BackgroundEffect.setClickAlpha(holder.itemView);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v)
                        {
                            // Tapping a user opens the option menu for that uid. Picking any
                            // option closes both the hot-number dialog and the menu.
                            new UserOption.Builder(context, uid)
                                .addAllMenu()
                                .onClickListener(new UserOption.OnClickListener()
                                {
                                    @Override
                                    public void onClick(UserOption dialog, String which)
                                    {
                                        hotNumDialogDismiss();
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                        }
                    });
                }
            }

            @Override
            public void onViewRecycled(@NonNull ViewHolder_User holder)
            {
                // Clears any pending Glide load for the recycled image so an old avatar cannot
                // land on a reused row. Any exception from Glide is ignored.
                super.onViewRecycled(holder);
                try {
                    GlideApp.with(context).clear(holder.image);
                } catch (Exception e) {}
            }

            @Override
            public int getItemCount()
            {
                return users == null ? 0 : users.size();
            }
        };
        hotNumberUserRv.setAdapter(userRvAdp);
    }

    private void initHotNumberDialog ()
    {
        // The title embeds hotNumCount, so changing the count changes the title too.
        hotNumberDialog = new BaseDialog.Builder(context)
            .setTitle("下期前" + hotNumCount + "熱門選號")
            .setWindowSize(1f, 0.82f)
            .build();
        hotNumberDialog.setTitleGravity(Gravity.CENTER);
        // The listener this class registers here does nothing.
        hotNumberDialog.setOnDismissListener(this);

        // The first child of the message ScrollView is cast to TextViewAutoFit and kept as
        // infoMessage, so later message updates reuse that view.
        ScrollView predictMessageView = hotNumberDialog.buildMessage();
        infoMessage = (TextViewAutoFit)predictMessageView.getChildAt(0);
        infoMessage.setTextColor(context.getResources().getColor(R.color.colorMaroon));
        setInfoMessage(interestedString);

        // Vertical stack, top to bottom: ball grid, info message, user grid. Its weight of 1 lets
        // it fill the space above the buttons.
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1, 1f));

        linearLayout.addView(hotNumberRv);
        linearLayout.addView(predictMessageView);
        linearLayout.addView(hotNumberUserRv);

        // The content is inserted at index 0 and the button row is appended after it, so the
        // buttons sit at the bottom.
        hotNumberDialog.addView(linearLayout, 0);
        hotNumberDialog.addView(buttonLayout);
    }

    private void setInfoMessage (CharSequence message)
    {
        // Guards calls made before the dialog message view exists.
        if (infoMessage == null) { return; }
        infoMessage.setText(message);
    }

    private void initButton ()
    {
        int sidePadding = context.getResources().getDimensionPixelOffset(R.dimen.little);
        buttonLayout = new LinearLayout(context);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.setMargins(sidePadding*2, sidePadding, sidePadding*2, 0);
        buttonLayout.setLayoutParams(params);

        // The buttons are created first because each getButton call needs the context. They are
        // then added left to right: VIP, exit, unlock.
        setButton_0();
        setButton_exit();
        setButton_1();
        buttonLayout.addView(button_0);
        buttonLayout.addView(button_exit);
        buttonLayout.addView(button_1);
    }

    private void setButton_0()
    {
        button_0 = getButton();
        BackgroundEffect.setClickBackground(button_0, R.drawable.bg_button_brown, R.drawable.bg_button_click);
        button_0.setText(IconUtils.transFormat(context, "[star]VIP長期關注"));
        button_0.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Closes the dialog before adding the purchase fragment, so the fragment is not
                // covered by it.
                hotNumDialogDismiss();
                FragmentFactory.get().add(PurchaseFragment.newInstance(), PurchaseFragment.class.getSimpleName());
            }
        });
    }

    private void setButton_1()
    {
        button_1 = getButton();
        BackgroundEffect.setClickBackground(button_1, R.drawable.bg_button_dark_blue, R.drawable.bg_button_click);
        button_1.setText(IconUtils.transFormat(context, "[coin]藍鑽單期解鎖"));
        button_1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Each tap reopens the same confirmation dialog with a freshly read price.
                initSubConfirmDialog();
            }
        });
    }

    private void setButton_exit()
    {
        button_exit = getButton();
        button_exit.setAdjustSizeOfView(true);
        BackgroundEffect.setClickAlpha(button_exit);
        // A weight of 0.3 against 1 for the other two buttons gives width ratios of 1 : 0.3 : 1.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -1, 0.3f);
        button_exit.setLayoutParams(params);
        button_exit.setText(IconUtils.transFormat(context, "[cross]"));
        button_exit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                hotNumDialogDismiss();
            }
        });
    }

    private TextViewAutoFit getButton ()
    {
        int verticalPadding = context.getResources().getDimensionPixelOffset(R.dimen.little);
        TextViewAutoFit button = new TextViewAutoFit(context);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.small));

        // Width 0 with weight 1 makes the buttons share the row width by weight. The padding value
        // also serves as the horizontal margin.
        LinearLayout.LayoutParams vipLParam = new LinearLayout.LayoutParams(0, -1, 1f);
        vipLParam.setMargins(verticalPadding, 0, verticalPadding, 0);
        vipLParam.gravity = Gravity.CENTER;
        button.setLayoutParams(vipLParam);
        button.setGravity(Gravity.CENTER);
        button.setPadding(verticalPadding/2, verticalPadding, verticalPadding/2, verticalPadding);
        button.setTextColor(Color.WHITE);
        button.setShadowLayer(2, 2, 2, Color.BLACK);
        return button;
    }

    /**
     * INVISIBLE rather than GONE keeps the exit button in the middle position once the two
     * purchase buttons are hidden.
     */
    private void setButtonVisibility()
    {
        if (UserProfile.get().isVip() || subscribe)
        {
            button_0.setVisibility(View.INVISIBLE);
            button_1.setVisibility(View.INVISIBLE);
        }
        else
        {
            button_0.setVisibility(View.VISIBLE);
            button_1.setVisibility(View.VISIBLE);
        }
    }

    private void connectHotNumber ()
    {
        // The query sorts children by count ascending and keeps the last hotNumCount, which are
        // the highest counts.
        hotNumberRef = FirebaseDatabase.getInstance().getReference("predict/hotNumber/numbers");
        hotNumberValListener = new ValueEventListener()
        {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot)
            {
                // Listeners of the previous User objects are removed before the lists are cleared.
                // The new User objects start their own reads.
                disconnectUsers();
                numList.clear();
                users.clear();
                List<String> uuidList = new ArrayList<>();
                for (DataSnapshot differentNum : dataSnapshot.getChildren())
                {
                    // A missing count reads as 0, so numbers with no count or a non-positive count
                    // are skipped.
                    long subscribeCount = 0;
                    if (differentNum.child("count").exists())
                    {
                        // Casts the count to long, so a non-integer count would throw here.
                        subscribeCount = (long) differentNum.child("count").getValue();
                    }
                    if (subscribeCount <= 0) { continue; }

                    // Underscores are removed from the key before parsing. For example, "_12"
                    // becomes "12" and then 12. A key that is not numeric after this throws.
                    String number = differentNum.getKey().replaceAll("_", "");
                    int num = Integer.valueOf(number);
                    numList.add(num);
                    DataSnapshot usersList = differentNum.child("users");
                    for (DataSnapshot user : usersList.getChildren()) {
                        String uid = user.getKey();
                        // uids picked under several numbers are added once. The contains check is
                        // linear per uid.
                        if (!uuidList.contains(uid)) {
                            uuidList.add(uid);
                        }
                    }
                }
                // Children arrive in ascending count order, so reversing puts the highest count
                // first.
                Collections.reverse(numList);
                for (int i = 0; i < uuidList.size(); i++)
                {
                    String uid = uuidList.get(i);
                    User user = new User(uid);
                    users.add(user);
                }
                dataChange();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {}
        };
        hotNumberRef.orderByChild("count").limitToLast(hotNumCount).addValueEventListener(hotNumberValListener);
    }

    private void connectSubscribeState ()
    {
        subscribeRef = FirebaseDatabase.getInstance().getReference("predict/subscribeHotNumber/"
            + UserProfile.get().getUid());
        subscribeValListener = new ValueEventListener()
        {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot)
            {
                // Any non-null value at the node counts as subscribed, whatever its content.
                if (dataSnapshot.getValue() == null)
                {
                    subscribe = false;
                }
                else
                {
                    subscribe = true;
                }
                dataChange();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {}
        };
        subscribeRef.addValueEventListener(subscribeValListener);
    }

    /**
     * Removes the name and avatar listeners of every current User without clearing the list.
     */
    public void disconnectUsers()
    {
        for (int i = 0; i < users.size(); i++)
        {
            users.get(i).disconnect();
        }
    }

    /**
     * Detaches both top-level listeners and then every User listener. This must be called before
     * the object is dropped, or callbacks keep running.
     */
    public void disconnect()
    {
        if (subscribeRef != null && subscribeValListener != null)
        {
            subscribeRef.removeEventListener(subscribeValListener);
        }
        if (hotNumberRef != null && hotNumberValListener != null)
        {
            hotNumberRef.removeEventListener(hotNumberValListener);
        }
        disconnectUsers();
    }

    /**
     * Called from every listener callback and from show. View updates are skipped while the dialog
     * is hidden.
     */
    public void dataChange()
    {
        if (hotNumberDialog.isShowing())
        {
            // For example, with 3 distinct users the dialog clears both lists and shows the
            // message. The lists stay empty until the hot-number listener fires again.
            if (users.size() < limitMinPredict)
            {
                users.clear();
                numList.clear();
                setInfoMessage("目前預測的資料太少\n等一下再來看看吧！");
            }
            else
            {
                setInfoMessage(interestedString);
            }
            userRvAdp.notifyDataSetChanged();
            hotNumberRvAdp.notifyDataSetChanged();
            // Button visibility follows the same VIP-or-subscribed test as the ball digits.
            setButtonVisibility();
        }
        // Once the confirmation dialog exists, the price and its message are refreshed even when
        // the main dialog is hidden.
        if (subConfirmDialog != null)
        {
            setSubPrice();
            setConfirmDialogMessage();
        }
    }

    public void show()
    {
        // Shows the dialog first, because dataChange updates views only while it is showing.
        hotNumberDialog.show();
        dataChange();
    }

    public void dismiss()
    {
        if (hotNumberDialog != null)
        {
            hotNumberDialog.dismiss();
        }
    }

    private void hotNumDialogDismiss()
    {
        if (hotNumberDialog != null)
        {
            hotNumberDialog.dismiss();
        }
    }

    /**
     * The confirmation dialog is built once and reused. Price and message are set on every open so
     * a changed parameter takes effect.
     */
    private void initSubConfirmDialog()
    {
        if (subConfirmDialog == null)
        {
            subConfirmDialog = new BaseDialog.Builder(context)
                .setTitle(IconUtils.transFormat(context, "[key] 解鎖單期熱門選號"))
                .setNegativeButton("取消")
                .setPositiveButton("確定", new BaseDialog.OnClickListener()
                {
                    @Override
                    public void onClick(BaseDialog dialog, View which)
                    {
                        // start runs before the dialog is dismissed. Coin and progress dialogs
                        // opened by start appear alongside it.
                        start();
                        dialog.dismiss();
                    }
                })
                .build();
        }
        setSubPrice();
        setConfirmDialogMessage();
        subConfirmDialog.show();
    }

    private void setConfirmDialogMessage()
    {
        if (subConfirmDialog == null) {return;}
        subConfirmDialog.setMessage(
            IconUtils.transFormat(context, "需支付[coin]藍鑽 " + price + " 個"));
    }

    /**
     * The check uses the locally known coin count. On success only a toast is shown; the unlocked
     * state reaches this class only through the subscription listener.
     */
    private void start()
    {
        if (UserProfile.get().getCoin() < price)
        {
            noCoin();
            return;
        }
        showSubProgress();
        // Writes the server timestamp to this user's event node. The completion callback hides the
        // progress dialog whatever the result.
        FirebaseDatabase.getInstance().getReference("event/hotNumberSubscribeEvent/"
            + UserProfile.get().getUid()).setValue(ServerValue.TIMESTAMP, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError error, DatabaseReference ref)
            {
                if (error == null)
                {
                    BaseToast.build(context, "解鎖成功").show();
                }
                else
                {
                    subscribeFailed();
                }
                dismissSubProgress();
            }
        });
    }

    /**
     * After a failed write, coins are checked again to choose between the no-coin prompt and a
     * retry toast.
     */
    private void subscribeFailed ()
    {
        if (UserProfile.get().getCoin() < price)
        {
            noCoin();
        }
        else
        {
            BaseToast.build(context, "請稍候再試").show();
        }
    }

    private void noCoin()
    {
        BaseDialog noCoinDialog = Prompt.getCoinPrompt(context);
        // The prompt's neutral button keeps its own text but now closes the hot-number dialog and
        // opens the purchase fragment.
        noCoinDialog.setNeutralButton(noCoinDialog.getNeutralButtonText(), new BaseDialog.OnClickListener()
        {
            @Override
            public void onClick(BaseDialog dialog, View which)
            {
                hotNumberDialog.dismiss();
                FragmentFactory.get()
                    .add(PurchaseFragment.newInstance(), PurchaseFragment.class.getSimpleName());
                dialog.dismiss();
            }
        });
        noCoinDialog.show();
    }

    private void showSubProgress()
    {
        if (progressDialog == null)
        {
            // Built once and not cancelable, so the user cannot dismiss it while the write is
            // pending.
            progressDialog = new ProgressDialog.Builder(context)
                .setCancelable(false)
                .build();
        }
        progressDialog.show();
    }

    private void dismissSubProgress()
    {
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }
    }

    private void setSubPrice()
    {
        // Math.abs turns a negative parameter into a positive price, so -30 gives 30.
        price = Math.abs(Parameter.get().getPredict().getSubscribeHotNumber());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {}

    /**
     * Holds one user's uid, name and avatar, read once from that user's profile path. Each arrival
     * calls the outer dataChange to rebind the grids.
     */
    private class User
    {
        private String uid, path;
        private String userName;
        private long userAvatar;
        private DatabaseReference userAvatarRef, userNameRef;

        public User(String uid)
        {
            this.uid = uid;
            // The trailing slash lets the child keys below resolve under this user's profile.
            this.path = "userProfile/users/" + uid + "/";
            connectData();
        }

        /**
         * This overload takes a String and compares uids. It does not override Object.equals.
         */
        public boolean equals (String uid)
        {
            return this.uid.equals(uid);
        }

        /**
         * Also removes one-shot listeners that have not fired yet, so late replies are not
         * delivered.
         */
        public void disconnect()
        {
            if (userAvatarRef != null && userAvatarListener != null)
            {
                userAvatarRef.removeEventListener(userAvatarListener);
            }
            if (userNameRef != null && userNameListener != null)
            {
                userNameRef.removeEventListener(userNameListener);
            }
        }

        private void connectData()
        {
            connectUserAvatar();
            connectUserName();
        }

        public String getUid()
        {
            return uid;
        }

        public String getUserName()
        {
            return userName;
        }

        public long getUserAvatar()
        {
            return userAvatar;
        }

        private void connectUserName()
        {
            userNameRef = FirebaseDatabase.getInstance().getReference(path).child("userName");
            userNameRef.addListenerForSingleValueEvent(userNameListener);
        }

        /**
         * Field initializers run before the constructor body, so this listener already exists when
         * connectData attaches it.
         */
        private ValueEventListener userNameListener = new ValueEventListener()
        {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot)
            {
                if (dataSnapshot.getValue() == null) { return; }
                // Any value type is stored as text through toString.
                userName = dataSnapshot.getValue().toString();
                dataChange();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {}
        };

        private void connectUserAvatar()
        {
            userAvatarRef = FirebaseDatabase.getInstance().getReference(path).child("userAvatar");
            userAvatarRef.addListenerForSingleValueEvent(userAvatarListener);
        }

        private ValueEventListener userAvatarListener = new ValueEventListener()
        {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot)
            {
                if (dataSnapshot.getValue() == null) { return; }
                // Casts the avatar value to long, so a non-integer value would throw here.
                userAvatar = (long) dataSnapshot.getValue();
                dataChange();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {}
        };
    }
}

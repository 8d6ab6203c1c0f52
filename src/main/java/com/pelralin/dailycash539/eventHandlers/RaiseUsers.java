/*
 * Shows a dialog listing the users stored under raisePasture/raiseUsers/<number> in Firebase
 * Realtime Database, below a two-ball header built from the number. The constructor builds the
 * ball header, then the two-column RecyclerView and its adapter, then attaches a
 * ChildEventListener, then builds the close button, and finally assembles and shows the dialog.
 * The header, list and button must all exist before initRaiseUsersDialog adds them. Child events
 * keep the shared users list and the adapter in step, each change followed by the matching notify
 * call. Each added key becomes a User that loads its own data and reports back through update(),
 * which refreshes that one row; disconnect() ends these live connections.
 */
package com.pelralin.dailycash539.eventHandlers;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.pelralin.dailycash539.GlideApp;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.dialogs.BaseDialog;
import com.pelralin.dailycash539.dialogs.UserOption;
import com.pelralin.dailycash539.firebaseClass.User;
import com.pelralin.dailycash539.fitClass.AvatarUtil;
import com.pelralin.dailycash539.fitClass.BackgroundEffect;
import com.pelralin.dailycash539.fitClass.ImageViewAutoFit;
import com.pelralin.dailycash539.interfaces.Observer;
import com.pelralin.dailycash539.viewHolder.ViewHolder_User;
import com.pelralin.dailycash539.viewHolder.View_BallGroup;

import java.util.ArrayList;
import java.util.List;

public class RaiseUsers implements Observer, DialogInterface.OnDismissListener{
    private Context context;
    private String number;
    /**
     * Rows shown by the adapter, in the order their child-added events arrived; indexes here are
     * the adapter positions passed to every notify call.
     */
    private List<User> users = new ArrayList<>();

    /**
     * Kept together with raiseUsersVal so disconnect() can remove exactly the listener that
     * connectRaiseUser attached.
     */
    private DatabaseReference raiseUsersRef;
    private ChildEventListener raiseUsersVal;
    private BaseDialog raiseUsersDialog;
    private RecyclerView.Adapter<ViewHolder_User> userRvAdp;
    private RecyclerView raiseUsersRv;
    private LinearLayout buttonLayout;
    private View_BallGroup ballGroup;

    /**
     * number must have the form "a+b", because initBallGroup splits it into two balls. The dialog
     * is visible as soon as construction finishes.
     */
    public RaiseUsers(Context context, String number){
        this.context = context;
        this.number = number;

        initBallGroup();
        initRaiseUsersRv();
        // Runs after initRaiseUsersRv so userRvAdp is already set when child events arrive, and
        // new rows are notified instead of skipped.
        connectRaiseUser();
        initButton();
        initRaiseUsersDialog();

        raiseUsersDialog.show();
    }

    private void initRaiseUsersDialog(){
        raiseUsersDialog = new BaseDialog.Builder(context)
                .setTitle("養這組號碼的用戶")
                .setWindowSize(1, 0.62f)
                .build();
        raiseUsersDialog.setTitleGravity(Gravity.CENTER);
        raiseUsersDialog.setOnDismissListener(this);

        LinearLayout v = new LinearLayout(context);
        v.setOrientation(LinearLayout.VERTICAL);
        // MATCH_PARENT in both directions with weight 1, so in a LinearLayout parent the
        // header-and-list column takes the space left after the button row.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -1, 1);
        v.setLayoutParams(lp);
        v.addView(ballGroup.itemView);
        v.addView(raiseUsersRv);

        // The content column is added before buttonLayout, so the close button comes after the
        // list.
        raiseUsersDialog.addView(v);
        raiseUsersDialog.addView(buttonLayout);
    }

    private void initButton(){
        // little is the spacing unit for the button row: six units of margin on each side and one
        // on top.
        int little = context.getResources().getDimensionPixelOffset(R.dimen.little);
        ImageViewAutoFit button = new ImageViewAutoFit(context);
        BackgroundEffect.setClickAlpha(button);
        // Width 0 with weight 0.3, between two spacers of weight 1 each, gives the button 0.3/2.3
        // of the row width (about 13%), centred.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, -2, 0.3f);
        button.setLayoutParams(lp);
        button.setImageResource(R.drawable.ic_539_cross);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only dismisses the dialog. The Firebase listener and the per-user connections
                // stay attached until disconnect() is called.
                raiseUsersDialogDismiss();
            }
        });

        buttonLayout = new LinearLayout(context);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(-1, -2);
        lp2.setMargins(little * 6, little, little * 6, 0);
        buttonLayout.setLayoutParams(lp2);
        Space space = new Space(context);
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(0, -2, 1);
        space.setLayoutParams(lp3);
        Space space2 = new Space(context);
        LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(0, -2, 1);
        space2.setLayoutParams(lp4);
        buttonLayout.addView(space);
        buttonLayout.addView(button);
        buttonLayout.addView(space2);
    }

    private void initBallGroup(){
        // 1.4 times the huge dimension, truncated to int; a huge of 20px gives 28px on each side.
        int ballPaddingHorizontal =  (int) (context.getResources().getDimensionPixelOffset(R.dimen.huge) * 1.4);
        int ballPaddingVertical = context.getResources().getDimensionPixelOffset(R.dimen.little);
        int ballPadding = context.getResources().getDimensionPixelOffset(R.dimen.veryLittle);

        ballGroup = new View_BallGroup.Builder(context)
                .setBallCount(2)
                .setPadding(ballPaddingHorizontal, ballPaddingVertical,
                        ballPaddingHorizontal, ballPaddingVertical)
                .setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                .setBallNumAdjustSizeOfViewSpace(context.getResources().getDimensionPixelOffset(R.dimen.mini))
                .setBallNumShadowLayer(1, 1, 1, Color.DKGRAY)
                .setBallPadding(ballPadding, 0, ballPadding, 0)
                .build();

        // '+' is escaped because split takes a regex; "12+34" gives ["12", "34"]. Input without a
        // '+' leaves a single element, and ballNumber[1] then throws
        // ArrayIndexOutOfBoundsException. Parts after the second are ignored.
        String [] ballNumber = number.split("\\+");
        ballGroup.ballNum[0].setText(ballNumber[0]);
        ballGroup.ballNum[1].setText(ballNumber[1]);
        ballGroup.ballImg[0].setImageResource(R.drawable.ball_green_brown);
        ballGroup.ballImg[1].setImageResource(R.drawable.ball_green_brown);
    }


    private void initRaiseUsersRv(){

        int padding = context.getResources().getDimensionPixelOffset(R.dimen.little);
        int horizontal = context.getResources().getDimensionPixelOffset(R.dimen.veryLarge);

        raiseUsersRv = new RecyclerView(context);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        raiseUsersRv.setLayoutManager(layoutManager);
        // Full width, wrap height, weight 1, so the list fills the space under the ball header.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2, 1);
        raiseUsersRv.setLayoutParams(lp);
        raiseUsersRv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Horizontal padding is veryLarge; the bottom padding is half the top one.
        raiseUsersRv.setPadding(horizontal, padding,horizontal,padding/2);
        raiseUsersRv.setVerticalFadingEdgeEnabled(true);

        userRvAdp = new RecyclerView.Adapter<ViewHolder_User>() {
            @NonNull
            @Override
            public ViewHolder_User onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Inflates empty_linearlayout with no parent. ViewHolder_User provides the image
                // and text views that onBindViewHolder fills in.
                View view = View.inflate(parent.getContext(), R.layout.empty_linearlayout, null);
                return new ViewHolder_User(view);
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder_User holder, int position) {
                if(users == null || users.size() <= 0){
                    return;
                }
                // Reads the user at the holder's current adapter position, not at the position
                // argument.
                User user = users.get(holder.getAdapterPosition());
                final String uid = user.getUid();
                AvatarUtil.setCircleAvatar(uid, user.getUserAvatar(), holder.image);
                holder.text.setText(user.getUserName());
                holder.text.setAdjustSizeOfView(true, context.getResources().getDimension(R.dimen.small));
                BackgroundEffect.setClickAlpha(holder.itemView);
                // The listener is set again on every bind, so a recycled row opens options for the
                // user it now shows.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens UserOption for this uid with all menu entries. Choosing any entry,
                        // whatever its tag, closes both the option dialog and this list dialog.
                        new UserOption.Builder(context, uid)
                                .addAllMenu()
                                .onClickListener(new UserOption.OnClickListener() {
                                    @Override
                                    public void onClick(UserOption option, String tag) {
                                        raiseUsersDialogDismiss();
                                        option.dismiss();
                                    }
                                })
                                .show();
                    }
                });
            }

            @Override
            public void onViewRecycled(@NonNull ViewHolder_User holder) {
                super.onViewRecycled(holder);
                // Clears any Glide request on the recycled image so an older avatar load does not
                // land in the reused row; any exception from the clear is ignored.
                try{
                    GlideApp.with(context).clear(holder.image);
                }catch (Exception e){}
            }

            @Override
            public int getItemCount() {
                return users == null ? 0 : users.size();
            }
        };
        raiseUsersRv.setAdapter(userRvAdp);
    }


    private void connectRaiseUser(){
        raiseUsersRef = FirebaseDatabase.getInstance().getReference("raisePasture/raiseUsers/" + number);
        raiseUsersVal = new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {
                // The child key is taken as the uid; the child's value is not read.
                String uid = dataSnapshot.getKey();
                User user = new User(uid);
                user.connectData();
                // Once registered, the User calls update() when its data changes, and dataChange
                // then refreshes its row.
                user.registerObserver(RaiseUsers.this);
                users.add(user);
                if(userRvAdp != null){
                    // Appended at the end, so indexOf normally returns size - 1 for a new entry.
                    userRvAdp.notifyItemInserted(users.indexOf(user));
                }
            }

            @Override
            public void onChildChanged(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {
                // Matches by uid and refreshes only the first match. The changed value is not
                // read; the row rebinds from the existing User object.
                for (int i = 0; i < users.size(); i++) {
                    if(users.get(i).getUid().equals(dataSnapshot.getKey())){
                        if(userRvAdp != null){
                            userRvAdp.notifyItemChanged(i);
                        }
                        break;
                    }
                }
            }

            @Override
            public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {
                for (int i = 0; i < users.size(); i++) {
                    if(users.get(i).getUid().equals(dataSnapshot.getKey())){
                        // The entry leaves the list before notifyItemRemoved at the same index, so
                        // the adapter's count already agrees when it rebinds. The removed User is
                        // then disconnected and detached from this observer.
                        User removedUser = users.remove(i);
                        if(userRvAdp != null){
                            userRvAdp.notifyItemRemoved(i);
                        }
                        removedUser.disconnect();
                        removedUser.unRegisterObserver(RaiseUsers.this);
                        break;
                    }
                }
            }

            // Moves are ignored, so the list keeps arrival order.
            @Override
            public void onChildMoved(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        };
        raiseUsersRef.addChildEventListener(raiseUsersVal);
    }

    private void raiseUsersDialogDismiss(){
        if(raiseUsersDialog != null){
            raiseUsersDialog.dismiss();
        }
    }

    /**
     * Stops the child listener first, then disconnects and unregisters every User. The users list
     * and the dialog are left as they are.
     */
    public void disconnect(){
        if(raiseUsersRef != null && raiseUsersVal != null){
            raiseUsersRef.removeEventListener(raiseUsersVal);
        }
        for (User user :
                users) {
            user.disconnect();
            user.unRegisterObserver(this);
        }
    }

    /**
     * Finds the row by equals and refreshes the first match. It does nothing while the adapter is
     * not yet built.
     */
    private void dataChange(User user){
        if(userRvAdp == null){
            return;
        }
        for (int i = 0; i < users.size(); i++) {
            if(users.get(i).equals(user)){
                userRvAdp.notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void update(Object subject) {
        // Compares the exact class, so a subclass of User is not handled.
        if(subject.getClass().equals(User.class)){
            dataChange((User) subject);
        }
    }

    /**
     * Re-shows the same dialog without rebuilding it, and only when it is not already showing.
     */
    public void show(){
        if(raiseUsersDialog != null && !raiseUsersDialog.isShowing()){
            raiseUsersDialog.show();
        }
    }

    public String getNumber() {
        return number;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }
}

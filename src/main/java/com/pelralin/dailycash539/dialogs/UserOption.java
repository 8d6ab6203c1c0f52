/*
 * Shows a dialog about one user: their name, avatar, popularity and PK win count, kept live from
 * the Firebase Realtime Database, above a grid of action entries. Builder collects the entries,
 * and the private constructor adds admin-only entries, builds the grid, inflates the layout and
 * attaches five value listeners. The grid adapter calls fragmentMenu for each row, and a tap goes
 * through setOnClick, which notifies the caller and then opens a fragment or runs a follow or
 * admin action. dismiss detaches the listeners, so each dialog must be dismissed to stop its
 * updates.
 */
package com.pelralin.dailycash539.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.pelralin.dailycash539.AdminClass;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.adapters.FragmentMenuAdp;
import com.pelralin.dailycash539.eventHandlers.FollowUser;
import com.pelralin.dailycash539.fitClass.AvatarUtil;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.fitClass.ImageViewAutoFit;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;
import com.pelralin.dailycash539.fragments.BattleFragment;
import com.pelralin.dailycash539.fragments.ExtremeCarFragment;
import com.pelralin.dailycash539.fragments.ForumFragment;
import com.pelralin.dailycash539.fragments.PaperFragment;
import com.pelralin.dailycash539.fragments.PredictFragment;
import com.pelralin.dailycash539.fragments.PurchaseUserHistoryFragment;
import com.pelralin.dailycash539.fragments.ThreeStarPoolOldPredictFragment;
import com.pelralin.dailycash539.singletonClass.FragmentFactory;
import com.pelralin.dailycash539.singletonClass.Parameter;
import com.pelralin.dailycash539.singletonClass.UserProfile;
import com.pelralin.dailycash539.viewHolder.ViewHolder_FragmentMenu;
import com.pelralin.dailycash539.viewHolder.View_Menu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implements FragmentMenuAdp.FragmentMenu so the grid adapter hands each bound row back to
 * fragmentMenu for icon, label, sizing and click wiring.
 */
public class UserOption extends AppCompatDialog implements FragmentMenuAdp.FragmentMenu {
    /**
     * Receives the dialog and the tapped entry's label, which is also its key, for every entry
     * except follow and unfollow.
     */
    public interface OnClickListener {
        void onClick(UserOption userOption, String item);
    }

    public static class Builder {
        private Context context;
        private String uid;
        private UserOption.OnClickListener onClickListener;
        /**
         * Holds only the entries chosen through the menu methods; the admin entries and the
         * unfollow label are added later by the dialog itself.
         */
        private List<String> menu = new ArrayList<>();

        public Builder(Context context, String uid) {
            this.context = context;
            this.uid = uid;
        }

        /**
         * Skips labels already present, so calling a menu method twice, or calling one after
         * addAllMenu, adds no duplicate cell.
         */
        private Builder addMenu(String menuName) {
            if (!menu.contains(menuName)) {
                menu.add(menuName);
            }
            return this;
        }

        /**
         * Adds the seven entries a caller can choose; the order of calls here does not matter
         * because build sorts the list.
         */
        public Builder addAllMenu() {
            menuExtremeCar();
            menuBattle();
            menuPredict();
            menuPaper();
            menuArticle();
            menuFollow();
            menuThreeStarPoolOldPredict();
            return this;
        }

        public Builder menuExtremeCar() {
            return addMenu(UserOption.MENU_EXTREME_CAR);
        }

        public Builder menuBattle() {
            return addMenu(UserOption.MENU_BATTLE);
        }

        public Builder menuPredict() {
            return addMenu(UserOption.MENU_PREDICT);
        }

        public Builder menuPaper() {
            return addMenu(UserOption.MENU_PAPER);
        }

        public Builder menuArticle() {
            return addMenu(UserOption.MENU_ARTICLE);
        }

        public Builder menuFollow() {
            return addMenu(UserOption.MENU_FOLLOW);
        }

        public Builder menuThreeStarPoolOldPredict() {
            return addMenu(UserOption.MENU_THREE_STAR_POOL_OLD_PREDICT);
        }

        public UserOption.Builder onClickListener(UserOption.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }

        /**
         * Sorts the labels by plain String order, which sets the grid order. Admin entries are
         * appended after this sort, so they always follow the chosen entries.
         */
        public UserOption build() {
            Collections.sort(menu);
            return new UserOption(this);
        }

        /**
         * Builds and shows in one call, and returns the dialog so the caller can dismiss it later.
         */
        public UserOption show() {
            UserOption frg = build();
            frg.show();
            return frg;
        }
    }

    private final boolean AVATAR_CLICK = false;

    private Context context;
    private View view;
    private LinearLayout rootLayout;
    private TextViewAutoFit userName;
    private ImageViewAutoFit userAvatar;
    private TextViewAutoFit userPopularity;
    private TextViewAutoFit userWinPK;
    private UserOption.OnClickListener onClickListener;

    private String uid;
    private List<String> menu;
    private FragmentMenuAdp menuAdp;
    private RecyclerView menuRv;

    public static final String MENU_EXTREME_CAR = "專車記錄";
    public static final String MENU_BATTLE = "PK記錄";
    public static final String MENU_PREDICT = "預測資料";
    public static final String MENU_PAPER = "碼報分享";
    public static final String MENU_ARTICLE = "文章列表";
    public static final String MENU_FOLLOW = "追蹤用戶";
    public static final String MENU_FOLLOW_CANCEL = "取消追蹤";
    public static final String MENU_BAN = "封鎖用戶";
    public static final String MENU_UN_BAN_FORUM = "討論解封";
    public static final String MENU_UN_BAN_PAPER = "碼報解封";
    public static final String MENU_PURCHASE = "購買記錄";
    public static final String MENU_THREE_STAR_POOL_OLD_PREDICT = "三星池記錄";
    /**
     * Maps each label to its icon; fragmentMenu looks up the icon by the label shown in each cell.
     */
    private final Map<String, Integer> menuImage = new HashMap<>();
    /**
     * Number of grid columns passed to View_Menu.
     */
    private final int spanCount = 4;

    private DatabaseReference userAvatarRef;
    private DatabaseReference userNameRef;
    private DatabaseReference userPopularityRef;
    private DatabaseReference userWinPKRef;
    private DatabaseReference userFollowRef;
    /**
     * Gets the viewed uid appended once in initValue, giving the node under which name, avatar,
     * popularity and winPK are read.
     */
    private String userPath = "userProfile/users/";
    /**
     * Stays false until the first follow snapshot arrives, so follow and unfollow taps are ignored
     * while the follow state is still unknown.
     */
    private boolean followConnected = false;

    /**
     * The order matters. initValue must finish the user path before any connect call, initMenu
     * must add the admin entries before setMenu reads menu.size(), and setMenu must create menuRv
     * before initView adds it to the layout. The listener fields are already set because field
     * initializers run before this body.
     */
    private UserOption(UserOption.Builder builder) {
        super(builder.context, R.style.Base_Dialog);

        initValue(builder);
        initMenu();
        setMenu();
        initView();
        connectUserName();
        connectUserAvatar();
        connectUserPopularity();
        connectUserWinPK();
        connectUserFollow();
    }

    private void initValue(UserOption.Builder builder) {
        context = builder.context;
        uid = builder.uid;
        // This is a copy of the builder's list, so the admin entries added in initMenu stay out of
        // the builder's list.
        menu = new ArrayList<>(builder.menu);
        onClickListener = builder.onClickListener;
        userPath += uid;
    }

    /**
     * Every label that can reach the menu gets an icon here, including the unfollow label set
     * later by the follow listener. This lets the lookup in fragmentMenu always find a value.
     */
    private void initMenu() {
        menuImage.put(MENU_EXTREME_CAR, R.drawable.ic_539_bus1);
        menuImage.put(MENU_BATTLE, R.drawable.ic_539_shield);
        menuImage.put(MENU_PREDICT, R.drawable.ic_539_trophy);
        menuImage.put(MENU_PAPER, R.drawable.ic_539_horse_paper);
        menuImage.put(MENU_ARTICLE, R.drawable.ic_539_post);
        menuImage.put(MENU_FOLLOW, R.drawable.ic_539_follow);
        menuImage.put(MENU_FOLLOW_CANCEL, R.drawable.ic_539_follow_cancel);
        menuImage.put(MENU_THREE_STAR_POOL_OLD_PREDICT, R.drawable.ic_539_pool);

        // Compares the signed-in user's admin level, not the viewed user's, with the configured
        // thresholds. A level that meets both thresholds gets the purchase entry first and then
        // the three ban entries.
        if (UserProfile.get().getAdmin() >= Parameter.get().getApp().getSuperAdmin()) {
            menu.add(MENU_PURCHASE);
            menuImage.put(MENU_PURCHASE, R.drawable.ic_539_top_up);
        }

        if (UserProfile.get().getAdmin() >= Parameter.get().getApp().getAdmin()) {
            menu.add(MENU_BAN);
            menu.add(MENU_UN_BAN_FORUM);
            menu.add(MENU_UN_BAN_PAPER);

            menuImage.put(MENU_BAN, R.drawable.ic_539_prison);
            menuImage.put(MENU_UN_BAN_FORUM, R.drawable.ic_539_gear);
            menuImage.put(MENU_UN_BAN_PAPER, R.drawable.ic_539_gear);
        }
    }

    private void initView() {
        view = View.inflate(context, R.layout.user_option, null);
        rootLayout = view.findViewById(R.id.userOption_rootLayout);
        userName = view.findViewById(R.id.userOption_userName);
        userAvatar = view.findViewById(R.id.userOption_userAvatar);
        userPopularity = view.findViewById(R.id.userOption_userPopularity);
        userWinPK = view.findViewById(R.id.userOption_userWinPK);
        // Moves the RecyclerView built in setMenu into the inflated root layout, below whatever
        // the layout itself declares.
        rootLayout.addView(menuRv);
        setContentView(view);
    }

    private void connectUserName() {
        userNameRef = FirebaseDatabase.getInstance().getReference(userPath).child("userName");
        userNameRef.addValueEventListener(userNameVal);
    }

    private void connectUserAvatar() {
        userAvatarRef = FirebaseDatabase.getInstance().getReference(userPath).child("userAvatar");
        userAvatarRef.addValueEventListener(userAvatarVal);
    }

    private void connectUserPopularity() {
        userPopularityRef = FirebaseDatabase.getInstance().getReference(userPath).child("popularity");
        userPopularityRef.addValueEventListener(userPopularityVal);
    }

    private void connectUserWinPK() {
        userWinPKRef = FirebaseDatabase.getInstance().getReference(userPath).child("winPK");
        userWinPKRef.addValueEventListener(userWinPKVal);
    }

    private void connectUserFollow() {
        // Reads userProfile/follow/<signed-in uid>/<viewed uid>; the node exists only while the
        // signed-in user follows the viewed user.
        userFollowRef = FirebaseDatabase.getInstance().getReference("userProfile/follow/" + UserProfile.get().getUid()).child(uid);
        userFollowRef.addValueEventListener(userFollowVal);
    }

    /**
     * Builds the grid with the final entry count, so it must run after initMenu. Later label swaps
     * keep the count the same.
     */
    private void setMenu() {
        View_Menu viewMenu = new View_Menu.Builder(context, this)
                .setBackgroundColor(Color.TRANSPARENT)
                .setSpanCount(spanCount)
                .setMenuCount(menu.size())
                .build();

        menuRv = viewMenu.menuRv;
        menuAdp = viewMenu.menuAdp;
    }

    /**
     * Runs from onStart, when the window exists, and stretches the dialog to the full screen width
     * with a height that fits its content.
     */
    private void setWindowSize() {
        Window window = getWindow();
        if (window == null) {
            return;
        }

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return;
        }

        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        window.setAttributes(params);
    }

    @Override
    protected void onStart() {
        super.onStart();
        setWindowSize();
    }

    /**
     * Removes each of the five listeners registered in the constructor. Without this, the database
     * would keep calling into a dialog that is gone.
     */
    @Override
    public void dismiss() {
        super.dismiss();

        if (userAvatarRef != null && userAvatarVal != null) {
            userAvatarRef.removeEventListener(userAvatarVal);
        }

        if (userNameRef != null && userNameVal != null) {
            userNameRef.removeEventListener(userNameVal);
        }

        if (userPopularityRef != null && userPopularityVal != null) {
            userPopularityRef.removeEventListener(userPopularityVal);
        }

        if (userWinPKRef != null && userWinPKVal != null) {
            userWinPKRef.removeEventListener(userWinPKVal);
        }

        if (userFollowRef != null && userFollowVal != null) {
            userFollowRef.removeEventListener(userFollowVal);
        }
    }

    private ValueEventListener userAvatarVal = new ValueEventListener() {
        @Override
        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
            // A missing avatar value falls back to type 0 instead of leaving the image empty.
            long avatarType = 0;
            if (dataSnapshot.getValue() != null) {
                avatarType = (long) dataSnapshot.getValue();
            }
            AvatarUtil.setCircleAvatar(uid, avatarType, userAvatar);
        }

        @Override
        public void onCancelled(@NonNull DatabaseError databaseError) {

        }
    };

    private ValueEventListener userNameVal = new ValueEventListener() {
        @Override
        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
            // A missing name leaves the current text as it is instead of clearing it.
            if (dataSnapshot.getValue() == null) {
                return;
            }
            userName.setText(dataSnapshot.getValue().toString());
        }

        @Override
        public void onCancelled(@NonNull DatabaseError databaseError) {

        }
    };

    private ValueEventListener userPopularityVal = new ValueEventListener() {
        @Override
        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
            long popularity = 0;
            if (dataSnapshot.getValue() != null) {
                popularity = (long) dataSnapshot.getValue();
            }
            // Builds text such as "[popularity] 累積人氣: 42" for a popularity of 42, with a missing
            // value shown as 0, and passes it through IconUtils.transFormat before display.
            String format = String.format(Locale.getDefault(), "%s 累積人氣: %d", "[popularity]", popularity);
            userPopularity.setText(IconUtils.transFormat(context, format));
        }

        @Override
        public void onCancelled(@NonNull DatabaseError databaseError) {

        }
    };

    private ValueEventListener userWinPKVal = new ValueEventListener() {
        @Override
        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
            long battleCount = 0;
            if (dataSnapshot.getValue() != null) {
                battleCount = (long) dataSnapshot.getValue();
            }
            // Builds the same kind of text with the "[battle]" token and the win count, with a
            // missing value shown as 0.
            String format = String.format(Locale.getDefault(), "%s PK勝利: %d", "[battle]", battleCount);
            userWinPK.setText(IconUtils.transFormat(context, format));
        }

        @Override
        public void onCancelled(@NonNull DatabaseError databaseError) {

        }
    };

    // Swaps the follow entry between follow and unfollow to match the current follow state
    private ValueEventListener userFollowVal = new ValueEventListener() {
        @Override
        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
            // The follow cell holds either label, so the listener looks for both. For example, if
            // the cell at index 3 reads follow and the node now exists, index 3 becomes unfollow.
            // If neither label is in the menu, position stays -1 and nothing is swapped.
            int position = -1;
            if (menu.indexOf(MENU_FOLLOW) >= 0) {
                position = menu.indexOf(MENU_FOLLOW);
            } else {
                position = menu.indexOf(MENU_FOLLOW_CANCEL);
            }

            if (position >= 0) {
                if (dataSnapshot.exists()) {
                    menu.set(position, MENU_FOLLOW_CANCEL);
                } else {
                    menu.set(position, MENU_FOLLOW);
                }
            }

            // Set and redrawn even when no follow cell exists; the redraw is what makes a swapped
            // label visible.
            followConnected = true;
            menuAdp.notifyDataSetChanged();
        }

        @Override
        public void onCancelled(@NonNull DatabaseError databaseError) {

        }
    };

    /**
     * Looks up the label at the tapped index, so the index must still match the list the adapter
     * was bound to.
     */
    private void setOnClick(int position) {
        String menuItem = menu.get(position);

        // The caller is told before the built-in action runs. Follow and unfollow are handled only
        // here and are never passed to the caller.
        if (onClickListener != null && !menuItem.equals(MENU_FOLLOW) && !menuItem.equals(MENU_FOLLOW_CANCEL)) {
            onClickListener.onClick(UserOption.this, menuItem);
        }


        switch (menuItem) {
            case MENU_EXTREME_CAR:
                // Fragment tags join the uid and the class name, for example
                // "abc_ExtremeCarFragment" for uid "abc". Each user and screen pair therefore gets
                // its own tag in FragmentFactory.
                String extremeCarTag = String.format("%s_%s", uid, ExtremeCarFragment.class.getSimpleName());
                FragmentFactory.get().add(ExtremeCarFragment.newInstance(uid), extremeCarTag);
                UserOption.this.dismiss();
                break;
            case MENU_BATTLE:
                String battleTag = String.format("%s_%s", uid, BattleFragment.class.getSimpleName());
                FragmentFactory.get().add(BattleFragment.newInstance(uid), battleTag);
                UserOption.this.dismiss();
                break;
            case MENU_PREDICT:
                String predictTag = String.format("%s_%s", uid, PredictFragment.class.getSimpleName());
                FragmentFactory.get().add(PredictFragment.newInstance(uid), predictTag);
                UserOption.this.dismiss();
                break;
            case MENU_PAPER:
                String paperTag = String.format("%s_%s", uid, PaperFragment.class.getSimpleName());
                FragmentFactory.get().add(PaperFragment.newInstance(uid), paperTag);
                UserOption.this.dismiss();
                break;
            case MENU_ARTICLE:
                String articleTag = String.format("%s_%s", uid, ForumFragment.class.getSimpleName());
                FragmentFactory.get().add(ForumFragment.newInstance(uid), articleTag);
                UserOption.this.dismiss();
                break;
            // Follow and unfollow keep the dialog open. The follow listener then swaps the label
            // once the database changes.
            case MENU_FOLLOW:
                if (followConnected) {
                    FollowUser.follow(context, uid);
                }
                break;
            case MENU_FOLLOW_CANCEL:
                if (followConnected) {
                    FollowUser.unfollow(context, uid);
                }
                break;
            // Banning keeps the dialog open, unlike the two unban actions and every fragment
            // entry, which dismiss it.
            case MENU_BAN:
                AdminClass.banUser(context, uid);
                break;
            case MENU_UN_BAN_FORUM:
                AdminClass.unBanUserWithForum(context, uid);
                UserOption.this.dismiss();
                break;
            case MENU_UN_BAN_PAPER:
                AdminClass.unBanUserWithPaper(context, uid);
                UserOption.this.dismiss();
                break;
            case MENU_PURCHASE:
                String purchaseTag = String.format("%s_%s", uid, PurchaseUserHistoryFragment.class.getSimpleName());
                FragmentFactory.get().add(PurchaseUserHistoryFragment.newInstance(uid), purchaseTag);
                UserOption.this.dismiss();
                break;
            case MENU_THREE_STAR_POOL_OLD_PREDICT:
                String threeStarPoolOldPredictTag = String.format("%s_%s", uid, ThreeStarPoolOldPredictFragment.class.getSimpleName());
                FragmentFactory.get().add(ThreeStarPoolOldPredictFragment.newInstance(uid), threeStarPoolOldPredictTag);
                UserOption.this.dismiss();
                break;
        }
    }

    @Override
    public void fragmentMenu(ViewHolder_FragmentMenu viewHolder) {
        // Captures the adapter position when the row is bound, and the click handler below uses
        // that captured value. A later label swap therefore takes effect through a new bind.
        final int position = viewHolder.getAdapterPosition();
        Context context = viewHolder.context;
        // Sets the horizontal icon margins and the label text size in pixels from the same base
        // dimension, keeps the vertical margins, and sets a small bottom padding on each bind.
        int size = context.getResources().getDimensionPixelSize(R.dimen.base);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.imageView.getLayoutParams();
        layoutParams.setMargins(size, layoutParams.topMargin, size, layoutParams.bottomMargin);
        viewHolder.imageView.setLayoutParams(layoutParams);
        viewHolder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.base));

        int padding = context.getResources().getDimensionPixelSize(R.dimen.verySmall);
        viewHolder.layout.setPadding(viewHolder.layout.getPaddingLeft(), viewHolder.layout.getPaddingTop(), viewHolder.layout.getPaddingRight(), padding);

        // Unboxes the icon from menuImage, which works because initMenu maps every label that can
        // appear in the menu.
        viewHolder.imageView.setImageResource(menuImage.get(menu.get(position)));
        viewHolder.titleText.setText(menu.get(position));

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOnClick(position);
            }
        });
    }
}

/*
 * Builds the user profile screen, which shows an avatar, a name, a stats list and a tappable menu,
 * and keeps it current while the view exists. onCreateView inflates the layout, wires the views
 * and registers this fragment with the Parameter and UserProfile singletons. update() re-renders
 * whichever part a notifying singleton affects. A Handler re-posts updateRunnable every five
 * seconds to refresh the stats list until onDestroy removes it. Menu rows are bound through the
 * FragmentMenu callback. Each tap opens a screen through FragmentFactory, starts an activity, or
 * loads the follow list from Firebase before opening a prediction screen.
 */
package com.pelralin.dailycash539.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.activitys.AvatarUploadActivity;
import com.pelralin.dailycash539.activitys.GetCoinActivity;
import com.pelralin.dailycash539.adapters.FragmentMenuAdp;
import com.pelralin.dailycash539.adapters.UserDataRvAdp;
import com.pelralin.dailycash539.dialogs.ProgressDialog;
import com.pelralin.dailycash539.fitClass.AvatarUtil;
import com.pelralin.dailycash539.fitClass.BackgroundEffect;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.fitClass.ImageViewAutoFit;
import com.pelralin.dailycash539.fitClass.NoFastClickUtils;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;
import com.pelralin.dailycash539.interfaces.Observer;
import com.pelralin.dailycash539.singletonClass.FragmentFactory;
import com.pelralin.dailycash539.singletonClass.Parameter;
import com.pelralin.dailycash539.singletonClass.UserProfile;
import com.pelralin.dailycash539.toast.BaseToast;
import com.pelralin.dailycash539.viewHolder.ViewHolder_FragmentMenu;
import com.pelralin.dailycash539.viewHolder.View_Menu;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UserProfileFragment extends Fragment implements Observer<Object>, FragmentMenuAdp.FragmentMenu {

    private View view;

    private LinearLayout layout;
    private ImageViewAutoFit userAvatar, avatarUploadButton;
    private TextViewAutoFit hintText, userName;
    private RecyclerView userDataRv, fragmentMenuRv;

    /**
     * The adapter outlives the view, so setUserDataRv reuses it when the view is recreated instead
     * of building a new one.
     */
    private UserDataRvAdp userDataRvAdp;
    private FragmentMenuAdp fragmentMenuAdp;

    /**
     * The refresh period is in milliseconds, so 5 * 1000 is a five-second tick.
     */
    private long updateIntervals = 5 * 1000;
    private Handler updateHandler = new Handler();
    /**
     * Re-posts itself after each run, so one initial post keeps the stats list refreshing every
     * five seconds until removeUpdateHandlerCallbacks cancels it in onDestroy.
     */
    private final Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            if (userDataRvAdp != null) {
                userDataRvAdp.notifyDataSetChanged();
            }
            updateHandlerPost();
        }
    };

    public static UserProfileFragment newInstance() {
        UserProfileFragment fragment = new UserProfileFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.empty_linearlayout, container, false);
        initView();
        setUserDataRv();
        setAvatarUploadButton();
        Parameter.get().registerObserver(this);
        UserProfile.get().registerObserver(this);
        setUserProfileData();
        updateHandlerPost();
        setMenu();
        return view;
    }

    private void initView() {
        layout = view.findViewById(R.id.empty_linearLayout);
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The profile layout gets a weight of 1 so it shares the remaining space with the menu
        // list that setMenu appends later. The findViewById calls below resolve only because this
        // layout is now a child of view.
        View profileLayout = View.inflate(getActivity(), R.layout.user_profile, null);
        profileLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        layout.addView(profileLayout);

        userAvatar = view.findViewById(R.id.userAvatar);
        avatarUploadButton = view.findViewById(R.id.avatarUploadButton);
        hintText = view.findViewById(R.id.hintText);
        userName = view.findViewById(R.id.userName);
        userDataRv = view.findViewById(R.id.userDataRv);
    }

    /**
     * Also runs on every UserProfile notification. The null guard skips the list refresh if the
     * adapter has not been set up yet.
     */
    private void setUserProfileData() {
        setAvatar();
        setAvatarUploadButton();
        setAvatarHint();
        setUserName();
        if (userDataRv == null || userDataRvAdp == null) {
            return;
        }
        userDataRvAdp.notifyDataSetChanged();
    }

    private void setAvatar() {
        // The border is half the verySmall dimension in pixels; for example, an 8px dimension
        // gives a 4px border.
        int avatarBorderSize = getResources().getDimensionPixelOffset(R.dimen.verySmall) / 2;
        int avatarBorderColor = getResources().getColor(R.color.colorGray);
        userAvatar.setFrame(avatarBorderColor, avatarBorderSize);
        AvatarUtil.setAvatar(UserProfile.get().getUid(), UserProfile.get().getUserAvatar(), userAvatar);
    }

    private void avatarUpload() {
        Intent intent = new Intent(getActivity(), AvatarUploadActivity.class);
        // Opening the upload screen without a transition animation.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    private void setAvatarUploadButton() {
        avatarUploadButton.setImageResource(R.drawable.ic_539_gear);
        BackgroundEffect.setClickAlpha(avatarUploadButton);
        avatarUploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NoFastClickUtils.isFastClick() drops rapid repeated taps so only one upload
                // screen is launched.
                if (NoFastClickUtils.isFastClick()) {
                    return;
                }
                avatarUpload();
            }
        });
        userAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NoFastClickUtils.isFastClick()) {
                    return;
                }
                avatarUpload();
            }
        });
    }

    private void setAvatarHint() {
        // An avatar value of 0 is treated as "no avatar yet". In that case the reward hint is
        // shown and the gear button pulses. Otherwise the hint is made INVISIBLE, so it keeps its
        // space in the layout, and the pulse is stopped.
        if (UserProfile.get().getUserAvatar() == 0) {
            hintText.setVisibility(View.VISIBLE);
            hintText.setShadowLayer(2, 2, 2, Color.GRAY);
            // The reward count comes from Parameter's reward settings. The [coin] token in the
            // text is passed through IconUtils.transFormat before it is displayed.
            String text = String.format("首次上傳大頭貼照可獲得%s藍鑽%d個", "[coin]", Parameter.get().getReward().getFirstTimeUploadAvatar());
            hintText.setText(IconUtils.transFormat(getActivity(), text));
            avatarUploadButton.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.scale));
        } else {
            hintText.setVisibility(View.INVISIBLE);
            avatarUploadButton.clearAnimation();
        }
    }

    private void setUserName() {
        userName.setText(UserProfile.get().getUserName());
    }

    private void setUserDataRv() {
        userDataRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        userDataRv.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        userDataRv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        userDataRv.setVerticalFadingEdgeEnabled(true);

        userDataRvAdp = userDataRvAdp == null ? new UserDataRvAdp() : userDataRvAdp;
        userDataRv.setAdapter(userDataRvAdp);
    }

    private void updateHandlerPost() {
        updateHandler.postDelayed(updateRunnable, updateIntervals);
    }

    private void removeUpdateHandlerCallbacks() {
        if (updateHandler != null) {
            updateHandler.removeCallbacks(updateRunnable);
        }
    }

    /**
     * Reads userProfile/follow/<uid> once and collects the child keys. If there are any, it opens
     * a PredictFragment for those keys; otherwise it shows a toast. It returns at once, with no
     * dialog, when the uid is null or empty.
     */
    private void getFollowList() {
        String uid = UserProfile.get().getUid();
        if (uid == null || uid.equals("")) {
            return;
        }
        // The dialog is not cancelable, so it stays up until one of the callbacks below dismisses
        // it. Both paths of onDataChange and onCancelled do so.
        ProgressDialog progressDialog = new ProgressDialog.Builder(getActivity()).setCancelable(false).show();
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("userProfile/follow/" + uid);
        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    List<String> keys = new ArrayList<>();
                    for (DataSnapshot dataSnapshot : snapshot.getChildren()) {
                        // Collection stops at the first child that does not exist, keeping only
                        // the keys read before it.
                        if (!dataSnapshot.exists()) {
                            break;
                        }
                        keys.add(dataSnapshot.getKey());
                    }
                    if (keys.size() > 0) {
                        // The tag is always "Follow_PredictFragment", whichever users are
                        // followed.
                        String tagName = String.format(Locale.getDefault(), "%s_%s", "Follow", PredictFragment.class.getSimpleName());
                        FragmentFactory.get().add(PredictFragment.newInstance(keys), tagName);
                    } else {
                        BaseToast.build(getActivity(), "沒有追蹤的對象").show();
                    }
                } else {
                    BaseToast.build(getActivity(), "沒有追蹤的對象").show();
                }
                progressDialog.dismiss();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public void update(Object observable) {
        if (observable.getClass().equals(Parameter.class)) {
            setAvatarHint();
        }
        if (observable.getClass().equals(UserProfile.class)) {
            setUserProfileData();
            if (fragmentMenuRv == null || fragmentMenuAdp == null) {
                return;
            }
            fragmentMenuAdp.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        UserProfile.get().unRegisterObserver(this);
        Parameter.get().unRegisterObserver(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The periodic refresh is stopped only when the fragment itself is destroyed, not when its
        // view is.
        removeUpdateHandlerCallbacks();
    }

    private void setMenu() {
        // View_Menu supplies both the menu list and its adapter; this fragment is passed in as the
        // row-binding callback.
        View_Menu viewHolderFragmentMenu = new View_Menu.Builder(getActivity(), this).build();
        fragmentMenuRv = viewHolderFragmentMenu.menuRv;
        fragmentMenuAdp = viewHolderFragmentMenu.menuAdp;
        layout.addView(fragmentMenuRv);
    }

    @Override
    public void fragmentMenu(ViewHolder_FragmentMenu holder) {
        int index = holder.getAdapterPosition();
        switch (index) {
            case 0:
                holder.imageView.setImageResource(R.drawable.ic_539_gift_box);
                holder.titleText.setText("禮物盒");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every click handler rechecks the position and ignores taps on a row
                        // whose adapter position is NO_POSITION, as well as taps that come too
                        // quickly.
                        if (NoFastClickUtils.isFastClick() || holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                            return;
                        }
                        FragmentFactory.get().add(GiftBoxFragment.newInstance(), GiftBoxFragment.class.getSimpleName());
                    }
                });
                break;
            case 1:
                holder.imageView.setImageResource(R.drawable.ic_539_crystal_ball);
                holder.titleText.setText("我的預測");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NoFastClickUtils.isFastClick() || holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                            return;
                        }
                        // The tag includes the user's uid; for example, uid "abc" gives
                        // "abc_PredictFragment".
                        String tagName = String.format("%s_%s", UserProfile.get().getUid(), PredictFragment.class.getSimpleName());
                        FragmentFactory.get().add(PredictFragment.newInstance(UserProfile.get().getUid()), tagName);
                    }
                });
                break;
            case 2:
                holder.imageView.setImageResource(R.drawable.ic_539_follow_list);
                holder.titleText.setText("追蹤清單");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NoFastClickUtils.isFastClick() || holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                            return;
                        }
                        getFollowList();
                    }
                });
                break;
            case 3:
                holder.imageView.setImageResource(R.drawable.ic_539_flag);
                holder.titleText.setText("每期任務");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NoFastClickUtils.isFastClick() || holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                            return;
                        }
                        FragmentFactory.get().add(MissionFragment.newInstance(), MissionFragment.class.getSimpleName());
                    }
                });
                break;
            case 5:
                holder.imageView.setImageResource(R.drawable.ic_539_gift);
                holder.titleText.setText("免費藍鑽");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NoFastClickUtils.isFastClick() || holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                            return;
                        }
                        GetCoinActivity.freeCoin(getActivity());
                    }
                });
                break;
            default:
                holder.imageView.setImageDrawable(null);
                holder.titleText.setText(null);
                holder.itemView.setOnClickListener(null);
                break;
        }
    }
}

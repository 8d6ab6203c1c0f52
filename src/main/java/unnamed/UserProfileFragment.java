/*
 * Shows the current user's profile: avatar, name, an avatar-upload hint, a list of account
 * figures, and a second list below built by RecyclerViewBuilder. onCreateView inflates and wires
 * the views, registers with RemoteConfig and UserProfile, refreshes once, and posts refreshTask to
 * the main handler after 5000 ms. onEvent re-runs the matching refresh when either source
 * notifies. onPause cancels a pending refreshTask, and onDestroyView unregisters both listeners.
 * bindItem fills rows by position.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.fitClass.ImageViewAutoFit;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;

public class UserProfileFragment extends BaseFragment implements EventListener, DataSource {

    /**
     * These view fields are assigned in onCreateView. refreshUserData and updateUploadHint use
     * avatarImage, hintText and userNameText without null checks, so they need onCreateView to
     * have run.
     */
    public TextViewAutoFit hintText;
    public ImageViewAutoFit avatarImage;
    public ContentAdapter userDataAdapter;
    public View rootView;
    public TextViewAutoFit userNameText;
    public RecordAdapter feedAdapter;
    public RecyclerView userDataRecycler;
    public LinearLayout contentLayout;
    public ImageViewAutoFit avatarUploadButton;
    public RecyclerView feedRecycler;
    /**
     * The short holds 5000 and is widened to long at the postDelayed call.
     */
    public final short refreshDelayMillis = 5000;
    /**
     * Bound to the main looper, so refreshTask runs on the UI thread, where touching views is
     * allowed.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * postDelayed and removeCallbacks get this same instance, and removeCallbacks matches by
     * identity, so onPause can cancel it.
     */
    public final MultiTaskRunnable refreshTask = new MultiTaskRunnable(this, (byte)7);

    @Override
    public final void bindItem(ItemHolder holder) {
        // Positions 0 to 5 each get an icon, a label and a click listener. Any other position
        // clears all three, so a recycled holder shows nothing stale.
        int viewType = holder.getItemPosition();
        View itemView = holder.itemView;
        if (viewType != 0) {
            if (viewType != 1) {
                if (viewType != 2) {
                    if (viewType != 3) {
                        if (viewType != 4) {
                            if (viewType != 5) {
                                holder.icon.setImageDrawable(null);
                                holder.label.setText((CharSequence)null);
                                itemView.setOnClickListener((View.OnClickListener)null);
                            } else {
                                holder.icon.setImageResource(BallDrawables.ic_539_gift);
                                holder.label.setText("\u514d\u8cbb\u85cd\u947d");
                                // Position 5 builds a listener that also holds the fragment;
                                // positions 0 to 4 pass only the holder and a byte code from 21 to
                                // 25.
                                itemView.setOnClickListener(new FreeDiamondClickListener(this, holder));
                            }
                        } else {
                            holder.icon.setImageResource(BallDrawables.ic_539_flag);
                            holder.label.setText("\u6bcf\u671f\u4efb\u52d9");
                            itemView.setOnClickListener(new BackClickListener(holder, (byte)25));
                        }
                    } else {
                        holder.icon.setImageResource(BallDrawables.ic_539_block);
                        holder.label.setText("\u5c01\u9396\u6e05\u55ae");
                        itemView.setOnClickListener(new BackClickListener(holder, (byte)24));
                    }
                } else {
                    holder.icon.setImageResource(BallDrawables.ic_539_follow_list);
                    holder.label.setText("\u8ffd\u8e64\u6e05\u55ae");
                    itemView.setOnClickListener(new BackClickListener(holder, (byte)23));
                }
            } else {
                holder.icon.setImageResource(BallDrawables.ic_539_crystal_ball);
                holder.label.setText("\u6211\u7684\u9810\u6e2c");
                itemView.setOnClickListener(new BackClickListener(holder, (byte)22));
            }
        } else {
            holder.icon.setImageResource(BallDrawables.ic_539_gift_box);
            holder.label.setText("\u79ae\u7269\u76d2");
            itemView.setOnClickListener(new BackClickListener(holder, (byte)21));
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the caller attaches the returned rootView itself.
        this.rootView = inflater.inflate(com.pelralin.dailycash539.R.layout.empty_linearlayout, container, false);
        this.contentLayout = this.rootView.findViewById(com.pelralin.dailycash539.R.id.empty_linearLayout);
        this.contentLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        // The profile layout is added before the views are looked up, so rootView.findViewById can
        // reach its children. Weight 1 lets it take the height not used by the list added at the
        // end.
        View profileView = View.inflate(this.getContext(), com.pelralin.dailycash539.R.layout.user_profile, null);
        profileView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1, 1f));
        this.contentLayout.addView(profileView);
        this.avatarImage = this.rootView.findViewById(com.pelralin.dailycash539.R.id.userAvatar);
        this.avatarUploadButton = this.rootView.findViewById(com.pelralin.dailycash539.R.id.avatarUploadButton);
        this.hintText = this.rootView.findViewById(com.pelralin.dailycash539.R.id.hintText);
        this.userNameText = this.rootView.findViewById(com.pelralin.dailycash539.R.id.userName);
        this.userDataRecycler = this.rootView.findViewById(com.pelralin.dailycash539.R.id.userDataRv);
        // Orientation 1 is vertical and not reversed; over-scroll mode 2 turns off the over-scroll
        // glow.
        this.userDataRecycler.setLayoutManager(new LinearLayoutManager(this.getContext(), 1, false));
        this.userDataRecycler.addItemDecoration(new ListDecoration(this.getContext()));
        this.userDataRecycler.setOverScrollMode(2);
        this.userDataRecycler.setVerticalFadingEdgeEnabled(true);
        // The adapter is kept across view recreation while the fragment instance survives, so its
        // nine labels are set only once. itemCount must match the array length.
        ContentAdapter adapter = this.userDataAdapter;
        if (adapter == null) {
            adapter = new ContentAdapter((byte)1);
            adapter.data = new String[]{"\u85cd\u947d", "VIP", "\u514d\u8cbb\u85cd\u947d", "\u990a\u724c\u9935\u98df\u734e\u52f5", "\u4efb\u52d9\u734e\u52f5", "\u79ae\u7269\u76d2", "\u7d2f\u7a4d\u4eba\u6c23", "PK\u52dd\u5229", "\u96fb\u8a71\u9a57\u8b49"};
            adapter.itemCount = 9;
        }
        this.userDataAdapter = adapter;
        this.userDataRecycler.setAdapter(this.userDataAdapter);
        // Listeners are registered before the first refresh, so later changes reach
        // refreshUserData through onEvent until onDestroyView removes them.
        this.setupButtons();
        RemoteConfig.instance.addListener(this);
        UserProfile.instance.addListener(this);
        this.refreshUserData();
        // Posted only here in this class; onPause removes it if it is still pending.
        this.handler.postDelayed(this.refreshTask, (long)this.refreshDelayMillis);
        // The builder receives this fragment and returns the list view and its adapter as a pair.
        // Adding the view last places it below the profile layout.
        PresenterPair pair = new RecyclerViewBuilder(this.getContext(), this).build();
        this.feedRecycler = (RecyclerView)pair.first;
        this.feedAdapter = (RecordAdapter)pair.second;
        this.contentLayout.addView(((View)this.feedRecycler));
        return this.rootView;
    }

    @Override
    public final void onEvent(Object event) {
        // Compares exact classes, so subclass instances are ignored; the two checks are
        // independent.
        if(event.getClass().equals(RemoteConfig.class)) {
            this.updateUploadHint();
        }

        if(event.getClass().equals(UserProfile.class)) {
            this.refreshUserData();
            // The list and its adapter are assigned last in onCreateView, so these checks guard
            // events that arrive before then.
            if(this.feedRecycler != null && this.feedAdapter != null) {
                this.feedAdapter.notifyDataChanged();
            }
        }
    }

    @Override
    public final void onPause() {
        // Sets the called flag directly instead of calling the superclass method.
        this.called = true;
        if(this.handler != null) {
            this.handler.removeCallbacks(this.refreshTask);
        }
    }

    @Override
    public final void onDestroyView() {
        this.called = true;
        UserProfile.instance.removeListener(this);
        RemoteConfig.instance.removeListener(this);
    }

    public final void refreshUserData() {
        // Border width is half the verySmall offset, by integer division. For example, 5 px gives
        // a 2 px border.
        int borderWidth = this.getResources().getDimensionPixelOffset(com.pelralin.dailycash539.R.dimen.verySmall);
        int borderColor = this.getResources().getColor(com.pelralin.dailycash539.R.color.colorGray);
        this.avatarImage.setBorder(true, borderColor, borderWidth / 2);
        UserProfile profile = UserProfile.instance;
        String userId = profile.userId;
        long userAvatar = profile.userAvatar;

        // The request options carry a CacheKey made from userAvatar, tying the loaded image to
        // that value.
        ImageLoader.loadAvatar(userId, userAvatar, this.avatarImage, ((RequestOptions)ImageLoader.defaultOptions(this.avatarImage.getContext(), true).withKey(new CacheKey(userAvatar))));
        // Re-applies icon, style and click listeners on every refresh, creating new listener
        // objects each time.
        this.setupButtons();
        this.updateUploadHint();
        this.userNameText.setText(UserProfile.instance.userName);
        if(this.userDataRecycler != null && this.userDataAdapter != null) {
            this.userDataAdapter.notifyDataChanged();
        }
    }

    public final void setupButtons() {
        this.avatarUploadButton.setImageResource(BallDrawables.ic_539_gear);
        ViewUtils.applyButtonStyle(this.avatarUploadButton);
        this.avatarUploadButton.setOnClickListener(new ProfileClickListener(this, (byte)0));
        this.avatarImage.setOnClickListener(new ProfileClickListener(this, (byte)1));
    }

    // Shows the upload reward hint until the user has an avatar.
    public final void updateUploadHint() {
        long userAvatar = UserProfile.instance.userAvatar;
        View hintView = this.hintText;
        if(userAvatar == 0) {
            // Visibility 0 is VISIBLE.
            hintView.setVisibility(0);
            this.hintText.setShadowLayer(2f, 2f, 2f, -7829368);
            RewardInfo reward = RemoteConfig.instance.avatarReward;
            // Without avatarReward in the remote config, the amount comes from a new
            // RewardInfo((byte)1). %s receives the [coin] token and %d the boxed long amount, and
            // the result then passes through IconUtils.transFormat.
            String hint = String.format("\u9996\u6b21\u4e0a\u50b3\u5927\u982d\u8cbc\u7167\u53ef\u7372\u5f97%s\u85cd\u947d%d\u500b", new Object[]{"[coin]", Long.valueOf((reward == null ? new RewardInfo((byte)1) : reward).amount)});
            this.hintText.setText(IconUtils.transFormat(this.getContext(), hint));
            this.avatarUploadButton.startAnimation(AnimationUtils.loadAnimation(this.getContext(), com.pelralin.dailycash539.R.anim.scale));
        }
        else {
            // 4 is INVISIBLE, which keeps the hint's space in the layout so the surrounding views
            // do not shift.
            hintView.setVisibility(4);
            // Stops the scale animation started while no avatar was set.
            this.avatarUploadButton.clearAnimation();
        }
    }

}

/*
 * Dialog showing a user's name, avatar, popularity and winPK above a recycler list of option rows
 * with icons. The constructor reads its settings from a builder, appends extra options by
 * UserProfile.instance.admin, and builds the list and layout. It then attaches six listeners: four
 * under the user's profile path and two under UserProfile.instance's follow and block lists.
 * dismiss detaches those listeners, onBindViewHolder fills each row from options and iconMap, and
 * onStart sizes the window from the ratios.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.ImageViewAutoFit;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;

import java.util.ArrayList;
import java.util.HashMap;

public final class UserOptionDialog extends BaseDialog implements DataSource {
    public final Context context;
    public final String userId;
    /**
     * This is the builder's own list, not a copy, so options appended by the constructor also
     * appear in it.
     */
    public final ArrayList options;
    public final UserOptionListener callback;
    /**
     * A negative ratio is passed to the window as a raw size value; heightRatio is always -2.
     */
    public final float widthRatio, heightRatio;
    public final RecyclerView recyclerView;
    public final RecordAdapter adapter;

    public final View contentView;
    public final LinearLayout rootLayout;
    public final TextViewAutoFit userNameView;
    public final ImageViewAutoFit userAvatarView;
    public final TextViewAutoFit popularityView;
    public final TextViewAutoFit winPKView;
    public final DataRef userNameSub, avatarSub, popularitySub, winPKSub, followSub, blockSub;
    public final ArrayList labels = new ArrayList();
    public String profilePath = "userProfile/users/";
    public boolean followPending = false;
    public boolean blockPending = false;

    public final HashMap iconMap = new HashMap();
    /**
     * Field initializers run before the constructor body, so every observer exists before it is
     * added as a listener.
     */
    public final TypedCallbackHandler userNameObserver =new TypedCallbackHandler(this, (byte) 26);
    public final AvatarListener userAvatarObserver = new AvatarListener(this, (byte) 0);
    public final CallbackDispatcher popularityObserver = new CallbackDispatcher(this, (byte) 29);
    public final SnapshotListener winPKObserver = new SnapshotListener(this, (byte) 1);
    public final ProfileImage followObserver =new ProfileImage(this, (byte) 3);
    public final BlockListener blockObserver = new BlockListener(this);

    public UserOptionDialog(UserOptionDialogBuilder builder) {
        super(builder.context, R.style.Base_Dialog);
        labels.add("");
        labels.add("");
        labels.add("");
        labels.add("");
        labels.add("");
        context = builder.context;
        userId = builder.userId;
        options = builder.options;
        callback = builder.callback;
        widthRatio =  builder.widthRatio;
        heightRatio = -2;
        // Example: userId u1 gives userProfile/users/u1, the parent of the four profile
        // references.
        profilePath += userId;

        iconMap.put("", BallDrawables.ic_539_bus1);
        iconMap.put("", BallDrawables.ic_539_shield);
        iconMap.put("", BallDrawables.ic_539_trophy);
        iconMap.put("", BallDrawables.ic_539_horse_paper);
        iconMap.put("", BallDrawables.ic_539_post);
        iconMap.put("", BallDrawables.ic_539_follow);
        iconMap.put("", BallDrawables.ic_539_follow_cancel);
        iconMap.put("", BallDrawables.ic_539_pool);
        iconMap.put("", BallDrawables.ic_539_block);
        iconMap.put("", BallDrawables.ic_539_block_cancel);
        iconMap.put("", BallDrawables.ic_539_report);
        // Option and icon entries are appended only when UserProfile.instance.admin reaches the
        // remote topUpLevel or adminLevel threshold, and the two checks are independent.
        if (UserProfile.instance.admin >= RemoteConfig.current.getLevels().topUpLevel) {
            options.add("");
            iconMap.put("", BallDrawables.ic_539_top_up);
        }
        if (UserProfile.instance.admin >= RemoteConfig.current.getLevels().adminLevel) {
            options.add("");
            options.add("");
            options.add("");
            iconMap.put("", BallDrawables.ic_539_prison);
            iconMap.put("", BallDrawables.ic_539_gear);
            iconMap.put("", BallDrawables.ic_539_gear);
        }

        // The builder gets this dialog as its data source.
        RecyclerViewBuilder builder1 = new RecyclerViewBuilder(context, this);
        builder1.backgroundColor = 0;
        builder1.layoutKind = 4;
        // Takes the final option count, so this must come after the admin entries are appended.
        builder1.spacing = options.size();
        PresenterPair data = builder1.build();
        recyclerView = (RecyclerView) data.view;
        adapter = (RecordAdapter) data.adapter;

        contentView = View.inflate(context, R.layout.user_option,null);
        rootLayout = contentView.findViewById(R.id.userOption_rootLayout);

        userNameView = contentView.findViewById(R.id.userOption_userName);
        userAvatarView = contentView.findViewById(R.id.userOption_userAvatar);
        popularityView = contentView.findViewById(R.id.userOption_userPopularity);
        winPKView = contentView.findViewById(R.id.userOption_userWinPK);

        // The list is placed in rootLayout before the inflated view becomes the dialog content.
        rootLayout.addView(recyclerView);
        setContentView(contentView);

        userNameSub = ApiClient2.getInstance().getReference(profilePath).child("userName");
        userNameSub.addListener(userNameObserver);

        avatarSub = ApiClient2.getInstance().getReference(profilePath).child("userAvatar");
        avatarSub.addListener(userAvatarObserver);

        popularitySub = ApiClient2.getInstance().getReference(profilePath).child("popularity");
        popularitySub.addListener(popularityObserver);

        winPKSub = ApiClient2.getInstance().getReference(profilePath).child("winPK");
        winPKSub.addListener(winPKObserver);

        // The follow and block references sit under UserProfile.instance's own user id and are
        // keyed by the shown user's id, while the other four read the shown user's profile.
        followSub = ApiClient2.getInstance().getReference("userProfile/follow/" + UserProfile.instance.userId).child(userId);
        followSub.addListener(followObserver);

        blockSub = ApiClient2.getInstance().getReference("userProfile/blockList/" + UserProfile.instance.userId).child(userId);
        blockSub.addListener(blockObserver);


    }

    @Override public final void dismiss () {
        // Each listener is removed from the same reference it was added to in the constructor.
        super.dismiss();

        if (avatarSub != null && userAvatarObserver != null)
            avatarSub.removeListener(userAvatarObserver);

        if (userNameSub != null&& userNameObserver != null)
            userNameSub.removeListener(userNameObserver);

        if (popularitySub != null && popularityObserver != null)
            popularitySub.removeListener(popularityObserver);

        if (winPKSub != null && winPKObserver != null)
            winPKSub.removeListener(winPKObserver);

        if (followSub != null && followObserver != null)
            followSub.removeListener(followObserver);

        if (blockSub != null && blockObserver != null)
            blockSub.removeListener(blockObserver);
    }

    @Override
    public final void onBindViewHolder(ItemHolder holder) {
        int position = holder.getItemPosition();
        Context context = holder.context;

        int margin = context.getResources().getDimensionPixelSize(R.dimen.base);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.iconView.getLayoutParams();
        // Only the left and right margins change; top and bottom keep their current values.
        layoutParams.setMargins(margin, layoutParams.topMargin, margin, layoutParams.bottomMargin);
        holder.iconView.setLayoutParams(layoutParams);

        // Uses the dialog's context here, while the other dimensions come from the holder's
        // context.
        holder.labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.base));

        int paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.verySmall);
        holder.itemLayout.setPadding(
                holder.itemLayout.getPaddingLeft(),
                holder.itemLayout.getPaddingTop(),
                holder.itemLayout.getPaddingRight(),
                paddingBottom);

        // The icon is looked up by the option itself, and a missing key makes the Integer unboxing
        // throw NullPointerException.
        holder.iconView.setImageResource((Integer) iconMap.get(options.get(position)));
        holder.labelView.setText((CharSequence) options.get(position));
        // The click dispatcher carries the bound position.
        holder.itemView.setOnClickListener(new ClickDispatcher(this, position, (byte) 1));
    }

    @Override
    public final void onStart() {
        super.onStart();

        Window window = this.getWindow();
        // Sizing is skipped when there is no window or WindowManager.
        if (window != null){
            WindowManager windowManager = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                DisplayMetrics size = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(size);
                WindowManager.LayoutParams params = window.getAttributes();
                // Example: widthRatio 0.8 on a 1080-pixel-wide display gives 864, while
                // heightRatio -2 passes through unchanged and equals
                // WindowManager.LayoutParams.WRAP_CONTENT.
                params.width = widthRatio < 0 ? (int)widthRatio : (int) (size.widthPixels * widthRatio);
                params.height = heightRatio < 0 ? (int)heightRatio : (int) (size.heightPixels * heightRatio);
                window.setAttributes(params);
            }
        }
    }
}

/*
 * Adapter for BanFragment's list of BanUser rows. Each row shows the user's avatar, name and ban
 * info, and tapping the avatar opens the UserOption menu. Only the signed-in user's own row gets a
 * paid unban. That flow runs unBan, which picks a price by ban type and checks coins, then
 * sendUnBanEvent, which writes the ban type under event/unBanEvent/uid. Every click handler shares
 * NoFastClickUtils' global timestamp and ignores rows that are no longer in the adapter.
 */
package com.pelralin.dailycash539.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.pelralin.dailycash539.Prompt;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.dialogs.BaseDialog;
import com.pelralin.dailycash539.dialogs.ProgressDialog;
import com.pelralin.dailycash539.dialogs.UserOption;
import com.pelralin.dailycash539.firebaseClass.BanUser;
import com.pelralin.dailycash539.fitClass.AvatarUtil;
import com.pelralin.dailycash539.fitClass.BackgroundEffect;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.fitClass.NoFastClickUtils;
import com.pelralin.dailycash539.fragments.BanFragment;
import com.pelralin.dailycash539.singletonClass.Parameter;
import com.pelralin.dailycash539.singletonClass.UserProfile;
import com.pelralin.dailycash539.toast.BaseToast;
import com.pelralin.dailycash539.viewHolder.ViewHolder_BanUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists banned users: avatar, name and ban info. Only the signed-in user's own row offers the
 * unban button, which pays coins to lift the ban.
 */
public class BanRvAdp extends RecyclerView.Adapter<ViewHolder_BanUser> {
    /**
     * The list is held by reference, not copied, so changes made by the owner appear once the
     * adapter is notified.
     */
    private List<BanUser> banUsers;

    public BanRvAdp(List<BanUser> banUsers) {
        this.banUsers = banUsers;
    }

    @NonNull
    @Override
    public ViewHolder_BanUser onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Because the row is inflated with a null parent, the XML root's layout params are not
        // applied.
        View view = View.inflate(parent.getContext(), R.layout.empty_linearlayout, null);
        return new ViewHolder_BanUser(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder_BanUser holder, int position) {
        final BanUser banUser = banUsers.get(position);
        // Starts loading the user's name and avatar once; each change notifies BanFragment,
        // which rebinds the row.
        banUser.connectUserData();
        final String uid = banUser.getUid();

        holder.name.setText(banUser.getUserName());
        holder.text.setText(banUser.getInfo());
        AvatarUtil.setCircleAvatar(uid, banUser.getUserAvatar(), holder.avatar);

        // Only the row whose uid matches the signed-in uid gets the button and its listener. A
        // recycled row keeps any old listener, but its button is INVISIBLE and so cannot be
        // tapped.
        if (uid.equals(UserProfile.get().getUid())) {
            holder.button.setVisibility(View.VISIBLE);
            holder.button.setText(IconUtils.transFormat(holder.context, "[coin] 解除"));
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION means the row left the adapter before the tap was handled. That
                    // tap is ignored, as is any tap within 500 ms of the last accepted one.
                    if (NoFastClickUtils.isFastClick() || holder.getAdapterPosition() == RecyclerView.NO_POSITION)
                        return;
                    unBan(holder.context, banUser);
                }
            });
        } else {
            // INVISIBLE keeps the button's place, so all rows line up.
            holder.button.setVisibility(View.INVISIBLE);
        }

        BackgroundEffect.setClickAlpha(holder.avatar);
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The avatar tap follows the same guard as the unban button, sharing its
                // timestamp.
                if (NoFastClickUtils.isFastClick() || holder.getAdapterPosition() == RecyclerView.NO_POSITION)
                    return;
                new UserOption.Builder(holder.context, uid)
                        .addAllMenu()
                        .show();
            }
        });
    }

    /**
     * Asks to pay the unban price of this ban (paper or forum), then sends the unban request. The
     * ban entry disappears from the list when the server removes it.
     */
    private void unBan(final Context context, final BanUser banUser) {
        // Any ban type other than TYPE_BAN_PAPER is priced as a forum ban. The price is read once,
        // so the amount shown in the message is also the amount checked.
        final long price = banUser.getBanType().equals(BanFragment.TYPE_BAN_PAPER)
                ? Parameter.get().getPrice().getUnBanPaper()
                : Parameter.get().getPrice().getUnBanForum();
        new BaseDialog.Builder(context)
                .setTouchDismiss(true)
                .setTitle(IconUtils.transFormat(context, "[coin] 解除"))
                .setMessage(IconUtils.transFormat(context, String.format("需支付%s藍鑽%d個", "[coin]", price)))
                .setNegativeButton("取消")
                .setPositiveButton("確定", new BaseDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseDialog dialog, View view) {
                        // The dialog closes before the coin check, so a user who cannot pay sees
                        // only the coin prompt.
                        dialog.dismiss();
                        // Holding exactly the price is enough.
                        if (UserProfile.get().getCoin() < price) {
                            Prompt.coinPrompt(context);
                            return;
                        }
                        // Coins are checked only against the local profile here. The event that is
                        // sent carries only the ban type, not the price.
                        sendUnBanEvent(context, banUser.getBanType());
                    }
                })
                .show();
    }

    private void sendUnBanEvent(final Context context, String banType) {
        // The dialog is not cancelable, so it stays up until the write's completion listener
        // dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog.Builder(context)
                .setCancelable(false)
                .show();
        // There is one event node per user. A second request overwrites the type child of that
        // node instead of adding a new entry.
        DatabaseReference ref = FirebaseDatabase.getInstance()
                .getReference("event/unBanEvent/" + UserProfile.get().getUid());
        Map<String, Object> event = new HashMap<>();
        event.put("type", banType);
        ref.updateChildren(event, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                // Success here only means the event was written to the database.
                BaseToast.build(context, databaseError == null ? "解除成功" : "解除失敗").show();
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return banUsers == null ? 0 : banUsers.size();
    }
}

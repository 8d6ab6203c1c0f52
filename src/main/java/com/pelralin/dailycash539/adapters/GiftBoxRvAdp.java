/*
 * Shows gift-box entries as cards with a formatted title and message, a deadline, a gift icon and
 * count chosen by gift type, and a scale animation on the icon. Tapping the gift area passes the
 * item's key to GiftBoxHandler.getGift. The animation marks the icon view as transient while it
 * runs, and detaching a holder cancels the animation.
 */
package com.pelralin.dailycash539.adapters;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.eventHandlers.GiftBoxHandler;
import com.pelralin.dailycash539.firebaseClass.GiftBoxItem;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.fitClass.NoFastClickUtils;
import com.pelralin.dailycash539.viewHolder.ViewHolder_GiftBox;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GiftBoxRvAdp extends RecyclerView.Adapter<ViewHolder_GiftBox> {
    private List<GiftBoxItem> giftBoxItemList;

    public GiftBoxRvAdp(List<GiftBoxItem> giftBoxItemList) {
        this.giftBoxItemList = giftBoxItemList;
    }

    @Override
    public ViewHolder_GiftBox onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = View.inflate(viewGroup.getContext(), R.layout.empty_cardview, null);
        return new ViewHolder_GiftBox(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder_GiftBox viewHolder, int i) {
        /* title + message */
        String titleString = giftBoxItemList.get(viewHolder.getAdapterPosition()).getTitle();
        SpannableStringBuilder title = IconUtils.transFormat(viewHolder.context, titleString);

        String messageString = giftBoxItemList.get(viewHolder.getAdapterPosition()).getMessage();
        SpannableStringBuilder message = IconUtils.transFormat(viewHolder.context, messageString);

        viewHolder.title.setText(title);
        viewHolder.message.setText(message);

        /* deadline */
        long deadline = giftBoxItemList.get(viewHolder.getAdapterPosition()).getDeadline();
        // The deadline is a millisecond timestamp formatted in the device locale, with the literal
        // Chinese prefix kept as part of the pattern.
        String deadlineString = new SimpleDateFormat("截止日期至 : yyyy/MM/dd - HH:mm"
                , Locale.getDefault())
                .format(new Date(deadline));

        viewHolder.deadline.setText(deadlineString);

        /* gift */
        {
            // The count is turned into text once and reused by both known gift types.
            String giftCount = giftBoxItemList.get(viewHolder.getAdapterPosition()).getGiftCount() + "";

            switch (giftBoxItemList.get(viewHolder.getAdapterPosition()).getGiftType()) {
                // "coin" and "vip" each set an icon and a count with their own unit suffix; any
                // other type only swaps in the gear icon.
                case "coin":
                    viewHolder.giftImageView.setImageResource(R.drawable.ic_539_coin);
                    viewHolder.giftCount.setText(giftCount + "個");
                    break;
                case "vip":
                    viewHolder.giftImageView.setImageResource(R.drawable.ic_539_star);
                    viewHolder.giftCount.setText(giftCount + "日");
                    break;
                default:
                    viewHolder.giftImageView.setImageResource(R.drawable.ic_539_gear);
            }

            Animation animation = AnimationUtils.loadAnimation(viewHolder.context, R.anim.scale);

            // Marked transient before the animation starts so RecyclerView does not recycle this
            // view mid-animation; the end callback releases it.
            viewHolder.giftImageView.setHasTransientState(true);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    viewHolder.giftImageView.setHasTransientState(true);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    viewHolder.giftImageView.setHasTransientState(false);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            viewHolder.giftImageView.startAnimation(animation);
        }

        viewHolder.giftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NoFastClickUtils.isFastClick()) return;

                // getAdapterPosition is negative (NO_POSITION) once the item has been removed, so
                // such taps are dropped.
                boolean isCancelledItem = viewHolder.getAdapterPosition() < 0;
                if (isCancelledItem) return;

                // Any failure while looking up the key or claiming the gift is swallowed, so a tap
                // never crashes the list.
                try {
                    String key = giftBoxItemList.get(viewHolder.getAdapterPosition()).getKey();
                    GiftBoxHandler.getGift(viewHolder.context, key);
                } catch (Exception ignored) {
                }

            }
        });
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder_GiftBox holder) {
        super.onViewDetachedFromWindow(holder);
        // Stops the scale animation when the card leaves the window, which triggers the end
        // callback and clears the transient flag.
        holder.giftImageView.clearAnimation();
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return giftBoxItemList == null ? 0 : giftBoxItemList.size();
    }
}

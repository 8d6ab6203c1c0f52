/*
 * RecyclerView adapter for current predictions that shows each poster's name, avatar and up to six
 * number balls. Binding also drives loading: an item that is not yet connected is hidden and asked
 * to fetch its data, and a row becomes visible only after its data has arrived. Tapping the user
 * area opens the user options dialog for that row's uid. The draw flag only switches the ball
 * image.
 */
package com.pelralin.dailycash539.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.dialogs.UserOption;
import com.pelralin.dailycash539.firebaseClass.ThreeStarPoolPredictItem;
import com.pelralin.dailycash539.fitClass.AvatarUtil;
import com.pelralin.dailycash539.fitClass.BackgroundEffect;
import com.pelralin.dailycash539.fitClass.NoFastClickUtils;
import com.pelralin.dailycash539.viewHolder.ViewHolder_ThreeStarPoolPredictItem;

import java.util.List;

public class ThreeStarPoolPredictRvAdp
        extends RecyclerView.Adapter<ViewHolder_ThreeStarPoolPredictItem> {
    private List<ThreeStarPoolPredictItem> threeStarPoolPredictItems;
    /**
     * When true, shown balls use the blue-yellow image instead of plain blue.
     */
    private boolean draw = false;

    public ThreeStarPoolPredictRvAdp(List<ThreeStarPoolPredictItem> threeStarPoolPredictItems) {
        this.threeStarPoolPredictItems = threeStarPoolPredictItems;
    }

    public void setDraw(boolean draw) {
        this.draw = draw;
    }

    @Override
    public ViewHolder_ThreeStarPoolPredictItem onCreateViewHolder(final ViewGroup parent, int viewType) {
        View layout = View.inflate(parent.getContext(), R.layout.empty_cardview, null);
        ViewHolder_ThreeStarPoolPredictItem holder = new ViewHolder_ThreeStarPoolPredictItem(layout);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder_ThreeStarPoolPredictItem holder, final int position) {
        final ThreeStarPoolPredictItem predictItem = threeStarPoolPredictItems.get(position);
        // startGetData() is called again on every bind while the item is still not connected, and
        // the row stays invisible until a later bind finds it connected.
        if (!predictItem.isConnected()) {
            holder.itemView.setVisibility(View.INVISIBLE);//尚未連線,暫時不可見
            predictItem.startGetData();
            return;
        }
        // A connected item whose fetch failed stays hidden, and nothing here retries the fetch.
        if (!predictItem.isGetDataSuccessful()) {
            holder.itemView.setVisibility(View.INVISIBLE);//如果失敗，暫時不可見
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        final String uid = predictItem.getUid();
        long userAvatar = predictItem.getUserAvatar();
        String name = predictItem.getUserName();
        holder.name.setText(name);
        AvatarUtil.setCircleAvatar(uid, userAvatar, holder.avatar);
        BackgroundEffect.setClickAlpha(holder.userLayout);

        // A new listener is set on every bind so that it captures this row's uid instead of the
        // uid of the row the holder showed before.
        holder.userLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores rapid repeat taps, and taps on a holder that no longer has an adapter
                // position, such as one whose row was just removed.
                if (NoFastClickUtils.isFastClick()) return;
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                new UserOption.Builder(holder.context, uid)
                        .addAllMenu()
                        .show();
            }
        });

        // With null numbers, all ball slots are hidden.
        if (predictItem.getNumbers() != null) {
            ThreeStarPoolPredictItem.Numbers numbers = predictItem.getNumbers();
            // Slots at or past getNumSize() are hidden, so the six slots show between zero and six
            // balls, labelled from getNumKey() by index.
            for (int i = 0; i < 6; i++) {
                if (i >= numbers.getNumSize()) {
                    holder.ballGroup.ball[i].setVisibility(View.INVISIBLE);
                } else {
                    holder.ballGroup.ball[i].setVisibility(View.VISIBLE);
                    holder.ballGroup.ballNum[i].setText((CharSequence) numbers.getNumKey().get(i));
                    holder.ballGroup.ballImg[i].setImageResource(draw ? R.drawable.ball_blue_yellow : R.drawable.ball_blue);
                }
            }
        } else {
            for (int i = 0; i < 6; i++) {
                holder.ballGroup.ball[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return threeStarPoolPredictItems != null ? threeStarPoolPredictItems.size() : 0;
    }
}

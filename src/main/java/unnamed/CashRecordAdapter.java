/*
 * Shows chat messages in a RecyclerView, one row per ChatRoomListItem in mDatas. ChatRecordHolder
 * builds each row in code inside an inflated empty linear layout: a square avatar and a text view
 * that takes the rest of the width. onBindViewHolder fills a recycled holder from the item at its
 * position, with the user name above the message in negativeColor. If BlockData lists the user's
 * uid, it collapses the row to nothing instead.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.dialogs.UserOption;
import com.pelralin.dailycash539.firebaseClass.ChatRoomListItem;
import com.pelralin.dailycash539.fitClass.AvatarUtil;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.fitClass.ImageViewAutoFit;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;
import com.pelralin.dailycash539.singletonClass.BlockData;

import java.util.ArrayList;
import java.util.List;

public class CashRecordAdapter extends RecyclerView.Adapter<CashRecordAdapter.ChatRecordHolder> {
    /**
     * Stored as passed, not copied, so the caller's later edits show only after the usual
     * RecyclerView notify calls; each element is cast to ChatRoomListItem on bind.
     */
    public final List mDatas;
    /**
     * Bottom margin in pixels under each row; each holder copies it once when created, so set it
     * before rows are first laid out.
     */
    public int mDividerHeight = 0;
    public float mPaintWidth = 5;
    public float lengthWidthRatio = -1;
    // The colour strings of these two are missing from the source (Color.parseColor("") throws):
    // the message text is white on the live screen, which sets positiveColor itself; the user name
    // takes yellow so it stands out from the message.
    public int positiveColor = Color.WHITE;
    /**
     * Read on every bind, while positiveColor is applied once in each holder's constructor, so
     * changing positiveColor later only reaches holders created afterwards.
     */
    public int negativeColor = Color.YELLOW;


    public CashRecordAdapter(ArrayList datas) {
        mDatas = datas;

    }


    @Override
    public final void onBindViewHolder(@NonNull ChatRecordHolder holder, int position) {
        ChatRecordHolder holder2 = holder;
        View convertView = holder2.itemView;
        final String uid = ((ChatRoomListItem) mDatas.get(position)).getUid();
        final String content = ((ChatRoomListItem) mDatas.get(position)).getContent();
        final String userName = ((ChatRoomListItem) mDatas.get(position)).getUserName();
        final long userAvatar = ((ChatRoomListItem) mDatas.get(position)).getUserAvatar();

        // rows of hidden users collapse to zero size
        if (BlockData.get().getBlockList().contains(uid)) {

            ((ViewGroup.MarginLayoutParams) holder2.marginParams).setMargins(
                    0, 0, 0, 0);

            // marginParams is one object per holder, changed in place, so it is set on
            // contentLayout again for the new margins to apply.
            holder2.contentLayout.setLayoutParams(holder2.marginParams);

            // Holders are reused across positions, so both branches set size, visibility and
            // margins in full; otherwise a row hidden for a blocked user would stay hidden when
            // recycled for another user.
            holder2.itemView.getLayoutParams().height = 0;
            holder2.itemView.getLayoutParams().width = 0;
            holder2.itemView.setVisibility(View.GONE);

            // Setting the same params object back requests a new layout, so the changed width and
            // height take effect.
            holder2.itemView.setLayoutParams(convertView.getLayoutParams());
        } else {

            ((ViewGroup.MarginLayoutParams) holder2.marginParams).setMargins(
                    0, 0, 0, holder2.bottomMargin);

            holder2.contentLayout.setLayoutParams(holder2.marginParams);

            holder2.itemView.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
            holder2.itemView.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
            holder2.itemView.setVisibility(View.VISIBLE);

            holder2.itemView.setLayoutParams(convertView.getLayoutParams());
            AvatarUtil.setAvatar(uid, userAvatar, holder2.avatarView, false);
            // Name and message share one text, split by a newline: name "Amy" and content "hi"
            // give "Amy\nhi".
            SpannableStringBuilder spannableStringBuilder = IconUtils.transFormat(holder2.context, userName + "\n" + content);

            // The span runs from 0 to the raw name's length, 0 to 3 in that example, so it relies
            // on transFormat keeping the name at the start with its length; the message keeps the
            // view's text colour.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(negativeColor), 0, userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder2.messageView.setText(spannableStringBuilder);

            // A tap on a row opens the menu for that user.
            convertView.setOnClickListener(v -> new UserOption.Builder(holder2.context, uid).addAllMenu().show());

        }
    }


    @NonNull
    @Override
    public final ChatRecordHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the root's layout params, so the holder constructor
        // sets RecyclerView.LayoutParams; onBindViewHolder edits them and would fail if
        // getLayoutParams returned null.
        View view = View.inflate(parent.getContext(),
                R.layout.empty_linearlayout, null);
        return new ChatRecordHolder(this, view);
    }

    @Override
    public final int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * One chat row: the avatar beside the user name and message, in the adapter's colours.
     */
    public static class ChatRecordHolder extends RecyclerView.ViewHolder {
        public final Context context;
        public final LinearLayout contentLayout;
        public final ViewGroup.MarginLayoutParams marginParams;
        public final int bottomMargin;
        public final ImageViewAutoFit avatarView;
        public final TextViewAutoFit messageView;

        public ChatRecordHolder(CashRecordAdapter adapter, View view) {
            super(view);
            context = view.getContext();
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            contentLayout = new LinearLayout(context);
            contentLayout.setOrientation(LinearLayout.HORIZONTAL);
            ((ViewGroup) view.findViewById(R.id.empty_linearLayout)).addView(contentLayout);
            marginParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bottomMargin = adapter.mDividerHeight;
            int avatarSize = context.getResources().getDimensionPixelOffset(R.dimen.veryLarge);
            avatarView = new ImageViewAutoFit(context);
            avatarView.setLayoutParams(new LinearLayout.LayoutParams(avatarSize, avatarSize));
            contentLayout.addView(avatarView);
            messageView = new TextViewAutoFit(context);
            // Zero width with weight 1 lets the message take all the width left after the avatar.
            LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            messageParams.gravity = Gravity.CENTER_VERTICAL;
            messageView.setLayoutParams(messageParams);
            int padding = context.getResources().getDimensionPixelOffset(R.dimen.small);
            messageView.setPadding(padding, 0, padding, 0);
            // getDimension already returns pixels, so the size is set in COMPLEX_UNIT_PX to avoid
            // scaling it twice.
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.base));
            messageView.setTextColor(adapter.positiveColor);
            messageView.setAdjustSize(false);
            contentLayout.addView(messageView);
        }
    }
}

package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.IconUtils;

import java.util.ArrayList;
import java.util.List;

public class CashRecordAdapter extends RecyclerAdapter {
    public final List mDatas;
    public int mDividerHeight = 0;
    public float mPaintWidth = 5;
    public float lengthWidthRatio = -1;
    public int positiveColor = Color.parseColor("");
    public int negativeColor = Color.parseColor("");


    public CashRecordAdapter(ArrayList datas) {
        mDatas = datas;

    }


    @Override
    public final void onBindViewHolder(HolderBase holder, int position) {
        ChatRecordHolder holder2 = (ChatRecordHolder) holder;
        View convertView = holder2.itemView;
        final String uid = ((ChatRoomListItem) mDatas.get(position)).userId;
        final String content = ((ChatRoomListItem) mDatas.get(position)).content;
        final String userName = ((ChatRoomListItem) mDatas.get(position)).userName;
        final long timeStamp = ((ChatRoomListItem) mDatas.get(position)).timestamp;

        // rows of hidden users collapse to zero size
        if (AppConfig.shared.hiddenUserIds == null ? false : AppConfig.shared.hiddenUserIds.contains(uid)) {

            ((ViewGroup.MarginLayoutParams) holder2.marginParams).setMargins(
                    0, 0, 0, 0);

            holder2.contentLayout.setLayoutParams(holder2.marginParams);

            holder2.itemView.getLayoutParams().height = 0;
            holder2.itemView.getLayoutParams().width = 0;
            holder2.itemView.setVisibility(View.GONE);

            holder2.itemView.setLayoutParams(convertView.getLayoutParams());
        } else {

            ((ViewGroup.MarginLayoutParams) holder2.marginParams).setMargins(
                    0, 0, 0, holder2.bottomMargin);

            holder2.contentLayout.setLayoutParams(holder2.marginParams);

            holder2.itemView.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
            holder2.itemView.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
            holder2.itemView.setVisibility(View.VISIBLE);

            holder2.itemView.setLayoutParams(convertView.getLayoutParams());
            ImageLoader.loadAvatar(uid, timeStamp, holder2.avatarView, false);
            SpannableStringBuilder spannableStringBuilder = IconUtils.transFormat(holder2.context, userName + "\n" + content);

            spannableStringBuilder.setSpan(new ForegroundColorSpan(negativeColor), 0, userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder2.messageView.setText(spannableStringBuilder);
            convertView.setOnTouchListener(new TouchListener((byte) 0));

            convertView.setOnClickListener(new ActionClickListener(this, holder2, uid, (byte) 1));

        }
    }


    @Override
    public final HolderBase onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(),
                R.layout.empty_linearlayout, null);
        return new CashRecordRowHolder(this, view, view);
    }

    public void showAdOverlay(Context context, String uid) {
        OverlayPopup popup = new OverlayPopup(context, uid);
        popup.alpha = 0.55f;
        String mode = OverlaySettings.current.mode;
        if (!popup.mode.equals(mode)) {
            popup.applyMode("");
        }
        String mode2 = OverlaySettings.current.mode;
        if (!popup.mode.equals(mode2)) {
            popup.applyMode("");
        }
        String mode3 = OverlaySettings.current.mode;
        if (!popup.mode.equals(mode3)) {
            popup.applyMode("");
        }
        popup.show();
    }

    @Override
    public final int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }
}

/*
 * Lists purchase records, one row each, showing the order id in blue, a single formatted line of
 * date, version, item icon and count, and the buyer's name and avatar. Tapping the avatar opens
 * the user option menu for that buyer.
 */
package com.pelralin.dailycash539.adapters;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.dialogs.UserOption;
import com.pelralin.dailycash539.firebaseClass.PurchaseRecordItem;
import com.pelralin.dailycash539.fitClass.AvatarUtil;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.fitClass.NoFastClickUtils;
import com.pelralin.dailycash539.viewHolder.ViewHolder_PurchaseRecord;

import java.util.List;

public class PurchaseRecordRvAdp extends RecyclerView.Adapter<ViewHolder_PurchaseRecord> {
	private List<PurchaseRecordItem> purchaseRecordItems;

	public PurchaseRecordRvAdp(List<PurchaseRecordItem> purchaseRecordItems) {
		this.purchaseRecordItems = purchaseRecordItems ;
	}

	@Override
	public ViewHolder_PurchaseRecord onCreateViewHolder(ViewGroup parent, int viewType) {
		View layout = View.inflate(parent.getContext(), R.layout.empty_linearlayout, null);
		return new ViewHolder_PurchaseRecord(layout, 2);
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder_PurchaseRecord holder, int position) {

		PurchaseRecordItem item = purchaseRecordItems.get(position);

		final String uid = item.getUid();
		String orderId = item.getOrderId();
		String userName = item.getUserName();
		String date = item.getDate();
		long avatarVer = item.getUserAvatar();
		long appVersion = item.getVersion();
		String type = item.getType();
		long count = item.getCount();

		// Types other than "coin" and "vip" keep this placeholder text in place of an icon token.
		String info = "?????";

		switch (type) {
			case "coin":
				info = "[coin]";
				break;
			case "vip":
				info = "[star]";
		}

		// 將訊息轉成商品資訊
		info = String.format("%s v.%3s %s%6d ",
				date, appVersion, info, count);

		SpannableStringBuilder purchaseText = IconUtils.transFormat(holder.context, info);

		// 數量欄位加上灰底
		purchaseText.setSpan(new BackgroundColorSpan(Color.LTGRAY), purchaseText.length() - 7, purchaseText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		// 第一欄是訂單編號
		holder.info[0].setTextColor(Color.BLUE);
		holder.info[0].setText(orderId);

		// 第二欄填入購買資訊
		holder.info[1].setText(purchaseText);

		holder.userName.setText(userName);

		AvatarUtil.setCircleAvatar(uid, avatarVer, holder.userAvatar, true);
		holder.userAvatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(NoFastClickUtils.isFastClick() || holder.getAdapterPosition() == RecyclerView.NO_POSITION)
					return;

				// Uses the uid captured at bind time, not a lookup by position.
				new UserOption.Builder(holder.context, uid)
						.addAllMenu()
						.show();
			}
		});
	}

	@Override
	public int getItemCount() {
		return purchaseRecordItems == null ? 0 : purchaseRecordItems.size() ;
	}
}

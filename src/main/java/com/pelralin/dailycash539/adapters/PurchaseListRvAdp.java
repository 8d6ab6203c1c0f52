/*
 * Shows the purchasable products as alternating left/right cards, each with a type icon, a price
 * and a description. Bind styles each card by its type string: "vip" and "coin" cards get a
 * colored click background and a tap that opens the billing screen with the product's purchase id,
 * while other types get a gear icon and an empty price. Each bind also starts a scale animation on
 * the icon, and the view is marked transient until the animation ends so it is not recycled
 * mid-animation; the animation is cleared when the card detaches.
 */
package com.pelralin.dailycash539.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.activitys.InAppBillingActivity;
import com.pelralin.dailycash539.firebaseClass.ProductListItem;
import com.pelralin.dailycash539.fitClass.BackgroundEffect;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.fitClass.NoFastClickUtils;
import com.pelralin.dailycash539.viewHolder.ViewHolder_PurchaseList;

import java.util.List;

public class PurchaseListRvAdp extends RecyclerView.Adapter<ViewHolder_PurchaseList> {

	private List<ProductListItem> productList ;

	public PurchaseListRvAdp(List<ProductListItem> productList ) {
		this.productList = productList;
	}

	private void setPurchaseItemClick(final  ViewHolder_PurchaseList holder) {
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Uses a one-second throttle, longer than the default used elsewhere.
				if(NoFastClickUtils.isFastClick(1000L))
					return;

				// The product is looked up at click time by current adapter position, not by the
				// position at bind time.
				String purchaseId = productList.get(holder.getAdapterPosition()).getPurchaseId();
				InAppBillingActivity.start(holder.context, purchaseId);
			}
		});
	}

	private void setOtherItemClick(final ViewHolder_PurchaseList holder) {
	}

	@Override
	public ViewHolder_PurchaseList onCreateViewHolder(ViewGroup parent, int viewType) {
		View layout = View.inflate(parent.getContext(), R.layout.empty_cardview, null);
		return new ViewHolder_PurchaseList(layout);
	}

	@Override
	public void onBindViewHolder(@NonNull final ViewHolder_PurchaseList holder, int position) {

		String info;

		// 依欄位靠左或靠右對齊
		if(position % 2 == 0)
			holder.keepLeft();
		else
			holder.keepRight();

		String type = productList.get(holder.getAdapterPosition()).getType() ;
		switch(type) {

			case "vip":
				holder.typeImage.setImageResource(R.drawable.ic_539_star);
				BackgroundEffect.setClickBackground(holder.rootLayout,
						R.drawable.bg_orange, R.drawable.bg_click);
				// The price is padded to three digits, so 50 becomes "TWD. 50".
				info = String.format("TWD.%3d", productList.get(holder.getAdapterPosition()).getPrice());
				holder.price.setText(IconUtils.transFormat(holder.context, info));
				setPurchaseItemClick(holder);
				break;

			case "coin":
				holder.typeImage.setImageResource(R.drawable.ic_539_coin);
				BackgroundEffect.setClickBackground(holder.rootLayout,
						R.drawable.bg_blue, R.drawable.bg_click);
				info = String.format("TWD.%3d", productList.get(holder.getAdapterPosition()).getPrice());
				holder.price.setText(IconUtils.transFormat(holder.context, info));
				setPurchaseItemClick(holder);
				break;

			default:
				holder.typeImage.setImageResource( R.drawable.ic_539_gear);
				info = "" ;
				holder.price.setText(IconUtils.transFormat(holder.context, info));
				break;
		}

		// 大小圖切換動畫
		Animation animation = AnimationUtils.loadAnimation(holder.context, R.anim.scale);
		// Marked transient before the animation starts so RecyclerView keeps this view while it
		// animates; onAnimationEnd releases it.
		holder.typeImage.setHasTransientState(true);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				holder.typeImage.setHasTransientState(true);
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				holder.typeImage.setHasTransientState(false);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		holder.typeImage.startAnimation(animation);

		info = productList.get(holder.getAdapterPosition()).getContent();
		holder.content.setText(info);
	}

	@Override
	public void onViewDetachedFromWindow(@NonNull ViewHolder_PurchaseList holder) {
		super.onViewDetachedFromWindow(holder);
		// Stops a running animation when the card scrolls away.
		holder.typeImage.clearAnimation();
	}

	@Override
	public int getItemCount() {
		return productList == null ? 0 : productList.size() ;
	}
}

/*
 * Binds a mixed list of user predictions and native ads to RecyclerView rows, choosing the row
 * type by the runtime class of each element. For a prediction row, onBindViewHolder fills the
 * stats lines, avatar and name, the three action buttons and the number rows, then attaches the
 * left-side user menu. setButton2 and setNumberList share the per-position expand flags in hide:
 * the expand button flips a flag and asks for a rebind, and the number rows read that flag to show
 * or collapse rows four onward. setUserPredictData must be called before any binding, because it
 * creates those flags.
 */
package com.pelralin.dailycash539.adapters;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.ads.UnifiedNative_Ads;
import com.pelralin.dailycash539.dialogs.UserOption;
import com.pelralin.dailycash539.eventHandlers.InvestUser;
import com.pelralin.dailycash539.eventHandlers.SubscribePredictNumber;
import com.pelralin.dailycash539.eventHandlers.UserPredictNumber;
import com.pelralin.dailycash539.firebaseClass.UserPredict;
import com.pelralin.dailycash539.fitClass.AvatarUtil;
import com.pelralin.dailycash539.fitClass.BackgroundEffect;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.fitClass.NoFastClickUtils;
import com.pelralin.dailycash539.singletonClass.UserProfile;
import com.pelralin.dailycash539.viewHolder.ViewHolder_PredictList;
import com.pelralin.dailycash539.viewHolder.ViewHolder_UnifiedNativeAd;

import java.util.ArrayList;
import java.util.List;

public class PredictRvAdp extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Raw list holding both UserPredict and UnifiedNativeAd elements; getItemViewType tells them
	 * apart with instanceof.
	 */
	private List userPredicts ;
	/**
	 * One flag per list position, ads included. A true flag expands the row, showing every number
	 * row and the up-triangle label; false collapses rows from index hideCount onward.
	 */
	private List<Boolean> hide;
	/**
	 * Count of number rows that stay on screen while a row is collapsed.
	 */
	private final int hideCount = 3;
	private final int PREDICT_ITEM_VIEW_TYPE = 0;
	private final int UNIFIED_NATIVE_AD_VIEW_TYPE = 1;

	/**
	 * Replacing the data always rebuilds the expand flags, so earlier expand choices are lost.
	 */
	public void setUserPredictData(List userPredicts ) {
		this.userPredicts = userPredicts;
		initHideStatus();
	}

	private void initHideStatus() {
		hide = new ArrayList<>();
		// With zero or one element, a single true flag is added, so a lone row starts expanded.
		// Otherwise every row starts collapsed.
		if(userPredicts.size() <= 1) {
			hide.add(true);
		} else {
			for (int position = 0; position < userPredicts.size(); position++) {
				hide.add(false);
			}
		}
	}

	/**
	 * Builds the four icon-prefixed stat lines. Each label is set only when it differs from the
	 * text already shown.
	 */
	private void setInfoData(final ViewHolder_PredictList holder,
							 UserPredict userPredict) {
		String data;
		SpannableStringBuilder infoText;
		// Rates are fractions scaled to whole percent and truncated, so 0.456 becomes " 45".
		data = String.format("%s 命中率 %3d %%", "[dice]",
				(int)(userPredict.getWinRate() * 100.0));
		infoText = IconUtils.transFormat(holder.context, data);
		if(!holder.info[0].getText().equals(infoText))
			holder.info[0].setText(infoText);
		data = String.format("%s 精準度 %3d %%", "[hit]",
				(int)(userPredict.getAccuracy() * 100.0));
		infoText = IconUtils.transFormat(holder.context, data);
		if(!holder.info[1].getText().equals(infoText))
			holder.info[1].setText(infoText);

		// The score is rounded up before the threshold test, so 79.2 becomes 80 and is drawn in
		// magenta.
		long evalScore = (int)Math.ceil(userPredict.getEvaluationScore());
		int scoreColor = evalScore >= 80L ? Color.MAGENTA : Color.RED;
		data = String.format("%s 總評價 %3d -", "[trophy]", evalScore);
		infoText = IconUtils.transFormat(holder.context, data);
		// The last five characters are the three-digit score field, a space and a dash, so the
		// span from length-5 to length-2 colors only the number.
		infoText.setSpan(new ForegroundColorSpan(scoreColor), infoText.length() - 5, infoText.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		if(!holder.info[2].getText().equals(infoText))
			holder.info[2].setText(infoText);

		// Capped at 999 so the count fits the three-digit field that the span below colors; 1500
		// investors show as 999 in magenta.
		long investUserCount = userPredict.getInvestUserCount() > 999L ? 999L : userPredict.getInvestUserCount();
		data = String.format("%s 投資者 %3d -", "[invest_user]", investUserCount);
		// 20 or more is magenta, 1 to 19 blue, and 0 dark gray.
		int investColor = investUserCount >= 20L ? Color.MAGENTA : (investUserCount > 0L ? Color.BLUE : Color.DKGRAY);
		infoText = IconUtils.transFormat(holder.context, data);
		infoText.setSpan(new ForegroundColorSpan(investColor), infoText.length() - 5, infoText.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		if(!holder.info[3].getText().equals(infoText))
			holder.info[3].setText(infoText);

		// Backgrounds are set on every bind, including when the text was left unchanged.
		holder.info[0].setBackgroundColor(holder.itemView.getResources().getColor(R.color.colorLightOrange));
		holder.info[1].setBackgroundColor(holder.itemView.getResources().getColor(R.color.colorLightGreen));
		holder.info[2].setBackgroundColor(holder.itemView.getResources().getColor(R.color.colorPaleBlue));
		holder.info[3].setBackgroundColor(holder.itemView.getResources().getColor(R.color.colorLightPurple));
	}

	private void setAvatar(final ViewHolder_PredictList holder, final UserPredict userPredict) {
		String uid = userPredict.getUid();
		long avatarVer = userPredict.getUserAvatar();
		AvatarUtil.setCircleAvatar(uid, avatarVer, holder.avatarImage);
	}

	private void setUserName(final ViewHolder_PredictList holder, final UserPredict userPredict) {
		if(!holder.userName.getText().equals(userPredict.getUserName()))
			holder.userName.setText(userPredict.getUserName());
	}

	/**
	 * Invest button: purple with no action once the latest prediction is invested, pink and
	 * clickable on another user's open prediction, otherwise gray with no action.
	 */
	private void setButton0(final ViewHolder_PredictList holder,
							final UserPredict userPredict) {

		String data;
		SpannableStringBuilder buttonText;

		holder.button[0].setVisibility(View.VISIBLE);
		boolean isNextPredict = userPredict.isNextPredict();
		// Investment is checked against the latest key only, not the period of each row.
		boolean isInvested = userPredict.isInvest(userPredict.getLastKey());

		if(isNextPredict && isInvested) {
			data = String.format("%s已投資", "[invest]");
			buttonText = IconUtils.transFormat(holder.context, data);
			holder.button[0].setBackgroundResource(R.drawable.bg_button_purple);
			holder.button[0].setOnClickListener(null);

		} else if(isNextPredict && !(userPredict.getUid().equals(UserProfile.get().getUid()))) {
			// Another user's prediction that is open for the next draw and not yet invested can be
			// invested in.
			data = String.format("%s投資分紅", "[invest]");
			buttonText = IconUtils.transFormat(holder.context, data);
			BackgroundEffect.setClickBackground(holder.button[0], R.drawable.bg_button_pink, R.drawable.bg_button_click);
			holder.button[0].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each click handler ignores rapid repeat taps and taps on a row that is being
					// removed.
					if(NoFastClickUtils.isFastClick() || holder.getAdapterPosition() == RecyclerView.NO_POSITION )
						return;

					// Passes the size of the first number row along with the predictor's uid.
					new InvestUser(holder.context).invest(userPredict.getUid(),
							userPredict.getNumbersList(0).getNumSize());
				}
			});

		} else {
			data = String.format("%s投資分紅", "[invest]");
			buttonText = IconUtils.transFormat(holder.context, data);
			holder.button[0].setBackgroundResource(R.drawable.bg_button_gray);
			holder.button[0].setOnClickListener(null);
		}

		// Text is set only when it changed, so rebinds with the same state leave the label
		// untouched.
		if(!buttonText.equals(holder.button[0].getText()))
			holder.button[0].setText(buttonText);
	}

	/**
	 * Predict/unlock button. For the current user's own row it opens number prediction until a
	 * next-draw prediction exists; for other rows it unlocks the latest numbers while they are
	 * predicted and not yet subscribed.
	 */
	private void setButton1(final ViewHolder_PredictList holder, final UserPredict userPredict) {

		String data;
		SpannableStringBuilder buttonText;

		holder.button[1].setVisibility(View.VISIBLE);

		if(userPredict.getUid().equals(UserProfile.get().getUid())) {

			data = String.format("%s預測下期", "[dice]");
			buttonText = IconUtils.transFormat(holder.context, data);

			if(userPredict.isNextPredict()) {
				// 預測過下期時，鎖定按鈕
				holder.button[1].setBackgroundResource(R.drawable.bg_button_gray);
				holder.button[1].setOnClickListener(null);

			} else {
				BackgroundEffect.setClickBackground(holder.button[1], R.drawable.bg_button_blue, R.drawable.bg_button_click);
				holder.button[1].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (NoFastClickUtils.isFastClick() || holder.getAdapterPosition() == RecyclerView.NO_POSITION)
							return;

						new UserPredictNumber(holder.context);
					}
				});
			}

		} else {

			if (userPredict.isNextPredict() && !userPredict.isSubscribe(userPredict.getLastKey())) {
				// 預測過下期且未解鎖時，開放按鈕
				data = String.format("%s解鎖號碼", "[key]");
				buttonText = IconUtils.transFormat(holder.context, data);
				BackgroundEffect.setClickBackground(holder.button[1], R.drawable.bg_button_blue, R.drawable.bg_button_click);
				holder.button[1].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (NoFastClickUtils.isFastClick() || holder.getAdapterPosition() == RecyclerView.NO_POSITION)
							return;

						// The condition is checked again at click time because the bound
						// UserPredict can change after binding.
						if (userPredict.isNextPredict() && !userPredict.isSubscribe(userPredict.getLastKey()))
							new SubscribePredictNumber(holder.context).subscribe(userPredict.getUid());
					}
				});

			} else {
				data = String.format("%s解鎖號碼", "[key]");
				buttonText = IconUtils.transFormat(holder.context, data);
				holder.button[1].setBackgroundResource(R.drawable.bg_button_gray);
				holder.button[1].setOnClickListener(null);
			}
		}

		if(!buttonText.equals(holder.button[1].getText()))
			holder.button[1].setText(buttonText);
	}

	/**
	 * Expand/collapse toggle. It is clickable only when the prediction has more than three number
	 * rows.
	 */
	private void setButton2(final ViewHolder_PredictList holder, UserPredict userPredict) {
		holder.button[2].setVisibility(View.VISIBLE);

		String data;
		LinearLayout.LayoutParams buttonLayout;
		SpannableStringBuilder buttonText;

		buttonLayout = (LinearLayout.LayoutParams) holder.button[2].getLayoutParams();

		// The layout params are written back only when the weight differs, which avoids an extra
		// layout pass on rebind.
		if(buttonLayout.weight != 0.65f) {
			buttonLayout.weight = 0.65f;
			holder.button[2].setLayoutParams(buttonLayout);
		}

		// Reads the flag at the holder's current adapter position, so hide must hold an entry for
		// that position.
		if(hide.get(holder.getAdapterPosition()))
			data = String.format("%s收合", "[triangle_up]");
		else
			data = String.format("%s更多", "[triangle_down]");

		buttonText = IconUtils.transFormat(holder.context, data);

		if(!buttonText.equals(holder.button[2].getText()))
			holder.button[2].setText(buttonText);

		if(userPredict.getNumListSize() > 3) {
			BackgroundEffect.setClickBackground(holder.button[2], R.drawable.bg_button_yellow, R.drawable.bg_button_click);
			holder.button[2].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(NoFastClickUtils.isFastClick() || holder.getAdapterPosition() == RecyclerView.NO_POSITION)
						return;

					// Flips the flag and rebinds this row; setNumberList then shows or collapses
					// rows from index hideCount onward.
					hide.set(holder.getAdapterPosition(), !hide.get(holder.getAdapterPosition()));
					notifyItemChanged(holder.getAdapterPosition());
				}
			});

		} else {
			holder.button[2].setBackgroundResource(R.drawable.bg_button_gray);
			holder.button[2].setOnClickListener(null);
		}
	}

	/**
	 * Lays out up to holder.numGroup number rows. For example, with five rows collapsed, rows 0-2
	 * show and 3-4 are GONE; with two rows, row 2 is INVISIBLE so the height stays fixed and later
	 * rows are GONE.
	 */
	private void setNumberList(final ViewHolder_PredictList holder,
								final UserPredict userPredict ) {

		UserPredict.Numbers numbers ;
		SpannableStringBuilder content;
		int position = holder.getAdapterPosition();
		for( int index = 0; index < holder.numGroup; index ++ ) {

			// The first branch that matches wins, so the collapse rule overrides every row at
			// index hideCount or above.
			if(index >= hideCount && !hide.get(position)) {
				// 收合中，收起第 4 ~ 10 列號碼
				holder.numListLayout[index].setVisibility(View.GONE);

			} else if(index >= userPredict.getNumListSize() && index < hideCount) {
				// 如果這列號碼不存在，那就放個透明的
				holder.numListLayout[index].setVisibility(View.INVISIBLE);

			} else if(index < userPredict.getNumListSize()) {
				// 展開中，或顯示第 1 ~ 3 列號碼
				holder.numListLayout[index].setVisibility(View.VISIBLE);
				numbers = userPredict.getNumbersList(index);
				String period = numbers.getFormatPeriod();
				holder.period[index].setText(period);

				// 更新號碼
				for(int i = 0; i < holder.numCount; i++) {

					// Ball slots beyond this row's number count are made INVISIBLE so the
					// remaining balls keep their positions.
					if (i < numbers.getNumSize()) {

						// 設定球號
						holder.ball[index][i].setVisibility(View.VISIBLE);

						// 如果開獎，顯示命中號碼
						if(numbers.isDone()) {
							// After the draw, each ball is colored by its own hit flag: base color
							// for a hit, gray for a miss.
							boolean isWin = numbers.getNumWin().get(i);
							holder.ballImg[index][i].setImageResource(isWin ? R.drawable.ball_base : R.drawable.ball_gray);
							content = new SpannableStringBuilder(numbers.getNumKey().get(i));

						} else if(numbers.isDraw()) {
							// While the draw is being checked, the period label is replaced with a
							// checking line above the period.
							String draw = String.format("核對中\n%s", period);
							holder.period[index].setText(draw);
							holder.ballImg[index][i].setImageResource(R.drawable.ball_blue_yellow);
							content = new SpannableStringBuilder(numbers.getNumKey().get(i));

						} else {
							// 尚未開獎
							if(userPredict.isSubscribe(numbers.getPeriod()) || userPredict.getUid().equals(UserProfile.get().getUid())) {
								// 已解鎖時，顯示號碼
								holder.ballImg[index][i].setImageResource(R.drawable.ball_blue);
								content = new SpannableStringBuilder(numbers.getNumKey().get(i));

							} else {
								// 未解鎖時，顯示問號
								holder.ballImg[index][i].setImageResource(R.drawable.ball_blue);
								content = IconUtils.transFormat(holder.itemView.getContext(), "[question_mark]");
							}
						}

						if (!holder.ballNum[index][i].getText().equals(content))
							holder.ballNum[index][i].setText(content);

					} else {
						holder.ball[index][i].setVisibility(View.INVISIBLE);
					}
				}

				// The click effect and listener are cleared first, so a recycled view does not
				// keep the unlock action from another row.
				BackgroundEffect.cancelClickAlpha(holder.numListLayout[index]);
				holder.numListLayout[index].setOnClickListener(null);

				holder.winMark[index].setVisibility(View.VISIBLE);
				// Marker priority is: a draw result (tick if any number hit, cross otherwise),
				// then checking, then the unlockable latest period, then any other locked period,
				// and finally no marker.
				if (numbers.isDone() && numbers.getNumWin().contains(true)) {
					// 開獎，有中
					holder.winMark[index].setImageResource(R.drawable.ic_539_tick);

				} else if(numbers.isDone() && !numbers.getNumWin().contains(true)) {
					// 開獎，沒中
					holder.winMark[index].setImageResource(R.drawable.ic_539_cross);

				} else if(numbers.isDraw()) {
					holder.winMark[index].setImageResource(R.drawable.ic_539_magnifier);

				} else if (userPredict.isLastPredict(numbers.getPeriod()) && !userPredict.isSubscribe(numbers.getPeriod())
						&& !userPredict.getUid().equals(UserProfile.get().getUid())) {
					// 這是目前可解鎖的號碼
					holder.winMark[index].setImageResource(R.drawable.ic_539_locked);
					// Only the latest unsubscribed period of another user gets the tap-to-unlock
					// action and the click alpha effect.
					holder.numListLayout[index].setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (NoFastClickUtils.isFastClick() || holder.getAdapterPosition() == RecyclerView.NO_POSITION)
								return;

							new SubscribePredictNumber(holder.itemView.getContext()).subscribe(userPredict.getUid());
						}
					});
					BackgroundEffect.setClickAlpha(holder.numListLayout[index]);

				} else if(!(userPredict.isSubscribe(numbers.getPeriod())) && !userPredict.getUid().equals(UserProfile.get().getUid())) {
					// 無法解鎖的號碼顯示鎖頭
					holder.winMark[index].setImageResource(R.drawable.ic_539_locked);

				} else {
					// 已解鎖的號碼不顯示鎖頭
					holder.winMark[index].setVisibility(View.INVISIBLE);
				}

			} else {
				// Rows beyond the prediction's own count are also GONE when expanded.
				holder.numListLayout[index].setVisibility(View.GONE);
			}
		}
	}

	@Override
	public int getItemViewType(int position) {

		// Any element that is not a UnifiedNativeAd is treated as a prediction and later cast to
		// UserPredict.
		if(userPredicts.get(position) instanceof UnifiedNativeAd) {
			return UNIFIED_NATIVE_AD_VIEW_TYPE;
		} else {
			return PREDICT_ITEM_VIEW_TYPE;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		View itemLayout ;
		RecyclerView.ViewHolder holder;

		if(viewType == UNIFIED_NATIVE_AD_VIEW_TYPE) {
			itemLayout = UnifiedNative_Ads.initView(parent.getContext());
			holder = new ViewHolder_UnifiedNativeAd(itemLayout);

		} else {
			// Inflated without a parent; ViewHolder_PredictList builds the row contents into this
			// layout.
			itemLayout = View.inflate(parent.getContext(), R.layout.empty_linearlayout, null);
			holder = new ViewHolder_PredictList(itemLayout);
		}

		return holder;
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position ) {

		// The fill order matters: setButton2 and setNumberList read hide at the adapter position.
		if (getItemViewType(position) != UNIFIED_NATIVE_AD_VIEW_TYPE) {

			UserPredict data = (UserPredict) userPredicts.get(position);
			final ViewHolder_PredictList viewHolder = (ViewHolder_PredictList) holder;

			setInfoData(viewHolder, data);
			setAvatar(viewHolder, data);
			setUserName(viewHolder, data);
			setButton0(viewHolder, data);
			setButton1(viewHolder, data);
			setButton2(viewHolder, data);
			setNumberList(viewHolder, data);

			// 點擊左側區塊開啟使用者選單
			BackgroundEffect.setClickAlpha(viewHolder.leftLayout);
			viewHolder.leftLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(NoFastClickUtils.isFastClick() || viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION)
						return;

					// Opens the full user option menu for the uid captured when the row was bound.
					new UserOption.Builder(viewHolder.itemView.getContext(), data.getUid()).addAllMenu().show();
				}
			});

		} else {
			// Ad rows are bound by handing the native ad to the shared populate helper.
			UnifiedNativeAd item = (UnifiedNativeAd) userPredicts.get(position);
			UnifiedNativeAdView adView = ((ViewHolder_UnifiedNativeAd) holder).getAdView();

			UnifiedNative_Ads.populateNativeAdView(item, adView);
		}
	}

	@Override
	public int getItemCount() {
		// Returns 0 until setUserPredictData has supplied a list.
		return userPredicts == null ? 0 : userPredicts.size() ;
	}
}

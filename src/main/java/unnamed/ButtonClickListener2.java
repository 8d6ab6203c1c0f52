/*
 * Click handler for an OptionViewHolder row, where the byte given at construction picks one of
 * four behaviours. Each branch checks Preconditions3.isBusy() and the holder's adapter position
 * before acting. Byte 0 opens the first menu option. Byte 1 starts the imported share activity.
 * Byte 2 shows a dialog whose confirm button carries a TaggedPayload. Any other byte, for
 * admin-level users only, uploads 30 draws from LotteryDataStore to the "numberHistory" database
 * reference.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pelralin.dailycash539.activitys.FacebookShareActivity;
import com.pelralin.dailycash539.fitClass.IconUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public final class ButtonClickListener2 implements View.OnClickListener {
	public final OptionViewHolder owner;
	/**
	 * Selects the branch in onClick; values other than 0, 1 and 2 all fall to the upload branch.
	 */
	public final byte action;

	public ButtonClickListener2(OptionViewHolder owner, byte action) {
		this.action = action;
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		byte action = this.action;
		OptionViewHolder owner = this.owner;
		switch(action) {
			case 0: {
				// A position of -1 means the holder is not currently bound to an adapter row, so
				// the click is ignored.
				if(!Preconditions3.isBusy() && owner.getPosition() != -1) {
					MenuActions.openFirstOption();
				}
				break;
			}
			case 1: {
				if(!Preconditions3.isBusy() && owner.getPosition() != -1) {
					Context context = owner.context;
					int requestCode = FacebookShareActivity.requestCode;
					Intent intent = new Intent(context, FacebookShareActivity.class);
					intent.setFlags(65536);
					context.startActivity(intent);
				}
				break;
			}
			case 2: {
				// Here the dialog is shown when not busy, or whenever the position is -1.
				if(!Preconditions3.isBusy() || owner.getPosition() == -1) {
					UserProfile profile = UserProfile.instance;
					Context context = owner.context;
					profile.getClass();
					DialogBuilder builder = new DialogBuilder(context);
					builder.title = IconUtils.transFormat(context, "");
					builder.message = "刪除您的帳戶";
					builder.iconUrl = "輸入您的暱稱";
					builder.alignment = 1;
					builder.negativeButtonText = "";
					builder.negativeButton = null;
					Dialog2 dialog = new Dialog2(builder);
					// The confirm button receives a TaggedPayload tagged 21 that carries the
					// dialog and context, presumably so the handler can act on both.
					dialog.setConfirmButton("", new TaggedPayload((byte) 21, dialog, context, false));
					dialog.show();
				}
				break;
			}
			default: {
				if(!Preconditions3.isBusy() && owner.getPosition() != -1) {
					Context context = owner.context;
					if(AppUtils.checkAdminLevel(context)) {
						LotteryDataStore store = LotteryDataStore.instance;
						// Nothing is uploaded until the store reports it is loaded; the user gets
						// a toast instead.
						if(!store.isLoaded()) {
							ToastHelper.make(context, "資料尚未準備完成").show();
						}
						else {
							DatabaseReference reference = ApiClient2.getInstance().getReference("numberHistory");
							HashMap dataMap = new HashMap();
							ArrayList numberLists = store.numberLists;
							ArrayList drawDates = store.drawDates;
							// Reads indices 0 to 29 of both drawDates and numberLists, so each
							// list needs at least 30 entries.
							for(int i = 0; i < 30; ++i) {
								String time;
								try {
									DateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
									// Dates are parsed in GMT, so "2024/01/02" becomes the epoch
									// milliseconds of midnight GMT, turned into a string that
									// serves as the map key.
									format.setTimeZone(TimeZone.getTimeZone("GMT0"));
									time = String.valueOf(format.parse((String) drawDates.get(i)).getTime());
								}
								catch(ParseException e) {
									e.printStackTrace();
									time = "";
								}

								// Each draw becomes a map keyed "0", "1", … by position, holding
								// that draw's numbers in order.
								HashMap rowMap = new HashMap();
								for(int j = 0; j < ((List) numberLists.get(i)).size(); ++j) {
									rowMap.put(String.valueOf(j), ((List) numberLists.get(i)).get(j));
								}

								dataMap.put(time, rowMap);
							}
							// The whole map replaces the value at the reference in one write;
							// ContextCallback with tag 2 receives the outcome.
							reference.setValue(dataMap, new ContextCallback(context, (byte) 2));
						}
					}
				}
				break;
			}
		}
	}
}

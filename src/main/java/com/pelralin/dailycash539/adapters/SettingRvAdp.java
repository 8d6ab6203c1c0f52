/*
 * Builds the settings list from a fixed array of row titles, where binding matches each row's
 * title to choose its label, whether its checkbox shows and what a click does. Four rows are
 * notification toggles backed by FCM_Settings, and the rest open the report, share, privacy
 * policy, purchase record and data refresh actions. getItemCount hides the last two titles unless
 * the user's admin level reaches the app's super admin threshold, so the order of the title array
 * decides which rows are admin-only.
 */
package com.pelralin.dailycash539.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.AdminClass;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.activitys.FacebookShareActivity;
import com.pelralin.dailycash539.dialogs.BaseDialog;
import com.pelralin.dailycash539.eventHandlers.Report;
import com.pelralin.dailycash539.fitClass.BackgroundEffect;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.fitClass.NoFastClickUtils;
import com.pelralin.dailycash539.fragments.PurchaseRecordFragment;
import com.pelralin.dailycash539.singletonClass.FCM_Settings;
import com.pelralin.dailycash539.singletonClass.FragmentFactory;
import com.pelralin.dailycash539.singletonClass.Parameter;
import com.pelralin.dailycash539.singletonClass.UserProfile;
import com.pelralin.dailycash539.viewHolder.ViewHolder_Setting;

public class SettingRvAdp extends RecyclerView.Adapter<ViewHolder_Setting> {

    /**
     * Number of trailing titles shown only to admins.
     */
    private final int adminCount = 2;
    /**
     * Rows shown to every user: 9 titles minus the 2 admin rows gives 7.
     */
    private int count;

    /**
     * The bind switch matches on these exact strings, so renaming one here needs the matching case
     * label changed too; the last two entries are the admin-only rows.
     */
    private String[] title = {
            "開獎通知", "預測提醒", "禮物盒通知", "文章回覆通知", "回報問題", "分享APP", "隱私權政策", "購買記錄", "刷新資料"
    };

    public SettingRvAdp() {
        this.count = title.length - 2;
    }

    @NonNull
    @Override
    public ViewHolder_Setting onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.empty_linearlayout, null);
        return new ViewHolder_Setting(view);
    }

    /**
     * Shared click handler for the four notification toggles.
     */
    private void setItemClick(final ViewHolder_Setting holder, final String settingKey){
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(NoFastClickUtils.isFastClick() || holder.getAdapterPosition() == -1){ return; }
                // Hands the toggle's key to FCM_Settings, then rebinds this row so the checkbox
                // re-reads the stored value through getSettingData.
                FCM_Settings.get().setSettingData(settingKey);
                notifyItemChanged(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder_Setting holder, int position) {
        final Context context = holder.itemView.getContext();
        BackgroundEffect.setClickAlpha(holder.itemView);

        // Holders are recycled, so the checkbox is hidden first and only the toggle cases show it
        // again.
        holder.checkBox.setVisibility(View.INVISIBLE);
        String key = title[holder.getAdapterPosition()];
        // Each case sets its own click listener, replacing whatever a recycled holder carried from
        // its previous row.
        switch (key){
            case "開獎通知":
                holder.checkBox.setVisibility(View.VISIBLE);
                // The checkbox reflects the stored value for this key, and the same key goes to
                // the click handler so a tap updates the value it shows.
                holder.checkBox.setChecked(FCM_Settings.get().getSettingData("lotteryTime"));
                holder.key.setText(IconUtils.transFormat(context,"[lottery] 開獎通知"));
                setItemClick(holder, "lotteryTime");
                break;
            case "預測提醒":
                holder.key.setText(IconUtils.transFormat(context,"[trophy] 預測提醒"));
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setChecked(FCM_Settings.get().getSettingData("predictRemind"));
                setItemClick(holder, "predictRemind");
                break;
            case "禮物盒通知":
                holder.key.setText(IconUtils.transFormat(context,"[gift_box] 禮物盒通知"));
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setChecked(FCM_Settings.get().getSettingData("giftBox"));
                setItemClick(holder, "giftBox");
                break;
            case "文章回覆通知":
                holder.key.setText(IconUtils.transFormat(context,"[post] 文章回覆通知"));
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setChecked(FCM_Settings.get().getSettingData("articleResponse"));
                setItemClick(holder, "articleResponse");
                break;
            case "回報問題":
                holder.key.setText(IconUtils.transFormat(context,"[mail] 回報問題"));

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(NoFastClickUtils.isFastClick() || holder.getAdapterPosition() == -1){ return; }
                        new Report(context);
                    }
                });
                break;
            case "分享APP":
                holder.key.setText(IconUtils.transFormat(context,"[share] 分享APP"));

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(NoFastClickUtils.isFastClick() || holder.getAdapterPosition() == -1){ return; }
                        FacebookShareActivity.startActivity(holder.context);
                    }
                });
                break;
            case "隱私權政策":
                holder.key.setText(IconUtils.transFormat(context,"[rule] 隱私權政策"));

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(NoFastClickUtils.isFastClick() || holder.getAdapterPosition() == -1){ return; }
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // Opens the privacy policy address from the app parameters in whatever app
                        // handles ACTION_VIEW for it.
                        intent.setData(Uri.parse(Parameter.get().getApp().getPrivacyPolicy()));
                        context.startActivity(intent);
                    }
                });
                break;

            case "購買記錄":
                holder.key.setText(IconUtils.transFormat(context,"[top_up] 購買記錄"));

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(NoFastClickUtils.isFastClick() || holder.getAdapterPosition() == -1){ return; }
                        // Asks how many days of purchase records to search; the fragment opens
                        // from the dismiss listener, so it opens on every dismissal, including a
                        // tap outside the dialog.
                        final BaseDialog dayDialog = new BaseDialog.Builder(context)
                                .setTouchDismiss(true)
                                .setTitle("搜尋日數")
                                .setEditText("搜尋上限7日", 1)
                                .build();
                        dayDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Defaults to 1 day: non-numeric input makes valueOf throw and
                                // keeps 1, and anything above 7 is reset to 1; for example "10"
                                // gives 1, "3" gives 3, and 0 or negatives pass unchanged.
                                int day = 1;
                                try {
                                    day = Integer.valueOf(dayDialog.getEditText().getText().toString());
                                    if(day > 7){ day = 1; }
                                }catch (Exception e){

                                }
                                FragmentFactory.get().add(PurchaseRecordFragment.newInstance(day), PurchaseRecordFragment.class.getSimpleName());
                            }
                        });

                        dayDialog.show();
                    }
                });
                break;

            case "刷新資料":
                holder.key.setText(IconUtils.transFormat(context,"[file] 刷新資料"));

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(NoFastClickUtils.isFastClick() || holder.getAdapterPosition() == -1){ return; }
                        // Shown only to admins by getItemCount, since this is the last title.
                        AdminClass.uploadDailyCash539Data(holder.context);
                    }
                });
                break;

            default:
                // Reached only for a title without a case; it removes the press effect and click
                // action so the row does nothing.
                BackgroundEffect.cancelClickAlpha(holder.itemView);
                holder.itemView.setOnClickListener(null);
                break;
        }


    }

    @Override
    public int getItemCount() {

        // Admins at or above the app's super admin level see all 9 rows; everyone else sees the
        // first 7.
        if(UserProfile.get().getAdmin() >= Parameter.get().getApp().getSuperAdmin()){
            return count + adminCount;
        }else{
            return count;
        }
    }
}

/*
 * Binds PaperItem entries into a RecyclerView of thumbnail cards, with a type filter chosen by
 * setCurrentType. Type 0 shows everything, and any other value matches getPaperType against
 * PaperFragment.paperType at that index. getItemCount, the notify wrappers and getPaperList all
 * apply that filter to the shared paperItems list, while onBindViewHolder reads paperItems
 * directly at the given position. Each card loads its thumbnail from Firebase Storage through
 * Glide. A tap opens ShowImageActivity with the filtered path list, and the avatar opens a
 * UserOption menu.
 */
package com.pelralin.dailycash539.adapters;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.pelralin.dailycash539.AdminClass;
import com.pelralin.dailycash539.GlideApp;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.activitys.ShowImageActivity;
import com.pelralin.dailycash539.dialogs.UserOption;
import com.pelralin.dailycash539.firebaseClass.PaperItem;
import com.pelralin.dailycash539.fitClass.AvatarUtil;
import com.pelralin.dailycash539.fitClass.BackgroundEffect;
import com.pelralin.dailycash539.fitClass.NoFastClickUtils;
import com.pelralin.dailycash539.fragments.PaperFragment;
import com.pelralin.dailycash539.singletonClass.Parameter;
import com.pelralin.dailycash539.singletonClass.UserProfile;
import com.pelralin.dailycash539.viewHolder.ViewHolder_Paper;

import java.util.ArrayList;
import java.util.List;

public class PaperRvAdp extends RecyclerView.Adapter<ViewHolder_Paper> {

    /**
     * Filter index: 0 means no filtering, and other values index PaperFragment.paperType, so they
     * must stay within that array's bounds.
     */
    private int currentType;

    private List<PaperItem> paperItems;

    public PaperRvAdp(List<PaperItem> paperItems) {
        this.paperItems = paperItems;
    }

    public void setCurrentType(int type) {
        currentType = type;
    }

    /**
     * The notify wrappers take a position in the full paperItems list and forward the event only
     * when that item passes the current filter, so items of other types raise no insert, change or
     * remove event.
     */
    public void notifyInserted(int position) {
        if (paperItems == null) return;
        if (currentType == 0 || paperItems.get(position).getPaperType().equals(PaperFragment.paperType[currentType]))
            notifyItemInserted(position);
    }

    public void notifyChanged(int position) {
        if (paperItems == null) return;
        if (currentType == 0 || paperItems.get(position).getPaperType().equals(PaperFragment.paperType[currentType]))
            notifyItemChanged(position);
    }

    public void notifyRemoved(int position) {
        if (paperItems == null) return;
        if (currentType == 0 || paperItems.get(position).getPaperType().equals(PaperFragment.paperType[currentType]))
            notifyItemRemoved(position);
    }

    private void setAdminClick(final ViewHolder_Paper holder, final String paperKey) {
        // Installs the long-press handler only when the user's admin level is at least the app's
        // configured admin level. Otherwise it clears the listener, so a recycled view cannot keep
        // one from an earlier binding.
        if (UserProfile.get().getAdmin() >= Parameter.get().getApp().getAdmin())
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    AdminClass.paperHandler(holder.context, paperKey);
                    // Returning true consumes the long press.
                    return true;
                }
            });
        else
            holder.itemView.setOnLongClickListener(null);
    }

    /**
     * Collects the storage paths of items that pass the current filter, in list order, for the
     * image viewer; a null list gives an empty array.
     */
    private String[] getPaperList() {
        if (paperItems == null) return new String[0];

        List<String> where = new ArrayList<>();

        for (int i = 0; i < paperItems.size(); i++) {
            PaperItem item = paperItems.get(i);
            if (currentType == 0 || item.getPaperType().equals(PaperFragment.paperType[currentType])) {
                where.add(item.getPath());
            }
        }

        String[] array = new String[where.size()];

        for (int i = 0; i < where.size(); i++) {
            array[i] = where.get(i);
        }

        return array;
    }

    @Override
    public ViewHolder_Paper onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = View.inflate(parent.getContext(), R.layout.empty_linearlayout,null);
        return new ViewHolder_Paper(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder_Paper holder, int position) {
        final PaperItem paperItem = paperItems.get(position);

        StorageReference pathReference = FirebaseStorage.getInstance().getReference(paperItem.getThumbPath());

        // The signature uses the storage object's name as the cache key, so Glide caches
        // thumbnails per file name, and a gray progress drawable shows while loading.
        RequestOptions options = new RequestOptions()
                .dontAnimate()
                .dontTransform()
                .placeholder(BackgroundEffect.getProgressDrawable(holder.context, Color.GRAY))
                .signature(new ObjectKey(pathReference.getName()));

        GlideApp.with(holder.context)
                .load(pathReference)
                .apply(options)
                .into(holder.image);

        holder.info_0.setText(paperItem.getDate());

        AvatarUtil.setCircleAvatar(paperItem.getUserUid(), paperItem.getUserAvatar(), holder.avatar, false);

        // Null or empty info clears the text, which also wipes text left from a recycled holder.
        if (paperItem.getInfo() == null || paperItem.getInfo().equals(""))
            holder.info_1.setText(null);
        else
            holder.info_1.setText(paperItem.getInfo());

        if (paperItem.isMark())
            holder.mark.setVisibility(View.VISIBLE);
        else
            holder.mark.setVisibility(View.INVISIBLE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {    //觸發查看紙條圖片
            @Override
            public void onClick(View v) {
                if (NoFastClickUtils.isFastClick(1000L)) return;
                // -1 is RecyclerView.NO_POSITION, meaning the holder was removed or not yet laid
                // out, so the tap is dropped.
                if (holder.getAdapterPosition() == -1) return;

                String[] paperList = getPaperList();

                // Finds this item's path in the filtered list: with paths [a, b, c] and this item
                // at b, the viewer opens at index 1, and if the path is absent nothing opens.
                int index = -1;

                for (int i = 0; i < paperList.length; i++) {
                    if (paperList[i].equals(paperItem.getPath())) {
                        index = i;
                        break;
                    }
                }
                if (index == -1) return;

                ShowImageActivity.showPaper(holder.context, paperList, index);
            }
        });

        holder.avatar.setOnClickListener(new View.OnClickListener() {  //觸發查看使用者資訊
            @Override
            public void onClick(View v) {
                if (NoFastClickUtils.isFastClick()) return;
                if (holder.getAdapterPosition() == -1) return;

                new UserOption.Builder(holder.context, paperItem.getUserUid())
                        .addAllMenu()
                        .show();
            }
        });

        setAdminClick(holder, paperItem.getKey());
    }

    @Override
    public void onViewRecycled(ViewHolder_Paper holder) {
        super.onViewRecycled(holder);
        // Cancels any pending thumbnail load into a view that is about to be reused; exceptions
        // are swallowed so recycling is not interrupted.
        try {
            GlideApp.with(holder.context).clear(holder.image);
        } catch (Exception ignored) { }
    }

    @Override
    public int getItemCount() {
        if (paperItems == null) return 0;

        if (currentType == 0)
            return paperItems.size();
        else {
            // Counts matching items: five items of which two have type paperType[currentType]
            // gives 2.
            int count = 0;
            for (int i = 0; i < paperItems.size(); i++) {
                if (paperItems.get(i).getPaperType().equals(PaperFragment.paperType[currentType]))
                    count++;
            }
            return count;
        }
    }
}

/*
 * Binds purchase history records to RecyclerView rows, one record per row, labelling each with its
 * date plus an icon token chosen by its type and showing its count beside it. The constructor's
 * list is kept by reference and read on every bind and count query.
 */
package com.pelralin.dailycash539.adapters;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.firebaseClass.PurchaseUserHistoryItem;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.viewHolder.ViewHolder_PurchaseUserHistory;

import java.util.List;

public class PurchaseUserHistoryRvAdp extends RecyclerView.Adapter<ViewHolder_PurchaseUserHistory> {

    private List<PurchaseUserHistoryItem> historyItems;

    public PurchaseUserHistoryRvAdp(List<PurchaseUserHistoryItem> historyItems) {
        this.historyItems = historyItems;
    }

    @NonNull
    @Override
    public ViewHolder_PurchaseUserHistory onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.empty_linearlayout, null);
        return new ViewHolder_PurchaseUserHistory(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder_PurchaseUserHistory holder, int position) {
        PurchaseUserHistoryItem item = historyItems.get(position);

        String date = item.getDate();
        String type = item.getType();
        // Used when the type is neither "vip" nor "coin", so such rows show this placeholder
        // without the date.
        String typeData = "???";
        switch (type){
            case "vip":
                // For example a date D of type "vip" becomes "D [star]"; the bracketed token is
                // then handed to IconUtils.transFormat below.
                typeData = String.format("%s %s", date, "[star]");
                break;
            case "coin":
                typeData = String.format("%s %s", date, "[coin]");
                break;
        }

        SpannableStringBuilder key = IconUtils.transFormat(holder.context, typeData);
        holder.key.setText(key);
        // Joining with an empty string turns the count into text, so the CharSequence overload of
        // setText is used.
        holder.value.setText(""+item.getCount());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return historyItems == null ? 0 : historyItems.size();
    }
}

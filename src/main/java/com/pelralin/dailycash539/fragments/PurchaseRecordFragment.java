/*
 * Lists purchase records made since the start of the local day, or a given number of days back,
 * newest first, under a running total of their prices. Loading happens in two stages. onCreateView
 * builds the views and reads purchase/productList once into a map from purchase id to price. Only
 * when that read completes does connectPurchaseRecord subscribe to purchase/purchaseFinishList, so
 * each record's price can be looked up on arrival. Each record also registers this fragment as an
 * observer, and update refreshes its row. onDestroyView detaches both database listeners and every
 * record.
 */
package com.pelralin.dailycash539.fragments;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.adapters.PurchaseRecordRvAdp;
import com.pelralin.dailycash539.firebaseClass.ProductListItem;
import com.pelralin.dailycash539.firebaseClass.PurchaseRecordItem;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;
import com.pelralin.dailycash539.interfaces.Observer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PurchaseRecordFragment extends Fragment implements Observer {
    private LinearLayout layout;
    private View view;
    private RecyclerView purchaseRecordRv;
    private PurchaseRecordRvAdp purchaseRecordRvAdp;
    private TextViewAutoFit sumText;

    /**
     * Maps purchase id to price and is read by each record's sku in onChildAdded; if ids repeat,
     * the last child read wins.
     */
    private Map<String , Long> productList = new HashMap<>();
    private DatabaseReference productListRef;
    private ValueEventListener productListVal = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot data) {
            // Single-value read: it runs once with all products, then starts the record
            // subscription, so prices are present before any record arrives.
            for(DataSnapshot childData : data.getChildren()){
                ProductListItem item = new ProductListItem(childData);
                productList.put(item.getPurchaseId(),item.getPrice());
            }
            connectPurchaseRecord();
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    };

    /**
     * Added to in onChildAdded only; changed or removed records leave it as it is.
     */
    private long sum;
    private List<PurchaseRecordItem> purchaseRecordItems = new ArrayList<>();
    private DatabaseReference purchaseRecordRef;

    private ChildEventListener purchaseRecordVal = new ChildEventListener() {
        @Override
        public void onChildAdded(DataSnapshot dataSnapshot, String s) {
            PurchaseRecordItem item = new PurchaseRecordItem(dataSnapshot);
            // Lets the item call update when its own data changes, so its row can be redrawn.
            item.registerObserver(PurchaseRecordFragment.this);
            // The query is ascending by purchaseTime, so inserting at 0 puts the newest record on
            // top. Scrolling to 0 brings it into view.
            purchaseRecordItems.add(0 , item);
            purchaseRecordRvAdp.notifyItemInserted(purchaseRecordItems.indexOf(item));
            if(purchaseRecordRv != null)purchaseRecordRv.smoothScrollToPosition(0);
            // Each added record adds the price of its sku to the total, e.g. records priced 30 and
            // 50 give 80.
            sum +=productList.get(item.getSku());
            setSumText();
        }

        @Override
        public void onChildChanged(DataSnapshot dataSnapshot, String s) {
            PurchaseRecordItem item;
            for(int i=0 ; i<purchaseRecordItems.size() ; i++){
                item = purchaseRecordItems.get(i);
                // Matched by database key; a key not in the list is ignored.
                if(item.getKey().equals(dataSnapshot.getKey())){
                    item.resolveDataSnapshot(dataSnapshot);
                    purchaseRecordRvAdp.notifyItemChanged(i);
                    break;
                }
            }
        }

        @Override
        public void onChildRemoved(DataSnapshot dataSnapshot) {
            PurchaseRecordItem item;
            for(int i = 0; i< purchaseRecordItems.size() ; i++){
                item = purchaseRecordItems.get(i);
                if(item.getKey().equals(dataSnapshot.getKey())){
                    item.disconnect();
                    purchaseRecordRvAdp.notifyItemRemoved(i);
                    purchaseRecordItems.remove(i);
                    break;
                }
            }
        }

        @Override
        public void onChildMoved(DataSnapshot dataSnapshot, String s) {

        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    };

    @Override
    public void update(Object o) {
        // Exact class match, so subclasses are ignored; indexOf relies on PurchaseRecordItem
        // equality.
        if(o.getClass() == PurchaseRecordItem.class){
            PurchaseRecordItem item = (PurchaseRecordItem)o;
            int index = purchaseRecordItems.indexOf(item);
            // -1 means the item is no longer listed, so no row is refreshed.
            if(index > -1)purchaseRecordRvAdp.notifyItemChanged(index);
        }
    }

    private void connectProductList(){
        productListRef = FirebaseDatabase.getInstance().getReference("purchase/productList");
        productListRef.addListenerForSingleValueEvent(productListVal);
    }

    private void connectPurchaseRecord(){
        // Default of 1 means today only; a value of 3 also covers the two previous days.
        int daySet = 1;
        if( getArguments() != null ){
            daySet = getArguments().getInt("day",1);
        }
        // Worked example: at 02:00 UTC (10:00 UTC+8), (time - 16h) mod 24h is 10h, so the start is
        // 16:00 UTC of the previous day, local midnight. With daySet 3, two more days are
        // subtracted.
        long time = System.currentTimeMillis();
        // start of the local day (UTC+8), moved back by (daySet - 1) days
        long startTime = time - (time - (1000l * 3600 * 16))%(1000l * 3600 * 24)- (daySet - 1)*1000l * 3600 * 24;

        purchaseRecordRef = FirebaseDatabase.getInstance().getReference("purchase/purchaseFinishList");
        // startAt includes records whose purchaseTime in milliseconds is at or after startTime.
        purchaseRecordRef.orderByChild("purchaseTime").startAt(startTime).addChildEventListener(purchaseRecordVal);
    }

    private void disconnect(){
        if(productListRef != null && productListVal != null) productListRef.removeEventListener(productListVal);
        if(purchaseRecordRef != null && purchaseRecordVal != null) purchaseRecordRef.removeEventListener(purchaseRecordVal);
        // Each record is detached, but the list is kept, so a recreated view can reuse the items
        // already collected.
        for (int i=0 ; purchaseRecordItems != null && i < purchaseRecordItems.size() ; i++){
            purchaseRecordItems.get(i).disconnect();
        }

    }

    public static PurchaseRecordFragment newInstance(int day) {
        PurchaseRecordFragment fragment = new PurchaseRecordFragment();
        Bundle args = new Bundle();
        // Read back in connectPurchaseRecord as the number of days to include.
        args.putInt("day",day);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.empty_linearlayout,container,false);
        layout= view.findViewById(R.id.empty_linearLayout);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));

        // The sum text goes to index 0 above the list, and the list takes the remaining height
        // through its weight.
        initSumText();
        setPurchaseRecordRv();
        layout.addView(sumText,0);
        layout.addView(purchaseRecordRv);

        // Runs on each view creation; onDestroyView's disconnect removes the listeners it adds.
        connectProductList();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disconnect();
    }

    private void initSumText(){
        // Created once per fragment instance and kept across view recreation.
        if(sumText != null) return;
        int paddingH=getResources().getDimensionPixelOffset(R.dimen.base) , paddingV=getResources().getDimensionPixelOffset(R.dimen.base);
        sumText = new TextViewAutoFit(getActivity());
        sumText.setGravity(Gravity.CENTER);
        sumText.setTextColor(getResources().getColor(R.color.colorDarkGray));
        sumText.setTextSize(TypedValue.COMPLEX_UNIT_PX , getResources().getDimension(R.dimen.base));
        sumText.setShadowLayer(2,2,2,-7829368);
        sumText.setPadding(paddingH,paddingV,paddingH,paddingV);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        sumText.setLayoutParams(param);
    }

    private void setSumText(){
        if(sumText == null) return;
        // Formats the long total with %d after the label.
        sumText.setText(String.format("消費金額累計  %d" , sum));
    }

    private void setPurchaseRecordRv(){
        purchaseRecordRv = new RecyclerView(getActivity());
        purchaseRecordRv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT,1));
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        purchaseRecordRv.setLayoutManager(manager);
        purchaseRecordRv.addItemDecoration(new DividerItemDecoration(getActivity() , DividerItemDecoration.VERTICAL));
        purchaseRecordRv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        purchaseRecordRv.setVerticalFadingEdgeEnabled(true);
        ((SimpleItemAnimator)purchaseRecordRv.getItemAnimator()).setSupportsChangeAnimations(false);
        // The adapter is created once over purchaseRecordItems, so later notify calls index into
        // that list.
        if(purchaseRecordRvAdp == null)purchaseRecordRvAdp = new PurchaseRecordRvAdp(purchaseRecordItems);
        purchaseRecordRv.setAdapter(purchaseRecordRvAdp);
    }
}

/*
 * Keeps a live, price-ordered list of products from the realtime database path
 * purchase/productList and shows it in a RecyclerView above a one-entry menu. The database
 * listener is attached in onCreate, before any view exists, so items can reach the shared
 * productList while the adapter and views are still null. Those null cases are checked in each
 * callback and in setLoadingStatus. onCreateView builds the spinner, the list and the menu, then
 * shows either the spinner (no items yet) or the list. The listener is removed only in onDestroy,
 * so the list keeps filling across view recreation.
 */
package com.pelralin.dailycash539.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.adapters.FragmentMenuAdp;
import com.pelralin.dailycash539.adapters.PurchaseListRvAdp;
import com.pelralin.dailycash539.firebaseClass.ProductListItem;
import com.pelralin.dailycash539.fitClass.NoFastClickUtils;
import com.pelralin.dailycash539.singletonClass.FragmentFactory;
import com.pelralin.dailycash539.viewHolder.ViewHolder_FragmentMenu;
import com.pelralin.dailycash539.viewHolder.View_Menu;

import java.util.ArrayList;
import java.util.List;

public class PurchaseFragment  extends Fragment implements ChildEventListener,FragmentMenuAdp.FragmentMenu {
    private LinearLayout layout;
    private View view;
    private LinearLayout progressLayout;
    private RecyclerView purchaseListRv;
    private PurchaseListRvAdp purchaseListRvAdp;
    private DatabaseReference purchaseListRef;
    private RecyclerView fragmentMenuRv;
    private FragmentMenuAdp fragmentMenuAdp;

    /**
     * Shared between the database callbacks and the adapter, which is built over this same list,
     * so every notify index must match a position in it.
     */
    private List<ProductListItem> productList=new ArrayList<>();

    private void setPurchaseListListener(){
        purchaseListRef= FirebaseDatabase.getInstance().getReference("purchase/productList");
        // Ordering by price and starting at 0.0 leaves out children whose price is missing or
        // negative; the initial children then arrive in ascending price order.
        purchaseListRef.orderByChild("price").startAt(0.0).addChildEventListener(this);
    }

    @Override
    public void onChildAdded(DataSnapshot data, String s) {
        // New children are always appended at the end, so later additions are not placed by price;
        // the first arrival also switches from spinner to list.
        ProductListItem item=new ProductListItem(data);
        productList.add(item);
        if(purchaseListRvAdp != null) purchaseListRvAdp.notifyItemInserted(productList.size() - 1);
        setLoadingStatus();
    }

    @Override
    public void onChildChanged(DataSnapshot data, String s) {
        // Linear search by key; if no item has the key, nothing changes. The item keeps its
        // position even if its price changed.
        int index;
        for(index=0 ; index < productList.size() ; index++){
            if(productList.get(index).getKey().equals(data.getKey())){
                productList.get(index).parseDataSnapshot(data);
                if(purchaseListRvAdp != null) purchaseListRvAdp.notifyItemChanged(index);
                break;
            }
        }
    }

    @Override
    public void onChildRemoved(DataSnapshot data) {
        int index;
        for(index=0 ; index < productList.size() ; index++){
            if(productList.get(index).getKey().equals(data.getKey())){
                // Removing before notifying lets the adapter see the new size when it processes
                // the removal at this index.
                productList.remove(index);
                if(purchaseListRvAdp != null) purchaseListRvAdp.notifyItemRemoved(index);
                break;
            }
        }
    }

    @Override
    public void onChildMoved(DataSnapshot data, String s) {

    }

    @Override
    public void onCancelled(DatabaseError databaseError) {

    }

    public static PurchaseFragment newInstance(){
        PurchaseFragment fragment=new PurchaseFragment();
        Bundle args =new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Started here rather than in onCreateView, so data may arrive before the views; the
        // adapter null checks cover that window.
        setPurchaseListListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        /**********設定主畫面布局**********/
        view = inflater.inflate(R.layout.empty_linearlayout,container,false);
        layout= view.findViewById(R.id.empty_linearLayout);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));

        // Order matters: the spinner is added first, the list is then inserted at index 0 above
        // it, and the menu is appended last. setLoadingStatus runs only once both spinner and list
        // exist.
        initProgressView();
        setPurchaseListRv();
        setMenu();

        setLoadingStatus();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tied to onDestroy, not onDestroyView, so updates keep landing in productList while no
        // view is attached.
        removeListener();
    }

    public void removeListener(){
        if(purchaseListRef != null)purchaseListRef.removeEventListener(this);
    }

    private void initProgressView() {
        // Weight 1 makes the spinner share the leftover height with the list; only one of them is
        // visible at a time.
        layout.addView(View.inflate(getActivity() , R.layout.progress_linearlayout , null) , new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT , LinearLayout.LayoutParams.MATCH_PARENT , 1));
        progressLayout=view.findViewById(R.id.progressLayout);
    }

    private void setLoadingStatus(){
        // Returns early when callbacks fire before onCreateView has built the views.
        if(progressLayout == null || purchaseListRv == null )return;
        if(productList.size()>0){
            progressLayout.setVisibility(View.GONE);
            purchaseListRv.setVisibility(View.VISIBLE);
        }else{
            progressLayout.setVisibility(View.VISIBLE);
            purchaseListRv.setVisibility(View.GONE);
        }
    }

    private void setPurchaseListRv(){
        int space = getResources().getDimensionPixelOffset(R.dimen.medium);
        purchaseListRv= new RecyclerView(getActivity());
        purchaseListRv.setPadding(space , 0 , space , 0);
        purchaseListRv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT,1));
        LinearLayoutManager manager =new LinearLayoutManager(getActivity());
        purchaseListRv.setLayoutManager(manager);
        purchaseListRv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        purchaseListRv.setVerticalFadingEdgeEnabled(true);
        ((SimpleItemAnimator)purchaseListRv.getItemAnimator()).setSupportsChangeAnimations(false);
        // The adapter is kept across view recreation, so a rebuilt list shows the items already
        // collected.
        if(purchaseListRvAdp==null){
            purchaseListRvAdp=new PurchaseListRvAdp(productList);
        }
        purchaseListRv.setAdapter(purchaseListRvAdp);
        layout.addView(purchaseListRv,0);
    }

    private void setMenu(){
        // Passing this as the callback makes the menu adapter call fragmentMenu for each row it
        // binds.
        View_Menu menu=new View_Menu.Builder(getActivity(),this).build();
        fragmentMenuRv=menu.menuRv;
        fragmentMenuAdp=menu.menuAdp;
        layout.addView(fragmentMenuRv);
    }

    @Override
    public void fragmentMenu(final ViewHolder_FragmentMenu holder) {
        // Holders are recycled, so every row other than position 0 must be cleared, or it could
        // keep the VIP icon, text and click handler.
        if(holder.getAdapterPosition()!=0){
            holder.imageView.setImageDrawable(null);
            holder.titleText.setText(null);
            holder.itemView.setOnClickListener(null);
        }
        else{
            holder.imageView.setImageResource(R.drawable.ic_539_star);
            holder.titleText.setText("VIP功能");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ignores repeated taps; a position of -1 means the holder is no longer bound
                    // to a row.
                    if(NoFastClickUtils.isFastClick()) return;
                    if(holder.getAdapterPosition()==-1)return;
                    // Opens the text list screen with the "INTRO_VIP" argument, tagged by the
                    // class's simple name.
                    FragmentFactory.get().add(TextListFragment.newInstance("INTRO_VIP") , TextListFragment.class.getSimpleName() );
                }
            });
        }
    }
}

/*
 * Shows the winners stored under the Firebase path "threeStarPool/winner" as a scrolling list and
 * lets the user reorder it by date, reward or number of wins. The database listener is attached in
 * onCreate and removed in onDestroy, so data can arrive before or after onCreateView has built the
 * views. Each load replaces the item list, hands it to the shared adapter, and registers the
 * fragment as an observer of every item so that update can refresh single rows. setLoadingStatus
 * reconciles the two timings and switches between the progress/message area and the list. The menu
 * handlers sort the same list object in place and then notify the adapter.
 */
package com.pelralin.dailycash539.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.adapters.FragmentMenuAdp;
import com.pelralin.dailycash539.adapters.ThreeStarPoolWinnerRvAdp;
import com.pelralin.dailycash539.firebaseClass.ThreeStarPoolWinnerItem;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.fitClass.NoFastClickUtils;
import com.pelralin.dailycash539.interfaces.Observer;
import com.pelralin.dailycash539.viewHolder.ViewHolder_FragmentMenu;
import com.pelralin.dailycash539.viewHolder.View_Menu;
import com.pelralin.dailycash539.viewHolder.View_Title;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ThreeStarPoolWinnerFragment extends Fragment implements Observer, FragmentMenuAdp.FragmentMenu{
    /**
     * Passed through IconUtils.transFormat before display, so the bracketed token is handled there
     * rather than shown as typed.
     */
    private final String titleText = String.format("%s中獎歷史","[book]");
    private View view;
    private FragmentMenuAdp fragmentMenuAdp;
    private ThreeStarPoolWinnerRvAdp threeStarPoolWinnerRvAdp;
    private List<ThreeStarPoolWinnerItem> threeStarPoolWinnerItems = new ArrayList<>();
    private DatabaseReference winnerRef = FirebaseDatabase.getInstance().getReference("threeStarPool/winner");
    /**
     * Set after the first successful snapshot; together with loadError it tells setLoadingStatus
     * whether a result, good or bad, has arrived yet.
     */
    private boolean dataLoaded = false;
    /**
     * Holds the database error message, which is shown only when the list is also empty.
     */
    private String loadError;
    private ValueEventListener winnerValListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // Old items are detached before the list is replaced so they stop calling update on
            // this fragment.
            removeItemListener();
            // A fresh list is built rather than cleared, so sorts and lookups always work on the
            // latest snapshot's objects.
            threeStarPoolWinnerItems = new ArrayList<>();
            for(DataSnapshot ds : dataSnapshot.getChildren()){
                ThreeStarPoolWinnerItem item = new ThreeStarPoolWinnerItem(ds);
                item.registerObserver(ThreeStarPoolWinnerFragment.this);
                // Inserting at index 0 reverses the order the snapshot yields its children, e.g.
                // children k1, k2, k3 end up as k3, k2, k1.
                threeStarPoolWinnerItems.add(0,item);
            }

            // The callback can fire before onCreateView, so the adapter is created here if
            // setWeekRankRv has not made it yet; whichever runs first creates it and the other
            // reuses it.
            if(threeStarPoolWinnerRvAdp == null){
                threeStarPoolWinnerRvAdp = new ThreeStarPoolWinnerRvAdp();
            }
            // The adapter must be given the new list because the field now points to a different
            // object than it held before.
            threeStarPoolWinnerRvAdp.setAdapterData(threeStarPoolWinnerItems);
            threeStarPoolWinnerRvAdp.notifyDataSetChanged();

            dataLoaded = true;
            // If the views do not exist yet this returns early, and onCreateView calls it again
            // once they do.
            setLoadingStatus();
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            loadError = databaseError.getMessage();
            setLoadingStatus();
        }
    };

    //---------------------------------create--------------------------------//
    private RecyclerView winnerRv;

    //---------------------------------status--------------------------------//
    private LinearLayout layout, progressLayout;
    private ProgressBar progressBar;
    private TextView progressText;

    //---------------------------------menu---------------------------------//
    private RecyclerView fragmentMenuRv;

    public ThreeStarPoolWinnerFragment(){}
    /**
     * Arguments are an empty Bundle; the fragment needs no parameters.
     */
    public static ThreeStarPoolWinnerFragment newInstance(){
        ThreeStarPoolWinnerFragment fragment = new ThreeStarPoolWinnerFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here rather than in onCreateView so the listener lives for the whole
        // fragment, not just one view; onDestroy removes it.
        winnerRef.addValueEventListener(winnerValListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.empty_linearlayout,container,false);

        //find layout
        layout = view.findViewById(R.id.empty_linearLayout);
        // FrameLayout params are used because the inflated root is placed inside a FrameLayout
        // container.
        layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));

        // Children are added in this order: progress area, title, list, then menu; changing the
        // order changes their on-screen order.
        initProgressView();
        initTitleText();
        setWeekRankRv();
        setLoadingStatus();

        setMenu();
        return view;
    }

    //---------------------------------removeItemListener--------------------------------//
    private void removeItemListener(){
        // The null check lets this run safely before any data has loaded.
        for(int i=0;threeStarPoolWinnerItems != null && i<threeStarPoolWinnerItems.size();i++){
            threeStarPoolWinnerItems.get(i).removeListener();
            threeStarPoolWinnerItems.get(i).unRegisterObserver(this);
        }
    }

    //---------------------------------斷線的事件--------------------------------//
    public void disconnect(){
        // Public so the listener and item observers can also be released from outside the fragment
        // lifecycle.
        if(winnerRef!=null && winnerValListener!=null)winnerRef.removeEventListener(winnerValListener);
        removeItemListener();
    }

    //---------------------------------當fragment被消滅時--------------------------------//
    @Override
    public void onDestroy() {
        super.onDestroy();
        disconnect();
    }

    //---------------------------------Progress--------------------------------//
    private void initProgressView(){
        View progressView = View.inflate(getActivity(), R.layout.progress_linearlayout, null);
        layout.addView(progressView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));

        // These lookups work through the root view only because the progress layout was just added
        // under it.
        progressLayout = view.findViewById(R.id.progressLayout);
        progressBar = view.findViewById(R.id.progressLayoutBar);
        progressText = view.findViewById(R.id.progressLayoutText);
    }

    private void setLoadingStatus(){
        // This is called both from the data callback and from onCreateView, and it does nothing
        // until both the progress views and the list exist and the data has arrived or failed.
        if(progressLayout==null || winnerRv == null || (!dataLoaded && loadError == null))return;

        progressBar.setVisibility(View.GONE);

        // A non-empty list wins over any later error, so a failure after a good load keeps the old
        // rows visible.
        if(threeStarPoolWinnerItems.size()>0){
            progressLayout.setVisibility(View.GONE);
            winnerRv.setVisibility(View.VISIBLE);
        }else {
            // With an empty list the text shows the error if one occurred, otherwise the "no data"
            // message; for example, a cancelled read before any data shows the database message,
            // while an empty snapshot shows "沒有資料".
            progressText.setText(loadError != null ? loadError : "沒有資料");
            progressLayout.setVisibility(View.VISIBLE);
            winnerRv.setVisibility(View.GONE);
        }
    }

    //---------------------------------next--------------------------------//
    private void initTitleText(){
        View_Title viewTitle = new View_Title.Builder(getActivity())
                .setText(IconUtils.transFormat(getActivity(),titleText))
                .setBackgroundColor(getResources().getColor(R.color.colorPaleYellow))
                .setTextColor(getResources().getColor(R.color.colorDarkYellow))
                .build();
        layout.addView(viewTitle.itemView);
    }

    private void setWeekRankRv(){
        int rvPadding = getResources().getDimensionPixelOffset(R.dimen.medium);

        winnerRv = new RecyclerView(getActivity());
        // Weight 1 lets the list take the space left by the title and menu siblings instead of
        // pushing the menu off screen.
        winnerRv.setLayoutParams(new LinearLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT, 1));
        winnerRv.setPadding(rvPadding,0,rvPadding,0);
        winnerRv.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        winnerRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        ((SimpleItemAnimator)winnerRv.getItemAnimator()).setSupportsChangeAnimations(false); // 關閉動畫
        winnerRv.setVerticalFadingEdgeEnabled(true);
        // Reuses the adapter if the data callback already created and filled it.
        if(threeStarPoolWinnerRvAdp == null){
            threeStarPoolWinnerRvAdp = new ThreeStarPoolWinnerRvAdp();
        }
        winnerRv.setAdapter(threeStarPoolWinnerRvAdp);

        layout.addView(winnerRv);
    }

    //---------------------------------menu--------------------------------//
    private void setMenu(){
        View_Menu menu = new View_Menu.Builder(getActivity(), this).build();
        fragmentMenuRv = menu.menuRv;
        fragmentMenuAdp = menu.menuAdp;

        layout.addView(fragmentMenuRv);
    }

    @Override
    public void fragmentMenu(final ViewHolder_FragmentMenu holder) {
        // The adapter position picks which of the three sort actions this menu cell shows; any
        // other position is cleared.
        switch (holder.getAdapterPosition()){
            case 0:
                holder.imageView.setImageResource(R.drawable.ic_539_follow_list);
                holder.titleText.setText("日期排序");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(NoFastClickUtils.isFastClick())return;
                        // The holder may have been unbound by the time the click arrives.
                        if(holder.getAdapterPosition()==RecyclerView.NO_POSITION || threeStarPoolWinnerRvAdp ==null || threeStarPoolWinnerItems ==null)return;

                        sortPeriod();
                        threeStarPoolWinnerRvAdp.notifyDataSetChanged();
                        winnerRv.smoothScrollToPosition(0);
                    }
                });
                break;

            case 1:
                holder.imageView.setImageResource(R.drawable.ic_539_invest);
                holder.titleText.setText("獎勵排序");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(NoFastClickUtils.isFastClick())return;
                        if(holder.getAdapterPosition()==-1 || threeStarPoolWinnerRvAdp ==null || threeStarPoolWinnerItems ==null)return;

                        // Sorting by period first matters because Collections.sort is stable:
                        // items with equal rewards keep newest-period-first order. Example: (500,
                        // p10), (500, p12), (800, p11) becomes (800, p11), (500, p12), (500, p10).
                        sortPeriod();
                        Collections.sort(threeStarPoolWinnerItems, new Comparator<ThreeStarPoolWinnerItem>() {
                            @Override
                            public int compare(ThreeStarPoolWinnerItem o1, ThreeStarPoolWinnerItem o2) {
                                Long p1 = o1.getWinReward();
                                Long p2 = o2.getWinReward();

                                // Compares p2 to p1 so larger rewards come first.
                                return Long.valueOf(p2).compareTo(p1);
                            }
                        });

                        threeStarPoolWinnerRvAdp.notifyDataSetChanged();
                        winnerRv.smoothScrollToPosition(0);
                    }
                });
                break;

            case 2:
                holder.imageView.setImageResource(R.drawable.ic_539_medal);
                holder.titleText.setText("次數排序");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(NoFastClickUtils.isFastClick())return;
                        if(holder.getAdapterPosition()==-1 || threeStarPoolWinnerRvAdp ==null || threeStarPoolWinnerItems ==null)return;

                        // The period sort sets the base order that both the tie-break and the
                        // final stable sort rely on.
                        sortPeriod();
                        //put uid到treeMap,計算次數
                        Map<String, Long> treeMap = new TreeMap<>();
                        for(int i=0;i<threeStarPoolWinnerItems.size();i++){
                            String userName = threeStarPoolWinnerItems.get(i).getUid();
                            // The first sighting stores 0 and each later one adds 1, so a uid seen
                            // 3 times maps to 2; every uid is offset by one, so the ranking
                            // matches true counts.
                            Long p = treeMap.get(userName)==null ? 0 : treeMap.get(userName)+1;
                            treeMap.put(userName,p);
                        }

                        //依多到少排序
                        List<Map.Entry<String, Long>> mapList = new ArrayList<>(treeMap.entrySet());
                        Collections.sort(mapList, new Comparator<Map.Entry<String, Long>>() {
                            @Override
                            public int compare(Map.Entry<String, Long> o1, Map.Entry<String, Long> o2) {
                                Long value1 = o1.getValue();
                                Long value2 = o2.getValue();
                                Integer index1 = 0, index2 = 0;
                                // Ties are broken by each uid's first position in the
                                // period-sorted list, i.e. the user whose latest win is newer goes
                                // first. Example: B(p12), A(p11), A(p10), C(p9), B(p8) gives B:1,
                                // A:1, C:0; B's first index is 0 and A's is 1, so B ranks above A.
                                if (value2.equals(value1)) {
                                    for (int j = 0; j < threeStarPoolWinnerItems.size(); j++) {
                                        if (threeStarPoolWinnerItems.get(j).getUid().equals(o1.getKey())) {
                                            index1 = j;
                                            break;
                                        }
                                    }
                                    for (int j = 0; j < threeStarPoolWinnerItems.size(); j++) {
                                        if (threeStarPoolWinnerItems.get(j).getUid().equals(o2.getKey())) {
                                            index2 = j;
                                            break;
                                        }
                                    }
                                    return index1.compareTo(index2);
                                } else {
                                    // Unequal counts order from most to fewest wins.
                                    return value2.compareTo(value1);
                                }
                            }
                        });

                        //設定UserName的順序
                        final List<String> sortList = new ArrayList<>();
                        // sortList holds uids in rank order; its index becomes each item's sort
                        // key below.
                        for (Map.Entry<String, Long> mapping : mapList) {
                            sortList.add(mapping.getKey());
                        }

                        // 以UserName的順序排序Each顯示
                        Collections.sort(threeStarPoolWinnerItems,new Comparator<ThreeStarPoolWinnerItem>() {
                            @Override
                            public int compare(ThreeStarPoolWinnerItem o1, ThreeStarPoolWinnerItem o2) {
                                try {
                                    // Every item's uid was put into the map above, so indexOf
                                    // finds each one; each comparison scans sortList, so cost
                                    // grows with the number of distinct users.
                                    return Integer.valueOf(sortList.indexOf(o1.getUid())).compareTo(Integer.valueOf(sortList.indexOf(o2.getUid())));
                                } catch (Exception e) {
                                    return 0;
                                }
                            }
                        });

                        threeStarPoolWinnerRvAdp.notifyDataSetChanged();
                        winnerRv.smoothScrollToPosition(0);
                    }
                });
                break;

            default:
                holder.imageView.setImageDrawable(null);
                holder.titleText.setText(null);
                break;
        }
    }

    private void sortPeriod(){
        // Sorts in place on the list handed to the adapter, newest period first; all three menu
        // actions start from this order.
        Collections.sort(threeStarPoolWinnerItems, new Comparator<ThreeStarPoolWinnerItem>() {
            @Override
            public int compare(ThreeStarPoolWinnerItem o1, ThreeStarPoolWinnerItem o2) {
                Long p1 = o1.getPeriod();
                Long p2 = o2.getPeriod();

                // Compares p2 to p1, giving descending order.
                return Long.valueOf(p2).compareTo(p1);
            }
        });
    }

    @Override
    public void update(Object item) {
        // Only items of exactly this class are handled; the fragment registers itself only with
        // the items built in onDataChange.
        if(item.getClass().equals(ThreeStarPoolWinnerItem.class)){
            // indexOf finds the item's current row even after a sort moved it.
            int index = threeStarPoolWinnerItems.indexOf(item);
            // An index of -1 means the item is no longer in the current list, so nothing is
            // redrawn. The adapter is created in onDataChange before any item registers, so it
            // exists whenever a registered item calls this.
            if(index >-1)threeStarPoolWinnerRvAdp.notifyItemChanged(index);
        }
    }
}

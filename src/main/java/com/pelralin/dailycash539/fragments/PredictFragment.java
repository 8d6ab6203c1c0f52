/*
 * Shows a scrollable list of users' predictions, drawn either from the server's rank list or from
 * a fixed list of user ids passed in the arguments, and loads them 25 at a time as the user nears
 * the end. Each id becomes a UserPredict that fetches its own data and notifies this fragment,
 * which then redraws that row. The shown list is a raw list that mixes predictions with native
 * ads: for non-VIP users an ad is spliced in every 12 rows, and all ads are stripped again before
 * each re-sort or reinsert. Only the instance tagged with the class's simple name gets the bottom
 * menu and the ads; that menu sorts the list, opens other screens, or searches a user by nickname
 * and opens a single-user instance of this fragment. Listeners on the rank node, ads, profile,
 * parameters and each prediction are attached during creation and removed in onDestroy.
 */
package com.pelralin.dailycash539.fragments;

import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.adapters.FragmentMenuAdp;
import com.pelralin.dailycash539.adapters.PredictRvAdp;
import com.pelralin.dailycash539.ads.UnifiedNative_Ads;
import com.pelralin.dailycash539.dialogs.BaseDialog;
import com.pelralin.dailycash539.dialogs.ProgressDialog;
import com.pelralin.dailycash539.eventHandlers.HotNumber;
import com.pelralin.dailycash539.eventHandlers.UserPredictNumber;
import com.pelralin.dailycash539.firebaseClass.UserPredict;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.fitClass.NoFastClickUtils;
import com.pelralin.dailycash539.interfaces.Observer;
import com.pelralin.dailycash539.singletonClass.FragmentFactory;
import com.pelralin.dailycash539.singletonClass.Parameter;
import com.pelralin.dailycash539.singletonClass.UserProfile;
import com.pelralin.dailycash539.toast.BaseToast;
import com.pelralin.dailycash539.viewHolder.ViewHolder_FragmentMenu;
import com.pelralin.dailycash539.viewHolder.View_Menu;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Observes several kinds of source through the single update callback, and supplies the bind logic
 * for the menu rows through FragmentMenuAdp.FragmentMenu.
 */
public class PredictFragment extends Fragment implements Observer<Object>, FragmentMenuAdp.FragmentMenu
{

    /**
     * Bundle key under which newInstance stores the id list and onCreate reads it back.
     */
    private static final String UID_LIST_TAG = "UID_LIST";

    private View view;
    private LinearLayout layout;
    private LinearLayout progressLayout;

    private RecyclerView predictListRv;
    private PredictRvAdp predictRvAdp;
    
    /**
     * Raw list that mixes UserPredict entries with UnifiedNativeAd objects, so any code that casts
     * to UserPredict must skip or strip the ads first. The adapter is given this same list object,
     * so its order is the display order.
     */
    private List userPredictList = new ArrayList();
    /**
     * User ids to show, taken either from the arguments or rebuilt from the rank node;
     * currentDataFlag indexes into it.
     */
    private List<String> uidList = new ArrayList<>();
    /**
     * Index of the next id in uidList not yet turned into a UserPredict. It advances by
     * loadDataCount per page and is reset to 0 when the rank list reloads.
     */
    private int currentDataFlag = 0;
    private final int loadDataCount = 25;
    /**
     * Last VIP flag seen, so update can tell whether it changed and ads need adding or removing.
     */
    private boolean vipState;

    private RecyclerView fragmentMenuRv;
    private FragmentMenuAdp fragmentMenuAdp;

    private UnifiedNative_Ads unifiedNative_ads;
    private ProgressDialog searchDialog;
    private HotNumber hotNumber;

    private DatabaseReference rankRef;
    /**
     * Kept so that onDestroy can detach this same listener instance from rankRef.
     */
    private ValueEventListener rankValueListener;
    
    /**
     * Dispatches on the exact runtime class of the notifier, so a subclass of any of these types
     * would match none of the branches.
     */
    @Override
    public void update(Object data)
    {

        if (data.getClass().equals(UserPredict.class))
        {
            // indexOf relies on UserPredict equality. The index counts any ads before the entry,
            // which matches adapter positions because the adapter holds this same list.
            int index = userPredictList.indexOf(data);
            if (index > -1)
            {
                predictRvAdp.notifyItemChanged(index);
            }
        }


        if (data.getClass().equals(UserProfile.class))
        {
            if (hotNumber != null)
            {
                hotNumber.dataChange();
            }
            // Only a change of VIP status rebuilds the list: becoming VIP strips the ads, and
            // losing it puts them back.
            if (UserProfile.get().isVip() != vipState)
            {
                vipState = UserProfile.get().isVip();
                insertAdsInItems();
                setPredictAdpData();
            }

            // Rebinding the menu lets row 4 switch between its two states after the profile's
            // prediction changes.
            if (fragmentMenuRv != null && fragmentMenuAdp != null)
            {
                fragmentMenuAdp.notifyDataSetChanged();
            }
        }

        if (data.getClass().equals(Parameter.class))
        {
            if (hotNumber != null)
            {
                hotNumber.dataChange();
            }
        }

        // The ads have finished loading, so they are spliced into whatever is already shown.
        if (data.getClass().equals(UnifiedNative_Ads.class))
        {
            insertAdsInItems();
            setPredictAdpData();
        }
    }

    /**
     * Removes every ad from the list and, for non-VIP users, reinserts them at positions 9, 21, 33
     * and so on while both ads and rows remain. Nothing happens when no ads are loaded or the list
     * is empty.
     */
    private void insertAdsInItems()
    {
        if (unifiedNative_ads == null)
        {
            return;
        }

        List<UnifiedNativeAd> nativeAds = unifiedNative_ads.getNativeAds();
        if (nativeAds.size() > 0 && userPredictList.size() > 0)
        {

            // Walks backwards so that removing an element does not shift the indexes still to
            // visit.
            for (int i = userPredictList.size()-1; i >= 0; i--) // remove ads
            {
                if (userPredictList.get(i) instanceof UnifiedNativeAd)
                {
                    userPredictList.remove(i);
                }
            }

            if (UserProfile.get().isVip())
            {
                return;
            }

            int adIndex = 0;
            // Example: with 30 predictions and 3 ads, an ad goes in at 9 (size becomes 31), then
            // at 21 (size 32). 33 exceeds 32, so the third ad is not used. Testing i <= size
            // allows an ad at the very end but never past it.
            for (int i = 9; adIndex < nativeAds.size() && i <= userPredictList.size(); i += 12, adIndex++)
            {
                UnifiedNativeAd nativeAd = nativeAds.get(adIndex);
                userPredictList.add(i, nativeAd);
            }

        }
    }

    /**
     * Listens continuously on predict/rank. Every change drops all current predictions and starts
     * paging again from the new id list.
     */
    private void getRankList()
    {
        rankRef = FirebaseDatabase.getInstance().getReference().child("predict").child("rank");
        rankValueListener = new ValueEventListener()
        {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot)
            {

                // Detaches the old predictions first so they stop notifying this fragment once
                // they leave the list.
                removePredictListener();
                userPredictList.clear();
                uidList.clear();

                if (dataSnapshot.getValue() != null)
                {
                    for (DataSnapshot ds : dataSnapshot.getChildren())
                    {
                        // A null child stops the copy, so any ids after it are dropped.
                        if (ds.getValue() == null)
                        {
                            break;
                        }

                        uidList.add(ds.getValue().toString());
                    }

                    // Restarts paging at the first id of the new list.
                    currentDataFlag = 0;
                    addUidList();
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError)
            {
                // progressLayout is still null if the failure arrives before onCreateView.
                if (progressLayout != null)
                {
                    progressLayout.setVisibility(View.GONE);
                }
                BaseToast.build(getActivity(), "讀取失敗").show();
            }
        };
        rankRef.addValueEventListener(rankValueListener);
    }

    /**
     * Turns the next page of up to loadDataCount ids into predictions. Example with 60 ids: the
     * calls cover 0–24, 25–49 and 50–59, leaving currentDataFlag at 75, and a fourth call returns
     * at once. It is called on load and again by the scroll listener.
     */
    private void addUidList()
    {

        if (currentDataFlag >= uidList.size())
        {
            return;
        }

        List<String> newList = new ArrayList<>();
        for (int i = currentDataFlag; i < currentDataFlag+loadDataCount && i < uidList.size(); i++)
        {
            newList.add(uidList.get(i));
        }
        // Advances by the full page size even after a short final page; that still lands past the
        // end, which the guard above catches.
        currentDataFlag += loadDataCount;

        initUserPredict(newList);
    }

    /**
     * Each new UserPredict is observed before its fetch starts, so it is already registered when
     * it begins to notify. Rows appear right away and fill in as update reports each change.
     */
    private void initUserPredict(List<String> list)
    {
        for (int i = 0; i < list.size(); i++)
        {
            UserPredict userPredict = new UserPredict(list.get(i));
            userPredict.registerObserver(this);
            userPredict.startGetData();
            userPredictList.add(userPredict);
        }

        // Ads are spread again over the whole grown list, and then the adapter and the loading
        // view are refreshed.
        insertAdsInItems();
        setPredictAdpData();
        setLoadingStatus();
    }

    /**
     * Skips ads, since no listener of this fragment's is attached to them.
     */
    private void removePredictListener()
    {

        for (int i = 0; userPredictList != null && i < userPredictList.size(); i++)
        {
            if (userPredictList.get(i) instanceof UnifiedNativeAd)
            {
                continue;
            }
            removePredictListener((UserPredict)userPredictList.get(i));
        }

    }

    private void removePredictListener(UserPredict userPredict)
    {
        userPredict.disconnect();
        userPredict.unRegisterObserver(this);
    }

    /**
     * Wraps a single id in a one-element list so both kinds of instance share the same argument
     * path.
     */
    public static PredictFragment newInstance(String uid)
    {

        List<String> uidList = new ArrayList<>();
        uidList.add(uid);

        return newInstance(uidList);
    }

    /**
     * The list must be a Serializable implementation, or the cast throws ClassCastException;
     * ArrayList qualifies.
     */
    public static PredictFragment newInstance(List<String> uidList)
    {
        PredictFragment fragment = new PredictFragment();
        Bundle args = new Bundle();
        args.putSerializable(UID_LIST_TAG, (Serializable)uidList);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The arguments carry no id list, so onCreate falls back to loading the rank list.
     */
    public static PredictFragment newInstance()
    {
        PredictFragment fragment = new PredictFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Seeds vipState so the first UserProfile notification only rebuilds the list when the
        // status actually differs.
        vipState = UserProfile.get().isVip();

        if (getArguments() != null && getArguments().getSerializable(UID_LIST_TAG) != null)
        {
            // An id list in the arguments shows those users only. The first page is requested
            // here, before any view exists, which is why later steps null-check the views and
            // reuse the adapter created now.
            List<String> list = (List<String>) getArguments().getSerializable(UID_LIST_TAG);
            if (list != null)
            {
                uidList = list;
                addUidList();
            }
        }
        else
        {
            // 從伺服器取得排行榜列表
            getRankList();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Builds a column with the list on top and the progress view below it at the same weight;
        // the menu comes last, and only for the rank-list instance.
        view = inflater.inflate(R.layout.empty_linearlayout, container, false);
        layout = (LinearLayout) view.findViewById(R.id.empty_linearLayout);
        layout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        initProgressView();

        // Profile and parameter notifications drive the hot-number refresh, VIP ad changes and
        // menu rebinding.
        UserProfile.get().registerObserver(this);
        Parameter.get().registerObserver(this);

        setPredictListRv();

        // Pages requested in onCreate may already have filled the list, so visibility is synced
        // now that both views exist.
        setLoadingStatus();

        // 只有排行榜設定選單
        if (getTag() != null && getTag().equals(getClass().getSimpleName()))
        {
            setMenu();

            //拉取原生廣告
            unifiedNative_ads = new UnifiedNative_Ads(getActivity());
            unifiedNative_ads.registerObserver(this);
        }

        return view;
    }

    private void initProgressView()
    {
        layout.addView(View.inflate(getActivity(), R.layout.progress_linearlayout, null),
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        // The progress layout is found through view after being added to layout, which sits inside
        // view.
        progressLayout = (LinearLayout) view.findViewById(R.id.progressLayout);
    }
    
    /**
     * Shows the progress view while the list is empty and the list otherwise; it does nothing
     * until both views exist.
     */
    private void setLoadingStatus()
    {
        if (progressLayout != null && predictListRv != null)
        {
            if (userPredictList.size() <= 0)
            {
                progressLayout.setVisibility(View.VISIBLE);
                predictListRv.setVisibility(View.GONE);
            }
            else
            {
                progressLayout.setVisibility(View.GONE);
                predictListRv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Undoes every registration made in onCreate and onCreateView so that no source keeps calling
     * back into a destroyed fragment.
     */
    @Override
    public void onDestroy()
    {
        if (rankRef != null && rankValueListener != null)
        {
            rankRef.removeEventListener(rankValueListener);
        }

        if (unifiedNative_ads != null)
        {
            unifiedNative_ads.unRegisterObserver(this);
            unifiedNative_ads.destroy();
        }

        if (hotNumber != null)
        {
            hotNumber.dismiss();
            hotNumber.disconnect();
        }

        removePredictListener();
        UserProfile.get().unRegisterObserver(this);
        Parameter.get().unRegisterObserver(this);
        super.onDestroy();
    }

    /**
     * Creates the adapter when it is missing, so this works when called from onCreate before the
     * RecyclerView is built. It then hands the adapter this same list and redraws every row.
     */
    private void setPredictAdpData()
    {
        if (predictRvAdp == null)
        {
            predictRvAdp = new PredictRvAdp();
        }
        predictRvAdp.setUserPredictData(userPredictList);
        predictRvAdp.notifyDataSetChanged();
    }
    
    private void setPredictListRv()
    {
        predictListRv = new RecyclerView(getActivity());
        LinearLayout.LayoutParams lp_rv = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        predictListRv.setLayoutParams(lp_rv);
        
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        predictListRv.setLayoutManager(layoutManager);
        predictListRv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        predictListRv.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        predictListRv.setVerticalFadingEdgeEnabled(true);

        if (predictListRv.getItemAnimator() != null)
        {
            predictListRv.getItemAnimator().setChangeDuration(400);
            predictListRv.getItemAnimator().setMoveDuration(400);
        }

        // Reuses an adapter already filled from onCreate, so data loaded before the view existed
        // still shows.
        predictRvAdp = predictRvAdp == null ? new PredictRvAdp() : predictRvAdp;
        predictListRv.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                if (recyclerView.getAdapter() == null || getActivity() == null)
                {
                    return;
                }

                // Example: 25 predictions plus 2 ads give 27 items, so lastItemPosition is 26, and
                // the next page loads once scrolling stops with row 21 or later visible.
                int lastItemPosition = recyclerView.getAdapter().getItemCount() - 1;
                int last = layoutManager.findLastVisibleItemPosition();


                if (newState == RecyclerView.SCROLL_STATE_IDLE)
                {
                    // getChildCount rules out the empty-list case, and addUidList itself returns
                    // once every id is already loaded.
                    if (last >= lastItemPosition-5 && recyclerView.getChildCount() > 0)
                    {
                        addUidList();
                    }
                }

            }
        });

        predictListRv.setAdapter(predictRvAdp);
        layout.addView(predictListRv, 0);
    }

    // 總分排名
    private void sortEvaluationScore()
    {

        // Ads are removed first because the comparator casts every element to UserPredict.
        for (int i = userPredictList.size()-1; i >= 0; i--) // remove ads
        {
            if (userPredictList.get(i) instanceof UnifiedNativeAd)
            {
                userPredictList.remove(i);
            }
        }

        // Orders by evaluation score, highest first, and then spreads the ads over the new order.
        Collections.sort(userPredictList, new Comparator<UserPredict>()
        {
            @Override
            public int compare(UserPredict v1, UserPredict v2)
            {

                Double number1 = v1.getEvaluationScore();
                Double number2 = v2.getEvaluationScore();

                return (number2).compareTo(number1);
            }
        });

        insertAdsInItems();
        setPredictAdpData();
    }

    // 高手排名
    private void sortNextPredict()
    {

        for (int i = userPredictList.size()-1; i >= 0; i--) // remove ads
        {
            if (userPredictList.get(i) instanceof UnifiedNativeAd)
            {
                userPredictList.remove(i);
            }
        }

        // Boolean.compareTo ranks true above false, so with the arguments swapped the users with a
        // next prediction come first. Collections.sort is stable, so each group keeps its previous
        // relative order.
        Collections.sort(userPredictList, new Comparator<UserPredict>()
        {
            @Override
            public int compare(UserPredict v1, UserPredict v2)
            {

                Boolean boolean1 = v1.isNextPredict();
                Boolean boolean2 = v2.isNextPredict();

                return (boolean2).compareTo(boolean1);
            }
        });

        insertAdsInItems();
        setPredictAdpData();
    }

    /**
     * Looks up a nickname in userNameList by exact key, since startAt and endAt use the same
     * value, and opens a single-user instance for the uid found.
     */
    private void searchUser(String searchName)
    {
        // The dialog is built once and shown again on later searches.
        if (searchDialog == null)
        {
            searchDialog = new ProgressDialog.Builder(getActivity())
                    .setCancelable(false)
                    .show();
        }
        else
        {
            searchDialog.show();
        }

        FirebaseDatabase.getInstance().getReference("/userNameList/").orderByKey()
                .startAt(searchName)
                .endAt(searchName)
                .addListenerForSingleValueEvent(new ValueEventListener()
                {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot)
                    {
                        String searchUid = null;
                        // If several children come back, the value of the last one wins.
                        for (DataSnapshot ds : dataSnapshot.getChildren())
                        {
                            searchUid = ds.getValue(String.class);
                        }

                        if (searchUid != null && searchUid.length() > 0)
                        {
                            // The tag is the uid plus the class name, which keeps the new instance
                            // from getting its own menu and ads.
                            final String newFragmentTag = String.format("%s_%s", searchUid, PredictFragment.class.getSimpleName());
                            FragmentFactory.get().add(PredictFragment.newInstance(searchUid), newFragmentTag);
                            searchDialog.dismiss();
                        }
                        else
                        {
                            searchDialog.dismiss();
                            BaseToast.build(getActivity(), "沒有結果").show();
                        }

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError)
                    {
                        searchDialog.dismiss();
                        BaseToast.build(getActivity(), "搜索失敗").show();
                    }
                });
    }

    private void setMenu()
    {
        // Added after the list and progress views, so the menu sits at the bottom of the column.
        final View_Menu menu = new View_Menu.Builder(getActivity(), this).build();
        fragmentMenuRv = menu.menuRv;
        fragmentMenuAdp = menu.menuAdp;
        layout.addView(fragmentMenuRv);
    }

    /**
     * Binds one menu row by its adapter position, and rows outside 0–5 are cleared. Each click
     * handler ignores rapid repeat clicks and holders no longer bound to a position (-1).
     */
    @Override
    public void fragmentMenu(final ViewHolder_FragmentMenu holder)
    {
        switch (holder.getAdapterPosition())
        {
            case 0:
                holder.imageView.setImageResource(R.drawable.ic_539_trophy);
                holder.titleText.setText("總分排名");
                holder.itemView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (NoFastClickUtils.isFastClick() || holder.getAdapterPosition() == -1)
                        {
                            return;
                        }
                        sortEvaluationScore();
                        // Scrolls to the top so the new first-ranked entry is visible.
                        predictListRv.scrollToPosition(0);
                    }
                });
                break;
            case 1:
                holder.imageView.setImageResource(R.drawable.ic_539_horse_racing);
                holder.titleText.setText("高手推薦");
                holder.itemView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (NoFastClickUtils.isFastClick() || holder.getAdapterPosition() == -1)
                        {
                            return;
                        }
                        sortNextPredict();
                        predictListRv.scrollToPosition(0);
                    }
                });
                break;
            case 2:
                holder.imageView.setImageResource(R.drawable.ic_539_fire_ball);
                holder.titleText.setText("熱門選號");
                holder.itemView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (NoFastClickUtils.isFastClick() || holder.getAdapterPosition() == -1)
                        {
                            return;
                        }

                        // Created on first click and reused afterwards. update refreshes it on
                        // profile or parameter changes, and onDestroy dismisses and disconnects
                        // it.
                        if (hotNumber == null)
                        {
                            hotNumber = new HotNumber(getActivity());
                        }
                        hotNumber.show();
                    }
                });
                break;
            case 3:
                holder.imageView.setImageResource(R.drawable.ic_539_medal);
                holder.titleText.setText("上週排名");
                holder.itemView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (NoFastClickUtils.isFastClick() || holder.getAdapterPosition() == -1)
                        {
                            return;
                        }
                        WeekRankFragment weekRankFragment = WeekRankFragment.newInstance();
                        FragmentFactory.get().add(weekRankFragment, WeekRankFragment.class.getSimpleName());
                    }
                });
                break;
            case 4:
                // The row's look depends on the profile's current prediction, and update rebinds
                // the menu when the profile changes so the row can switch.
                if (UserProfile.get().getPredict().isNextPredict()) // 已經預測
                {
                    // Clears the scale animation this holder may still be running from an earlier
                    // bind in the other branch.
                    holder.imageView.clearAnimation();
                    holder.imageView.setImageResource(R.drawable.ic_539_crystal_ball);
                    holder.titleText.setText("我的預測");
                    holder.itemView.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            if (NoFastClickUtils.isFastClick() || holder.getAdapterPosition() == -1)
                            {
                                return;
                            }

                            final String newFragmentTag = String.format("%s_%s", UserProfile.get().getUid(), PredictFragment.class.getSimpleName());
                            FragmentFactory.get().add(PredictFragment.newInstance(UserProfile.get().getUid()), newFragmentTag);
                        }
                    });
                }
                else // 還沒預測
                {
                    holder.imageView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.scale));
                    holder.imageView.setImageResource(R.drawable.ic_539_dice);
                    holder.titleText.setText("預測下期");
                    holder.itemView.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            if (NoFastClickUtils.isFastClick() || holder.getAdapterPosition() == -1)
                            {
                                return;
                            }

                            // The user's own prediction list opens right after UserPredictNumber
                            // is created, under the same uid-prefixed tag as the other branch.
                            new UserPredictNumber(getActivity());
                            final String newFragmentTag = String.format("%s_%s", UserProfile.get().getUid(), PredictFragment.class.getSimpleName());
                            FragmentFactory.get().add(PredictFragment.newInstance(UserProfile.get().getUid()), newFragmentTag);
                        }
                    });
                }
                break;
            case 5:
                holder.imageView.setImageResource(R.drawable.ic_539_magnifier);
                holder.titleText.setText("搜索用戶");
                holder.itemView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (NoFastClickUtils.isFastClick() || holder.getAdapterPosition() == -1)
                        {
                            return;
                        }
                        // The [magnifier] marker is passed through IconUtils.transFormat to build
                        // the styled title.
                        String title = String.format("%s %s", "[magnifier]", "搜索用戶");
                        SpannableStringBuilder titleSpan = IconUtils.transFormat(getActivity(), title);
                        new BaseDialog.Builder(getActivity())
                                .setTouchDismiss(true)
                                .setTitle(titleSpan)
                                .setEditText("輸入用戶暱稱", InputType.TYPE_CLASS_TEXT)
                                .setNegativeButton("取消")
                                .setPositiveButton("搜索", new BaseDialog.OnClickListener()
                                {
                                    @Override
                                    public void onClick(BaseDialog baseDialog, View view)
                                    {
                                        // The dialog is dismissed before the text is read, and an
                                        // empty entry then does nothing.
                                        baseDialog.dismiss();
                                        String editStr = baseDialog.getEditText().getText().toString();

                                        if (editStr.length() <= 0)
                                        {
                                            return;
                                        }

                                        searchUser(editStr);
                                    }
                                })
                                .show();
                    }
                });
                break;
            default:
                // Clears any row beyond the six known ones so a recycled holder shows no stale
                // icon or text.
                holder.imageView.setImageDrawable(null);
                holder.titleText.setText(null);
        }
    }

}

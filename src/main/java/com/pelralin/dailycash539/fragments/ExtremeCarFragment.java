/*
 * Shows a live list of ExtremeCarItem entries read from Firebase Realtime Database, in one of two
 * modes chosen by the TARGET_TAG argument. With no tag, or an empty one, it listens to the keys
 * node for entries whose done child is absent and adds a menu. With a tag, it listens to that
 * tag's node under userCar and shows no menu. Firebase child callbacks keep extremeCarItems in
 * step, each item reports back through update() so its row can be refreshed, and setLoadingStatus
 * swaps between the list and an empty-state panel; onDestroy detaches all of this through
 * disconnect().
 */
package com.pelralin.dailycash539.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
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

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.adapters.BallListRvAdp;
import com.pelralin.dailycash539.adapters.ExtremeCarRvAdp;
import com.pelralin.dailycash539.adapters.FragmentMenuAdp;
import com.pelralin.dailycash539.dialogs.BaseDialog;
import com.pelralin.dailycash539.eventHandlers.ExtremeCarHandler;
import com.pelralin.dailycash539.firebaseClass.ExtremeCarItem;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.fitClass.NoFastClickUtils;
import com.pelralin.dailycash539.fitClass.NumberListUtil;
import com.pelralin.dailycash539.interfaces.Observer;
import com.pelralin.dailycash539.singletonClass.FragmentFactory;
import com.pelralin.dailycash539.singletonClass.UserProfile;
import com.pelralin.dailycash539.toast.BaseToast;
import com.pelralin.dailycash539.viewHolder.ViewHolder_FragmentMenu;
import com.pelralin.dailycash539.viewHolder.View_Menu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 專車清單頁面
 * 沒有 TARGET_TAG 時顯示可加入的專車與選單，有 TARGET_TAG 時顯示該使用者的專車
 */
public class ExtremeCarFragment extends Fragment implements FragmentMenuAdp.FragmentMenu, ChildEventListener, Observer {
    /**
     * Argument key for the user node to show; a missing or empty value selects the open-car list
     * with the menu.
     */
    public static final String TARGET_TAG = "TARGET_TAG";
    private ProgressBar progressBar;
    private TextView progressText;
    private LinearLayout progressLayout;
    private RecyclerView fragmentMenuRv;
    private FragmentMenuAdp fragmentMenuAdp;
    private LinearLayout layout;
    private RecyclerView extremeCarRv;
    private BaseDialog selectDialog;
    private String tag;
    private DatabaseReference extremeCarRef;
    private View view;
    private ExtremeCarRvAdp extremeCarRvAdp;

    /**
     * These are compile-time constants, which lets them serve as case labels in sortCar; they also
     * index the priority labels.
     */
    private final int hotPriority = 0, numPriority = 1;
    private final String[] priority = new String[]{"熱門車序", "號碼順序"};

    /**
     * Handed to the adapter in initCarRv; each insert, removal and sort done here is followed by
     * an adapter notify call. It lives on the fragment instance, so it survives a view being
     * rebuilt.
     */
    private List<ExtremeCarItem> extremeCarItems = new ArrayList<>();

    //車序優先, 號碼優先
    private int sortType = 1;

    /**
     * All public factories go through here, so the mode rests only on whether TARGET_TAG is in the
     * bundle.
     */
    private static ExtremeCarFragment newInstance(Bundle bundle) {
        ExtremeCarFragment fragment = new ExtremeCarFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static ExtremeCarFragment newInstance() {
        Bundle bundle = new Bundle();
        return newInstance(bundle);
    }

    /**
     * Used by the menu's own-record entry with the signed-in uid, giving the per-user mode.
     */
    public static ExtremeCarFragment newInstance(String target_tag) {
        Bundle bundle = new Bundle();
        bundle.putString(TARGET_TAG, target_tag);
        return newInstance(bundle);
    }

    private void connectExtremeCarKeys() {
        try {
            // Null arguments give "", and a bundle without the key gives null; the next check
            // treats both as the open-car mode.
            tag = getArguments() != null ? getArguments().getString(TARGET_TAG) : "";

            if (tag != null && !tag.equals("")) {
                extremeCarRef = FirebaseDatabase.getInstance().getReference("extremeCar/userCar/" + tag);
                extremeCarRef.addChildEventListener(this);
            } else {
                // Any exception from either branch is swallowed, which leaves extremeCarRef null;
                // onCreateView will then try again on the next view creation.
                extremeCarRef = FirebaseDatabase.getInstance().getReference("extremeCar/keys");

                //[顯示能夠加入車序的]資訊回來，done不會有資料，所以會找到null
                extremeCarRef.orderByChild("done").equalTo(null).addChildEventListener(this);
            }

        } catch (Exception ignore) {
        }
    }

    @Override
    public void onChildAdded(DataSnapshot dataSnapshot, String s) {
        // New children go to index 0, so the list shows the latest arrival first until a sort is
        // applied. Registering as observer is what later routes item changes to update().
        ExtremeCarItem item = new ExtremeCarItem(dataSnapshot);
        extremeCarItems.add(0, item);
        item.registerObserver(this);

        if (extremeCarRvAdp != null && extremeCarItems != null) {
            // The item was just put at index 0, so this looks it up again rather than assuming the
            // position.
            extremeCarRvAdp.notifyItemInserted(extremeCarItems.indexOf(item));
        }

        // This switches from the empty panel to the list as soon as the first child arrives.
        setLoadingStatus();
    }

    @Override
    public void onChildChanged(DataSnapshot dataSnapshot, String s) {
        // This matches by key and stops at the first hit. It makes no adapter call itself, and a
        // key not in the list is ignored.
        for (int i = 0; i < extremeCarItems.size();  i++) {
            String key = extremeCarItems.get(i).getKey();
            if (key.equals(dataSnapshot.getKey())) {
                extremeCarItems.get(i).setData(dataSnapshot);
                break;
            }
        }
    }

    @Override
    public void onChildRemoved(DataSnapshot dataSnapshot) {
        for (int i = 0; i < extremeCarItems.size();  i++) {
            String key = extremeCarItems.get(i).getKey();

            // The item is unhooked from this observer and its own connection before it leaves the
            // list, so it can no longer call update() with a stale position.
            if (key.equals(dataSnapshot.getKey())) {
                extremeCarItems.get(i).unRegisterObserver(this);
                extremeCarItems.get(i).disconnect();
                extremeCarItems.remove(i);
                // i is still the removed row's old position, which is what notifyItemRemoved
                // expects.
                extremeCarRvAdp.notifyItemRemoved(i);
                setLoadingStatus();
                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view takes FrameLayout params to fill its parent, and the progress panel, list
        // and menu are all added to it in code.
        view = inflater.inflate(R.layout.empty_linearlayout, container, false);
        layout = view.findViewById(R.id.empty_linearLayout);
        layout.setLayoutParams(new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        initProgressView();
        initCarRv();
        // The listener is attached only once per fragment instance; a rebuilt view reuses the
        // items already loaded instead of adding a second listener.
        if (extremeCarRef == null) connectExtremeCarKeys();

        // The menu is shown only in the open-car mode, matching the branch taken in
        // connectExtremeCarKeys.
        if (tag == null || tag.equals("")) setMenu();

        // This sets visibility for a list that is already populated, since the child callbacks may
        // have fired before these views existed.
        setLoadingStatus();
        return view;
    }

    @Override
    public void onDestroy() {
        disconnect();
        super.onDestroy();
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
    }

    @Override
    public void onChildMoved(DataSnapshot dataSnapshot, String s) {
    }

    /**
     * Public so it can be called outside onDestroy. After it runs, no further child callbacks or
     * item updates reach this fragment.
     */
    public void disconnect() {
        if (extremeCarRef != null) extremeCarRef.removeEventListener(this);
        for (int i = 0; i < extremeCarItems.size(); i++) {
            extremeCarItems.get(i).disconnect();
            extremeCarItems.get(i).unRegisterObserver(this);
        }
    }

    //Progress View
    private void initProgressView() {
        // The panel doubles as the empty state: its spinner is hidden and only the no-data text is
        // shown.
        View temp = View.inflate(getActivity(), R.layout.progress_linearlayout, null);
        layout.addView(temp,
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT, 1));
        progressLayout = view.findViewById(R.id.progressLayout);
        progressBar = view.findViewById(R.id.progressLayoutBar);
        progressText = view.findViewById(R.id.progressLayoutText);
        progressBar.setVisibility(View.GONE);
        progressText.setText("目前沒有資料");
    }

    private void setLoadingStatus() {
        // Child callbacks can arrive before onCreateView, so it returns until both views exist.
        if (progressLayout == null || extremeCarRv == null) return;
        if (extremeCarItems.size() <= 0) {
            progressLayout.setVisibility(View.VISIBLE);
            extremeCarRv.setVisibility(View.GONE);
        } else {
            progressLayout.setVisibility(View.GONE);
            extremeCarRv.setVisibility(View.VISIBLE);
        }
    }

    private void initCarRv() {
        extremeCarRv = new RecyclerView(getActivity());
        // The height is 0 with weight 2 while the progress panel has weight 1, but
        // setLoadingStatus shows only one of them at a time.
        extremeCarRv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 2));
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        extremeCarRv.setLayoutManager(manager);
        extremeCarRv.setVerticalFadingEdgeEnabled(true);
        extremeCarRv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // An adapter kept from an earlier view is reused, so rows stay bound to the same list.
        extremeCarRvAdp = extremeCarRvAdp == null ? new ExtremeCarRvAdp(extremeCarItems) : extremeCarRvAdp;
        extremeCarRv.setAdapter(extremeCarRvAdp);
        extremeCarRv.scrollToPosition(0);
        // Index 0 puts the list above the progress panel added just before it, and the menu is
        // appended below both later.
        layout.addView(extremeCarRv, 0);
    }

    private void sortCar() {
        if (extremeCarItems == null || extremeCarRv == null || extremeCarRvAdp == null) return;
        try {
            switch (sortType) {
                // Collections.sort is stable, so sorting by number and then by passengers gives
                // passenger count descending with ties in number order. For example, numbers 5, 2
                // and 9 with 3, 3 and 8 passengers come out as 9, 2, 5.
                case hotPriority:
                    sortNum();
                    sortHot();
                    break;
                case numPriority:
                    sortNum();
                    break;
            }
            // Sorting reorders the whole list, so every row is refreshed and the view scrolls back
            // to the top.
            extremeCarRvAdp.notifyDataSetChanged();
            extremeCarRv.smoothScrollToPosition(0);
        } catch (Exception ignore) {
        }
    }

    /**
     * This ignores sortType: the result is number order with the chosen number moved to the front,
     * and the menu toggle restores the chosen mode.
     */
    private void sortCustomNum(final int number) {
        Collections.sort(extremeCarItems, new Comparator<ExtremeCarItem>() {
            @Override
            public int compare(ExtremeCarItem o1, ExtremeCarItem o2) {
                Long num1 = o1.getNumber();
                Long num2 = o2.getNumber();

                //如果有設定的數字，就讓這個數字的車子跑到最前面
                if (num1 == number) num1 = num1 - 999L;
                // Lowering the chosen number by 999 sorts it ahead of the rest. For example, with
                // 3, 7 and 12 and number 7, the 7 becomes -992 and the order is 7, 3, 12.
                if (num2 == number) num2 = num2 - 999L;

                return num1.compareTo(num2);
            }
        });

        extremeCarRvAdp.notifyDataSetChanged();
        extremeCarRv.smoothScrollToPosition(0);
    }

    // 號碼順序
    private void sortNum() {
        Collections.sort(extremeCarItems, new Comparator<ExtremeCarItem>() {
            @Override
            public int compare(ExtremeCarItem o1, ExtremeCarItem o2) {
                return Long.valueOf(o1.getNumber()).compareTo(o2.getNumber());
            }
        });
    }

    //熱門車序
    private void sortHot() {
        Collections.sort(extremeCarItems, new Comparator<ExtremeCarItem>() {
            @Override
            public int compare(ExtremeCarItem o1, ExtremeCarItem o2) {
                Long p1 = o1.getPassenger();
                Long p2 = o2.getPassenger();
                // p2 is compared to p1 to give the highest passenger count first.
                return p2.compareTo(p1);
            }
        });
    }

    private void initNumberListSelector() {
        // The dialog and its ball list are built once and kept, and later calls only show it
        // again.
        if (selectDialog == null) {
            int top = getResources().getDimensionPixelOffset(R.dimen.little);
            int left = getResources().getDimensionPixelOffset(R.dimen.large);
            NumberListUtil util = new NumberListUtil.Builder(getActivity())
                    .initRv(true)
                    .initAdp(true)
                    .setSpace(top, left)
                    .build();
            RecyclerView rv = util.getNumListRv();
            BallListRvAdp adp = util.getBallListRvAdp();

            rv.setAdapter(adp);

            // IconUtils.transFormat turns the bracketed token into the styled text used for both
            // title and button.
            final String title = String.format("%s 搜尋號碼", "[magnifier]");
            final SpannableStringBuilder positive = IconUtils.transFormat(getActivity(), title);

            selectDialog = new BaseDialog.Builder(getActivity())
                    .setTitle(IconUtils.transFormat(getActivity(), title))
                    .setMessage("請選擇想搜尋的號碼")
                    .setNegativeButton("取消").setPositiveButton(positive, new BaseDialog.OnClickListener() {
                        @Override
                        public void onClick(BaseDialog dialog, View view) {
                            // Exactly one ball must be selected. Otherwise a toast is shown and
                            // the dialog stays open.
                            if (adp.getSelectedNumList().size() == 1) {
                                int number = (Integer) adp.getSelectedNumList().get(0);

                                sortCustomNum(number);

                                // %02d pads single digits, so 7 is shown as 07.
                                String message = String.format(Locale.getDefault(), "將號碼 %02d 的專車置頂", number);
                                BaseToast.build(getActivity(), message).show(3000L);
                                dialog.dismiss();
                            } else {
                                String message = "請選擇專車號碼";
                                BaseToast.build(getActivity(), message).show();
                            }
                        }
                    })
                    .build();

            selectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The selection and ball colours are reset on every dismiss, so the reused
                    // dialog opens with nothing picked.
                    adp.getSelectedNumList().clear();
                    adp.initBallColor();
                    adp.notifyDataSetChanged();
                }
            });
            // This sits inside the null check, so the ball list is added to the dialog only once.
            selectDialog.addView(rv);
        }
        selectDialog.show();
    }

    /**
     * Rebinding the menu lets the sort entry show labels for the new sortType.
     */
    private void notifyMenu() {
        if (fragmentMenuAdp != null) fragmentMenuAdp.notifyDataSetChanged();
    }

    private void setMenu() {
        View_Menu.Builder menuBuilder = new View_Menu.Builder(getActivity(), this);
        View_Menu view_menu = menuBuilder.build();
        fragmentMenuRv = view_menu.menuRv;
        fragmentMenuAdp = view_menu.menuAdp;
        layout.addView(fragmentMenuRv);
    }

    @Override
    public void fragmentMenu(final ViewHolder_FragmentMenu holder) {
        // This is called by the menu adapter for each bound row, and the row's position picks its
        // icon, text and click action. Positions without a case, 2 included, are cleared so a
        // recycled holder keeps no old content or listener.
        switch (holder.getAdapterPosition()) {
            case 0:
                holder.imageView.setImageResource(R.drawable.ic_539_rule);
                holder.titleText.setText("乘車說明");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks are debounced, and the position is checked again because the
                        // holder may have been unbound since this listener was set.
                        if (!NoFastClickUtils.isFastClick()) {
                            // NO_POSITION means the holder was unbound between bind and click.
                            if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                                String tag = TextListFragment.class.getSimpleName();
                                Fragment fragment = TextListFragment.newInstance("INTRO_EXTREME_CAR");
                                FragmentFactory.get().add(fragment, tag);
                            }
                        }
                    }
                });
                break;
            case 1:
                holder.imageView.setImageResource(R.drawable.ic_539_bus1);
                holder.titleText.setText("我的記錄");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!NoFastClickUtils.isFastClick()) {
                            if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                                String uid = UserProfile.get().getUid();
                                String classSimpleName = ExtremeCarFragment.class.getSimpleName();
                                // The tag joins uid and class name, which keeps it apart from the
                                // open-car list instance.
                                String tag = String.format("%s_%s", uid, classSimpleName);
                                FragmentFactory.get().add(ExtremeCarFragment.newInstance(uid), tag);
                            }
                        }
                    }
                });
                break;
            case 3:
                holder.imageView.setImageResource(R.drawable.ic_539_magnifier);
                holder.titleText.setText("搜尋專車");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!NoFastClickUtils.isFastClick()) {
                            if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                                initNumberListSelector();
                            }
                        }
                    }
                });
                break;
            case 4:
                // The icon and label name the mode a click switches to, not the current one: in
                // hot order it shows priority[1].
                holder.imageView.setImageResource(sortType == hotPriority ? R.drawable.ic_539_priority : R.drawable.ic_539_priority_bus);
                holder.titleText.setText(sortType == hotPriority ? priority[1] : priority[0]);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!NoFastClickUtils.isFastClick()) {
                            if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                                // sortType flips between 0 and 1; the list is re-sorted and the
                                // menu rebound so its label follows.
                                sortType = sortType == 0 ? 1 : 0;
                                sortCar();
                                notifyMenu();
                            }
                        }
                    }
                });
                break;
            case 5:
                holder.imageView.setImageResource(R.drawable.ic_539_bus0);
                holder.titleText.setText("發車");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!NoFastClickUtils.isFastClick()) {
                            if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                                new ExtremeCarHandler(getActivity()).start();
                            }
                        }
                    }
                });
                break;
            default:
                holder.imageView.clearAnimation();
                holder.imageView.setImageDrawable(null);
                holder.titleText.setText(null);
                holder.itemView.setOnClickListener(null);
                break;
        }
    }

    @Override
    public void update(Object observable) {
        // Only an exact ExtremeCarItem is handled. An item no longer in the list gives -1 and is
        // skipped, as is the case before the adapter exists.
        if (observable.getClass().equals(ExtremeCarItem.class)) {
            int position = extremeCarItems.indexOf((ExtremeCarItem) observable);
            if (extremeCarRvAdp != null && position > -1) {
                extremeCarRvAdp.notifyItemChanged(position);
            }
        }
    }
}

/*
 * Shows uploaded paper posts from a Firebase Realtime Database path in a four-column grid, either
 * for all users or only for the user whose uid arrives in the arguments. onCreate attaches this
 * fragment as the child listener of a query capped at a configured count. onChildAdded,
 * onChildChanged and onChildRemoved then keep paperItems and the adapter's notifications in step
 * by index. Type selector buttons set currentType, which re-sorts the list (newest first, then the
 * chosen type moved forward) and is passed to the adapter. Each PaperItem calls back through
 * update, and removeListener in onDestroy detaches the query and every item. Only the all-users
 * list also shows a message, the type selector and a menu of other screens.
 */
package com.pelralin.dailycash539.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.activitys.PostActivity;
import com.pelralin.dailycash539.adapters.FragmentMenuAdp;
import com.pelralin.dailycash539.adapters.PaperRvAdp;
import com.pelralin.dailycash539.ads.Interstitial_Ads;
import com.pelralin.dailycash539.firebaseClass.PaperItem;
import com.pelralin.dailycash539.fitClass.BackgroundEffect;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.fitClass.NoFastClickUtils;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;
import com.pelralin.dailycash539.interfaces.Observer;
import com.pelralin.dailycash539.singletonClass.FragmentFactory;
import com.pelralin.dailycash539.singletonClass.Parameter;
import com.pelralin.dailycash539.singletonClass.UserProfile;
import com.pelralin.dailycash539.viewHolder.ViewHolder_FragmentMenu;
import com.pelralin.dailycash539.viewHolder.View_Menu;
import com.pelralin.dailycash539.viewHolder.View_Title;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PaperFragment extends Fragment implements
        FragmentMenuAdp.FragmentMenu, ChildEventListener,Observer {
    public static final String TARGET_UID = "TARGET_UID";
    /**
     * Button labels, index-aligned with paperType; index 0 means plain newest-first order with no
     * type preference.
     */
    private static final String[] paperTypeString = new String[]{"由新到舊", "精選報紙", "公益彩券", "一般圖文"};
    /**
     * Values compared with PaperItem.getPaperType(); entry 0 is never compared, because
     * sortPaperItems returns early and onChildAdded short-circuits when currentType is 0.
     */
    public static final String[] paperType = new String[]{"updateTime", "paper", "ticket", "normal"};
    private View view;
    private LinearLayout layout, typeSelectLayout;
    private TextViewAutoFit messageText;
    private View_Title view_title;
    private RecyclerView fragmentMenuRv, paperRv;
    private FragmentMenuAdp fragmentMenuAdp;
    /**
     * Stays null for the all-users list; onCreate sets it only when the arguments carry
     * TARGET_UID.
     */
    private String targetUid = null;
    private final String titleText = String.format("%s精選碼報", "[horse_paper]");
    /**
     * The adapter is given this list at construction and the field is never reassigned, so every
     * add, sort or remove here is followed by a notify call on the adapter with the matching
     * index.
     */
    private List<PaperItem> paperItems = new ArrayList<>();
    private PaperRvAdp paperRvAdp = new PaperRvAdp(paperItems);
    private DatabaseReference paperRef;
    /**
     * Index into paperType and paperTypeString; the default 0 matches the first button, which
     * initTypeSelector paints green.
     */
    private int currentType;

    /**
     * The empty bundle has no TARGET_UID, so onCreate takes the unfiltered query branch.
     */
    public static PaperFragment newInstance() {
        PaperFragment fragment = new PaperFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Used by the upload-record menu entry with the signed-in user's uid, giving a filtered list
     * without the message, selector or menu.
     */
    public static PaperFragment newInstance(String targetUid) {
        PaperFragment fragment = new PaperFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TARGET_UID, targetUid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is attached in onCreate, before any view exists, so onChildAdded guards
        // against a null paperRv.
        paperRef = FirebaseDatabase.getInstance().getReference("/paper/list/");
        // The configured limit keeps only the last N children of the query's ordering, so older
        // posts beyond that count are never loaded.
        Long queryCount = Parameter.get().getPaper().getQueryLimitCount();
        int limitCount = queryCount.intValue();

        if (getArguments() != null && getArguments().getString(TARGET_UID) != null) {
            targetUid = getArguments().getString(TARGET_UID);
            // Filtering by the userUid child limits results to one user; limitToLast then applies
            // within that user's posts.
            paperRef.orderByChild("userUid").equalTo(targetUid).limitToLast(limitCount).addChildEventListener(this);
        } else {
            paperRef.limitToLast(limitCount).addChildEventListener(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.empty_linearlayout, container, false);
        layout = view.findViewById(R.id.empty_linearLayout);
        // -1, -1 is MATCH_PARENT for both width and height.
        layout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));

        // These calls only build the views; the addView calls below place the title at 0 and the
        // grid after it, then the message at 1 and the selector at 2 between them, and the menu
        // last.
        setTitle();
        initMessageText();
        setMessageText();
        initTypeSelector();
        setPaperRv();

        layout.addView(view_title.itemView, 0);
        layout.addView(paperRv);

        // Message, type selector and menu only appear on the shared list, not on a user's own upload list
        if (targetUid == null || targetUid.equals("")) {
            // initMessageText and initTypeSelector reuse views that survive view recreation and
            // may still belong to the old layout; addView throws for a child that already has a
            // parent, so they are detached first.
            if (messageText.getParent() != null) {
                ((ViewGroup) messageText.getParent()).removeView(messageText);
            }
            if (typeSelectLayout.getParent() != null) {
                ((ViewGroup) typeSelectLayout.getParent()).removeView(typeSelectLayout);
            }
            layout.addView(messageText, 1);
            layout.addView(typeSelectLayout, 2);

            setMenu();
            layout.addView(fragmentMenuRv, layout.getChildCount());
        }
        return view;
    }

    @Override
    public void onDestroy() {
        // The listener is removed in onDestroy rather than onDestroyView, so data keeps arriving
        // while the view is torn down and rebuilt.
        super.onDestroy();
        removeListener();
    }

    public void removeListener() {
        if (paperRef != null) {
            paperRef.removeEventListener(this);
        }

        // Each item also holds its own listener and observers, including this fragment, so all of
        // them are released along with the query listener.
        for (int i = 0; paperItems != null && i < paperItems.size(); i++) {
            paperItems.get(i).removeListener();
            paperItems.get(i).unRegisterAllObserver();
        }
    }

    private void setPaperRv() {
        paperRv = new RecyclerView(getActivity());
        // Weight 1 lets the grid take the height left over between the header views and the menu.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1, 1f);
        paperRv.setLayoutParams(params);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
        paperRv.setLayoutManager(manager);
        paperRv.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        ((SimpleItemAnimator) paperRv.getItemAnimator()).setSupportsChangeAnimations(false);
        paperRv.setVerticalFadingEdgeEnabled(true);
        // The adapter from field initialisation is reused when the view is rebuilt, so it keeps
        // the type last set through setCurrentType.
        paperRvAdp = paperRvAdp != null ? paperRvAdp : new PaperRvAdp(paperItems);
        paperRv.setAdapter(paperRvAdp);
    }

    private void setTitle() {
        view_title = new View_Title.Builder(getActivity())
                .setText(IconUtils.transFormat(getActivity(), titleText))
                .setBackgroundColor(Color.LTGRAY)
                .setTextColor(getResources().getColor(R.color.colorDarkGray))
                .build();
    }

    private void initMessageText() {
        // Built once per fragment instance; later onCreateView calls reuse the existing view.
        if (messageText != null) {
            return;
        }

        // The same base dimension serves as the side padding and the text size.
        int little = getResources().getDimensionPixelOffset(R.dimen.base);
        messageText = new TextViewAutoFit(getActivity());
        messageText.setGravity(Gravity.CENTER);
        messageText.setTextColor(getResources().getColor(R.color.colorDarkGray));
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.base));
        messageText.setShadowLayer(2, 2, 2, Color.GRAY);
        messageText.setPadding(little, 0, little, 0);

        LinearLayout.LayoutParams messageParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        messageText.setLayoutParams(messageParams);
    }

    private void setMessageText() {
        if (messageText == null) {
            return;
        }

        String title1 = String.format("上傳報紙、圖片或擋牌單可獲得%s藍鑽", "[coin]");
        String title2 = "請確實遵守上傳規章，避免被加入黑名單";

        SpannableStringBuilder builder = IconUtils.transFormat(getActivity(), String.format("%s\n%s", title1, title2));
        // The index is looked up in the builder's text after transFormat has run, so it matches
        // that call's output; the span length 4 is the character count of the phrase searched for.
        int index = builder.toString().indexOf("上傳規章");
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPink)), index, index + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageText.setText(builder);
    }

    private void initTypeSelector() {
        if (typeSelectLayout != null) {
            return;
        }

        int padding = getResources().getDimensionPixelOffset(R.dimen.small);
        int little = getResources().getDimensionPixelOffset(R.dimen.little);
        typeSelectLayout = new LinearLayout(getActivity());
        typeSelectLayout.setPadding(padding, little, padding, little);
        typeSelectLayout.setOrientation(LinearLayout.HORIZONTAL);
        typeSelectLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));

        // Each button is tagged with its index i, and the click handler passes that tag to
        // notifyPaperAdp as the type.
        for (int i = 0; i < paperTypeString.length; i++) {
            final View btn = getButton(paperTypeString[i]);
            if (i == 0) {
                btn.setBackgroundResource(R.drawable.bg_button_green);
            }
            btn.setTag(i);
            typeSelectLayout.addView(btn);

            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rapid repeat taps are dropped before any colours or sorting change.
                    if (NoFastClickUtils.isFastClick()) {
                        return;
                    }

                    // Every button is recoloured, comparing tags, so exactly the tapped one ends
                    // up green.
                    for (int j = 0; j < typeSelectLayout.getChildCount(); j++) {
                        View button = typeSelectLayout.getChildAt(j);
                        if (button.getTag().equals(btn.getTag())) {
                            button.setBackgroundResource(R.drawable.bg_button_green);
                        } else {
                            button.setBackgroundResource(R.drawable.bg_button_yellow);
                        }
                    }

                    notifyPaperAdp((Integer) btn.getTag());
                }
            });
        }
    }

    private View getButton(CharSequence text) {
        int little = getResources().getDimensionPixelOffset(R.dimen.veryLittle);
        TextViewAutoFit button = new TextViewAutoFit(getActivity());
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.base));
        // Zero width with weight 1 makes all buttons in the row share its width equally.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -1, 1);
        params.setMargins(little / 2, little, little / 2, little);
        params.gravity = Gravity.CENTER;
        button.setLayoutParams(params);
        button.setGravity(Gravity.CENTER);
        button.setBackgroundResource(R.drawable.bg_button_yellow);
        int padding = getResources().getDimensionPixelOffset(R.dimen.verySmall);
        // Vertical padding is 90% of verySmall, truncated to whole pixels, and the sides get 1px
        // so the label has the most room.
        button.setPadding(1, (int) (padding * 0.9), 1, (int) (padding * 0.9));
        button.setTextColor(Color.BLACK);
        button.setClickable(true);
        button.setShadowLayer(2, 2, 2, Color.GRAY);
        button.setText(text);
        BackgroundEffect.setClickAlpha(button);
        return button;
    }

    private void notifyPaperAdp(int type) {
        // currentType is stored and sent to the adapter even when the list is empty, so posts that
        // arrive later are sorted with the chosen type.
        currentType = type;
        if (paperRvAdp != null) {
            paperRvAdp.setCurrentType(currentType);
        }
        if (paperRv == null || paperRvAdp == null || paperItems == null || paperItems.size() <= 0) {
            return;
        }

        // The list is sorted in place and the adapter refreshed as a whole, because every position
        // may have moved.
        sortPaperItems();
        paperRvAdp.notifyDataSetChanged();
        paperRv.smoothScrollToPosition(0);
    }

    // Newest first; for a selected type, items of that type are moved to the front (stable sort keeps time order)
    private void sortPaperItems() {
        if (paperItems == null || paperItems.size() <= 0) {
            return;
        }

        // First pass orders by updateTime descending by comparing t2 against t1; times 5, 9, 7
        // become 9, 7, 5.
        Collections.sort(paperItems, new Comparator<PaperItem>() {
            @Override
            public int compare(PaperItem t1, PaperItem t2) {
                Long t1_Value = t1.getUpdateTime();
                return Long.valueOf(t2.getUpdateTime()).compareTo(t1_Value);
            }
        });

        if (currentType == 0) {
            return;
        }

        // Second pass ranks a match with the selected type as 1 and others as 0, in descending
        // order; with currentType 2 ("ticket"), [normal@9, ticket@7, paper@5, ticket@3] becomes
        // [ticket@7, ticket@3, normal@9, paper@5].
        Collections.sort(paperItems, new Comparator<PaperItem>() {
            @Override
            public int compare(PaperItem t1, PaperItem t2) {
                Integer t1_Value = t1.getPaperType().equals(paperType[currentType]) ? 1 : 0;
                return Integer.valueOf(t2.getPaperType().equals(paperType[currentType]) ? 1 : 0).compareTo(t1_Value);
            }
        });
    }

    private void setMenu() {
        // This fragment is passed as the FragmentMenu callback, so fragmentMenu below binds each
        // menu cell.
        View_Menu menuView = new View_Menu.Builder(getActivity(), this).build();
        fragmentMenuRv = menuView.menuRv;
        fragmentMenuAdp = menuView.menuAdp;
    }

    @Override
    public void fragmentMenu(@NonNull final ViewHolder_FragmentMenu holder) {
        // The adapter position picks the entry; positions 0 to 4 get an icon, title and click
        // action, and other positions are cleared because holders are reused.
        switch (holder.getAdapterPosition()) {
            case 4:
                holder.imageView.setImageResource(R.drawable.ic_539_newspaper);
                holder.titleText.setText("上傳記錄");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is checked again at click time; -1 means the holder is no
                        // longer bound to a cell.
                        if (NoFastClickUtils.isFastClick() || holder.getAdapterPosition() == -1) {
                            return;
                        }

                        String userUid = UserProfile.get().getUid();
                        // The tag joins the uid and the class name, giving each user's upload list
                        // its own tag.
                        String showTag = String.format("%s_%s", userUid, PaperFragment.class.getSimpleName());
                        FragmentFactory.get().add(PaperFragment.newInstance(userUid), showTag);
                    }
                });
                break;
            case 3:
                holder.imageView.setImageResource(R.drawable.ic_539_horse_paper);
                holder.titleText.setText("今日碼報");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (NoFastClickUtils.isFastClick() || holder.getAdapterPosition() == -1) {
                            return;
                        }

                        // The interstitial ad call comes before the daily numbers screen is added.
                        Interstitial_Ads.get().showDelay(getActivity());
                        FragmentFactory.get().add(NumberProvideFragment.newInstance(),
                                NumberProvideFragment.class.getSimpleName());
                    }
                });
                break;
            case 2:
                holder.imageView.setImageResource(R.drawable.ic_539_prison);
                holder.titleText.setText("黑名單");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (NoFastClickUtils.isFastClick() || holder.getAdapterPosition() == -1) {
                            return;
                        }

                        FragmentFactory.get().add(BanFragment.newInstance("TYPE_BAN_PAPER"),
                                BanFragment.class.getSimpleName());
                    }
                });
                break;
            case 1:
                holder.imageView.setImageResource(R.drawable.ic_539_rule);
                holder.titleText.setText("上傳規章");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (NoFastClickUtils.isFastClick() || holder.getAdapterPosition() == -1) {
                            return;
                        }

                        FragmentFactory.get().add(TextListFragment.newInstance("RULE_PAPER"),
                                TextListFragment.class.getSimpleName());
                    }
                });
                break;
            case 0:
                holder.imageView.setImageResource(R.drawable.ic_539_post_paper);
                holder.titleText.setText("上傳圖報");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (NoFastClickUtils.isFastClick() || holder.getAdapterPosition() == -1) {
                            return;
                        }

                        // Posting starts only after the verification check returns true.
                        if (!PostActivity.postPaperVerify(getActivity())) {
                            return;
                        }

                        PostActivity.postPaper(getActivity());
                    }
                });
                break;
            default:
                // Clearing the icon and text keeps a reused holder from showing an earlier entry.
                holder.imageView.setImageDrawable(null);
                holder.titleText.setText(null);
                break;
        }
    }

    @Override
    public void onChildAdded(DataSnapshot dataSnapshot, String s) {
        // The new item goes in at the front and the list is re-sorted; its index is read after
        // sorting, so notifyInserted gets the final position (time 4 among 9, 7, 5 ends at index 3
        // when currentType is 0).
        PaperItem paperItem = new PaperItem(dataSnapshot);
        paperItem.registerObserver(this);
        paperItems.add(0, paperItem);
        sortPaperItems();

        paperRvAdp.notifyInserted(paperItems.indexOf(paperItem));

        if (paperRv == null) {
            return;
        }

        // The grid scrolls to the top only when the new post belongs to the selected type or no
        // type is selected.
        if (currentType == 0 || paperItem.getPaperType().equals(paperType[currentType])) {
            paperRv.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onChildChanged(DataSnapshot dataSnapshot, String s) {
        // Items are matched by database key; the first match is updated in place and keeps its
        // position, as the list is not re-sorted here.
        for (int i = 0; i < paperItems.size(); i++) {
            PaperItem paperItem = paperItems.get(i);
            if (paperItem.getKey().equals(dataSnapshot.getKey())) {
                paperItem.resolveDataSnapshot(dataSnapshot);
                paperRvAdp.notifyChanged(i);
                break;
            }
        }
    }

    @Override
    public void onChildRemoved(DataSnapshot dataSnapshot) {
        // The item's own listener is removed before the adapter is told about index i and the
        // entry leaves the list.
        for (int i = 0; i < paperItems.size(); i++) {
            PaperItem paperItem = paperItems.get(i);
            if (paperItem.getKey().equals(dataSnapshot.getKey())) {
                paperItem.removeListener();
                paperRvAdp.notifyRemoved(i);
                paperItems.remove(i);
                break;
            }
        }
    }

    /**
     * Order comes from sortPaperItems, so database moves are not applied.
     */
    @Override
    public void onChildMoved(DataSnapshot dataSnapshot, String s) {

    }

    /**
     * A cancelled query leaves the current list unchanged.
     */
    @Override
    public void onCancelled(DatabaseError databaseError) {

    }

    @Override
    public void update(Object o) {
        // Only PaperItem notifications are handled; indexOf returns -1 for an item no longer in
        // the list, and then nothing is refreshed.
        if (o.getClass().equals(PaperItem.class)) {
            int postion = paperItems.indexOf(o);
            if (postion > -1) {
                paperRvAdp.notifyChanged(postion);
            }
        }
    }
}

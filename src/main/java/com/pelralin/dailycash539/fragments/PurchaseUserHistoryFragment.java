/*
 * Shows one user's profile summary and purchase history from the Firebase Realtime Database, keyed
 * by the uid passed to newInstance. onCreateView builds the view in a fixed order: a title row, an
 * avatar/name/balance block and a RecyclerView. It then attaches two value listeners, one on the
 * user's profile node and one on purchase records filtered by that uid. The profile listener
 * copies values into fields and pushes them into the views. The history listener refills
 * historyItems, a list shared with the adapter. onDestroyView removes both listeners, and the next
 * onCreateView adds them again.
 */
package com.pelralin.dailycash539.fragments;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.adapters.PurchaseUserHistoryRvAdp;
import com.pelralin.dailycash539.firebaseClass.PurchaseUserHistoryItem;
import com.pelralin.dailycash539.fitClass.AvatarUtil;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.fitClass.ImageViewAutoFit;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;
import com.pelralin.dailycash539.fitClass.TimeUtils;
import com.pelralin.dailycash539.fitClass.TypefaceProvider;
import com.pelralin.dailycash539.viewHolder.View_Title;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class PurchaseUserHistoryFragment extends Fragment {
    private static final String UID_TAG = "UID_TAG";
    /**
     * The bracketed token is not shown as typed; initTitleText passes the whole string through
     * IconUtils.transFormat.
     */
    private final String titleText = String.format("%s購買記錄", "[top_up]");
    /**
     * Stays empty when no argument is supplied, and is used as-is in the profile path and the
     * history query.
     */
    private String uid = "";
    private String userName = "";
    /**
     * Mirrors the last profile snapshot; 0 stands for a missing child. vipDeadline is read as
     * epoch milliseconds because setUserData passes it to new Date.
     */
    private long userAvatar = 0, coin = 0, vipDeadline = 0;

    private DatabaseReference userDataRef, purchaseUserHistoryRef;
    /**
     * The adapter is built around this exact instance, and the history listener clears and refills
     * it in place. Reassigning the field would leave the adapter showing a stale list.
     */
    private List<PurchaseUserHistoryItem> historyItems = new ArrayList<>();
    private View view;
    private LinearLayout layout, userLayout;
    private RecyclerView historyRv;
    private PurchaseUserHistoryRvAdp historyRvAdp;
    private TextViewAutoFit userNameText;
    private ImageViewAutoFit userAvatarImg;
    private TextViewAutoFit userDataText;

    public PurchaseUserHistoryFragment() {
        // Required empty public constructor
    }

    public static PurchaseUserHistoryFragment newInstance(String uid) {
        PurchaseUserHistoryFragment fragment = new PurchaseUserHistoryFragment();
        Bundle args = new Bundle();
        args.putString(UID_TAG, uid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() == null)
            return;
        if(getArguments().getString(UID_TAG) != null)
            uid = getArguments().getString(UID_TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.empty_linearlayout, container, false);

        // initView must run first because the other builders add children to layout. The title,
        // user block and list are added to layout in that order.
        initView();
        initTitleText();
        setUserLayout();
        setHistoryRv();

        // Listeners are attached only after the views exist, so the first callback has targets to
        // write into.
        connectUserData();
        connectPurchaseUserHistory();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches both listeners so no callback touches views from a destroyed layout;
        // onCreateView re-creates the views and re-attaches the listeners.
        disconnect();
    }

    private void disconnect(){
        // The null checks allow disconnect to run even if connect never happened.
        if(userDataRef != null && userDataValListener != null)
            userDataRef.removeEventListener(userDataValListener);
        if(purchaseUserHistoryRef != null && purchaseUserHistoryVal != null)
            purchaseUserHistoryRef.removeEventListener(purchaseUserHistoryVal);
    }

    private void initView(){
        layout = view.findViewById(R.id.empty_linearLayout);
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void setHistoryRv(){
        historyRv = new RecyclerView(getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // With both reverseLayout and stackFromEnd set, the last element of historyItems is drawn
        // at the top and position 0 at the bottom, and content fills from the top edge.
        layoutManager.setReverseLayout(true); //設置反轉來決定Scroll方向
        layoutManager.setStackFromEnd(true); //設置反轉來決定顯示順序
        historyRv.setLayoutManager(layoutManager);
        historyRv.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        historyRv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        historyRv.setVerticalFadingEdgeEnabled(true);
        // The adapter is created once per fragment instance and reused when the view is rebuilt,
        // still wrapping the same historyItems.
        if(historyRvAdp == null)
            historyRvAdp = new PurchaseUserHistoryRvAdp(historyItems);
        historyRv.setAdapter(historyRvAdp);
        layout.addView(historyRv);
    }
    private void notifyDataSetChanged(){
        if(historyRvAdp != null)
            historyRvAdp.notifyDataSetChanged();
    }
    private void initTitleText(){
        View_Title title =
                (new View_Title.Builder(getActivity()))
                        .setText(IconUtils.transFormat(getActivity(), titleText))
                        .setBackgroundColor(getResources().getColor(R.color.colorHoneydew))
                        .setTextColor(getResources().getColor(R.color.colorDarkGray))
                        .build();
        layout.addView(title.itemView);
    }
    private void setUserLayout(){
        int base = getResources().getDimensionPixelOffset(R.dimen.base);
        //建立，使用者資料layout
        userLayout = new LinearLayout(getActivity());
        userLayout.setOrientation(LinearLayout.VERTICAL);
        userLayout.setPadding(base, 0, base, base);

        setUserAvatarImg();
        //UserName
        setUserNameText();
        //建立，藍鑽與VIP資料text
        setUserDataText();

        layout.addView(userLayout);
    }
    private void setUserNameText(){
        userNameText = new TextViewAutoFit(getActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        userNameText.setLayoutParams(layoutParams);
        userNameText.setTextColor(Color.BLACK);
        userNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.base));
        userNameText.setTypeface(Typeface.DEFAULT_BOLD);
        userNameText.setShadowLayer(2, 2, 2, Color.GRAY);
        setUserName();
        userLayout.addView(userNameText);
    }
    private void setUserAvatarImg(){
        LinearLayout avatarLayout = new LinearLayout(getActivity());
        avatarLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Weight 1 against two spaces of 1.8 each gives the avatar 1/4.6 of the row, about 22% of
        // the width.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        userAvatarImg = new ImageViewAutoFit(getActivity());
        userAvatarImg.setLayoutParams(layoutParams);
        userAvatarImg.setImageResource(R.drawable.ic_539_user);

        for(int i = 0; i < 2; i++) {
            Space space = new Space(getActivity());
            space.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.8f));
            avatarLayout.addView(space);
        }
        // Inserting at index 1 places the image between the two equal spaces, which centres it.
        avatarLayout.addView(userAvatarImg, 1);

        userLayout.addView(avatarLayout);
    }
    private void setUserDataText(){
        // Guards against building and adding a second text view if this is called again.
        if(userDataText != null)
            return;
        int base = getResources().getDimensionPixelOffset(R.dimen.base);
        int little = getResources().getDimensionPixelOffset(R.dimen.little);

        userDataText = new TextViewAutoFit(getActivity());
        userDataText.setGravity(Gravity.CENTER);
        userDataText.setTextColor(Color.BLACK);
        userDataText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.base));
        userDataText.setTypeface(TypefaceProvider.getTypeface(getActivity(), "consolas.ttf"));
        userDataText.setShadowLayer(2, 2, 2, Color.GRAY);
        userDataText.setPadding(base, little, base, little);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        userDataText.setLayoutParams(layoutParams);
        setUserData();
        userLayout.addView(userDataText);
    }
    private void setUserData(){
        if(userDataText == null)
            return;
        String coinVal;
        // A zero or negative deadline means no VIP, and the text shows 無.
        if(vipDeadline <= 0)
            coinVal = "無";
        else {
            coinVal = TimeUtils.getTimeAfterText(new Date(vipDeadline)); //取得，這日期，到現在的時間快捷文字
            coinVal += "後到期";
        }
        coinVal = String.format("%s藍鑽: %d　　%sVIP: %s",  "[coin]", coin, "[star]", coinVal);
        userDataText.setText(IconUtils.transFormat(getActivity(), coinVal));
    }
    private void setUserName(){
        if(userNameText != null)
            userNameText.setText(userName);
    }
    private void setUserAvatar(){
        if(userAvatarImg != null)
            AvatarUtil.setCircleAvatar(this.uid, this.userAvatar, userAvatarImg);
    }

    private void connectUserData(){
        userDataRef = FirebaseDatabase.getInstance().getReference("userProfile/users/" + uid);
        userDataRef.addValueEventListener(userDataValListener);
    }
    private ValueEventListener userDataValListener = new ValueEventListener() {
        @Override
        public void onDataChange(@NonNull DataSnapshot snapshot) {
            // A missing profile node leaves the fields and views as they were.
            if(snapshot.getValue() == null)
                return;
            try{
                Object objVal;

                objVal = snapshot.child("userName").getValue();
                // A missing userName is displayed as the literal text "null".
                userName = (objVal != null ? objVal.toString() : "null");

                objVal = snapshot.child("userAvatar").getValue();
                // The cast expects the database to return a Long. Any other type throws, the catch
                // below swallows it, and the remaining fields and all view updates are skipped for
                // that snapshot.
                userAvatar = (objVal != null ? (long)objVal : 0);

                objVal = snapshot.child("coin").getValue();
                coin = (objVal != null ? (long)objVal : 0);

                objVal = snapshot.child("vipDeadline").getValue();
                vipDeadline = (objVal != null ? (long)objVal : 0);

                // The views are refreshed only after every field is read, so they show one
                // consistent snapshot.
                setUserName();
                setUserAvatar();
                setUserData();
            }
            catch(Exception e){
            }
        }
        @Override
        public void onCancelled(@NonNull DatabaseError error) {
        }
    };


    private void connectPurchaseUserHistory(){
        purchaseUserHistoryRef = FirebaseDatabase.getInstance().getReference("purchase/purchaseFinishList");
        // Only records whose uid child equals this uid are delivered. The value listener receives
        // the whole matching set on every change.
        purchaseUserHistoryRef.orderByChild("uid").equalTo(uid).addValueEventListener(purchaseUserHistoryVal);
    }
    private ValueEventListener purchaseUserHistoryVal = new ValueEventListener() {
        @Override
        public void onDataChange(@NonNull DataSnapshot snapshot) {
            try{
                // Clearing first makes each snapshot replace the list instead of appending
                // duplicates of earlier records.
                historyItems.clear();
                if(snapshot.getValue() != null) {
                    Iterator records = snapshot.getChildren().iterator();
                    while (records.hasNext())
                        historyItems.add(new PurchaseUserHistoryItem((DataSnapshot) records.next()));
                    notifyDataSetChanged();
                }
            }
            catch (Exception e){

            }
        }

        @Override
        public void onCancelled(@NonNull DatabaseError error) {

        }
    };
}

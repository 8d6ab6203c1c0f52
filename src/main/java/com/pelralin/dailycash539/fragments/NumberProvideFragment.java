/*
 * Shows a dated list of provided numbers that comes from the Firebase Realtime Database node
 * "numberProvide/". The value listener is attached in onCreate and removed in onDestroy, so it
 * outlives each view. Data can therefore arrive before onCreateView runs, and every UI update
 * checks for null views. onDataChange caches the date and a list of NumberProvideItem, then pushes
 * them to the date text and adapter. setLoadingStatus then shows a progress layout while the list
 * is null or empty, and the grid once it has items. Because views are inserted at index 0, the
 * final vertical order is date text, grid, then progress layout.
 */
package com.pelralin.dailycash539.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.adapters.NumberProvideRvAdp;
import com.pelralin.dailycash539.firebaseClass.NumberProvideItem;
import com.pelralin.dailycash539.fitClass.BackgroundEffect;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;
import com.pelralin.dailycash539.fitClass.TypefaceProvider;

import java.util.ArrayList;
import java.util.List;

public class NumberProvideFragment extends Fragment implements ValueEventListener {
    private View view;
    private LinearLayout layout, progressLayout;
    private TextViewAutoFit dateText;

    private RecyclerView numberProvideRv;
    private NumberProvideRvAdp numberProvideRvAdp;
    private List<NumberProvideItem> numberProvideList;
    /**
     * Empty until the first snapshot, so the date text starts blank.
     */
    private String date = "";

    private DatabaseReference numberProvideRef;
    private void setNumberProvideListener() {
        numberProvideRef = FirebaseDatabase.getInstance().getReference("numberProvide/");
        numberProvideRef.addValueEventListener(this);
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        // A missing or deleted node leaves the previous date and list on screen.
        if (dataSnapshot.getValue() == null) {
            return;
        }

        try {
            // The date is read before the list, so if parsing fails partway the new date is kept
            // anyway.
            date = dataSnapshot.child("date").getValue() != null ? dataSnapshot.child("date").getValue().toString() : "";

            // A fresh list is assigned before the loop. An exception while building one item
            // leaves the items built before it, and that partial list is still shown below.
            numberProvideList = new ArrayList<>();
            for (DataSnapshot number : dataSnapshot.child("list").getChildren()) {
                numberProvideList.add(new NumberProvideItem(number));
            }
        } catch (Exception e) {
            Log.d("error", "NumberProvideFragment.onDataChange() : " + e.getMessage());
        }

        // These run even after a parse error. Each step ignores missing views, because this
        // callback can fire before onCreateView.
        setDateText();
        if (numberProvideRvAdp != null) {
            numberProvideRvAdp.setAdapterData(numberProvideList);
            numberProvideRvAdp.notifyDataSetChanged();
        }
        setLoadingStatus();
    }

    /**
     * Cancellation is ignored, so the screen keeps its last state, or keeps the progress layout if
     * no data ever arrived.
     */
    @Override public void onCancelled(DatabaseError databaseError) {}

    public static NumberProvideFragment newInstance() {
        NumberProvideFragment fragment = new NumberProvideFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNumberProvideListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.empty_linearlayout, container, false);
        view.setBackgroundColor(Color.LTGRAY);

        layout = view.findViewById(R.id.empty_linearLayout);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        initProgressView();
        setNumberProvideRv();
        initDateText();

        setLoadingStatus();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeListener();
    }

    public void removeListener() {
        if (numberProvideRef != null) {
            numberProvideRef.removeEventListener(this);
        }
    }

    private void initProgressView() {
        // Inflated with no parent and given weight 1 params, so it shares the leftover height with
        // the grid when both are visible.
        layout.addView(View.inflate(getActivity(), R.layout.progress_linearlayout, null), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
        progressLayout = view.findViewById(R.id.progressLayout);
    }

    private void setLoadingStatus() {
        // Called from both onDataChange and onCreateView; does nothing until both views exist.
        if (progressLayout == null || numberProvideRv == null) {
            return;
        }
        // Example: a snapshot whose "list" has no children gives size 0, so the progress layout
        // stays visible and the grid stays hidden.
        if (numberProvideList != null && numberProvideList.size() > 0) {
            progressLayout.setVisibility(View.GONE);
            numberProvideRv.setVisibility(View.VISIBLE);
        } else {
            progressLayout.setVisibility(View.VISIBLE);
            numberProvideRv.setVisibility(View.GONE);
        }
    }

    private void setNumberProvideRv() {
        numberProvideRv = new RecyclerView(getActivity());
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        int base = getResources().getDimensionPixelOffset(R.dimen.base);
        // Margin of R.dimen.base on left, right and bottom, with none on top, so the grid sits
        // flush under the date text.
        params.setMargins(base, 0, base, base);
        numberProvideRv.setLayoutParams(params);
        numberProvideRv.setBackground(BackgroundEffect.getStrokeBackground(getActivity(),
                0.0f, 2, Color.BLACK, Color.TRANSPARENT));

        StaggeredGridLayoutManager staggeredGridLayoutManager =
                new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Two vertical columns; GAP_HANDLING_NONE stops the manager from moving items between
        // spans to fill gaps.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        numberProvideRv.setLayoutManager(staggeredGridLayoutManager);
        numberProvideRv.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // The cast relies on RecyclerView's default animator, which extends SimpleItemAnimator.
        // Turning off change animations stops rows from cross-fading on every
        // notifyDataSetChanged.
        SimpleItemAnimator simpleItemAnimator = (SimpleItemAnimator) numberProvideRv.getItemAnimator();
        simpleItemAnimator.setSupportsChangeAnimations(false);

        numberProvideRvAdp = (numberProvideRvAdp == null ? new NumberProvideRvAdp() : numberProvideRvAdp);
        // Loads data that arrived before the view existed, because onDataChange skipped the
        // adapter while it was null.
        if (numberProvideList != null) {
            numberProvideRvAdp.setAdapterData(numberProvideList);
        }
        numberProvideRv.setAdapter(numberProvideRvAdp);
        // Index 0 puts the grid above the progress layout that was added first.
        layout.addView(numberProvideRv, 0);
    }

    private void initDateText() {
        dateText = new TextViewAutoFit(getActivity());

        dateText.setSingleLine(true);
        dateText.setEllipsize(TextUtils.TruncateAt.END);

        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = (Gravity.CENTER_VERTICAL | Gravity.START);
        dateText.setLayoutParams(layoutParams);

        dateText.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        dateText.setTextColor(getResources().getColor(R.color.colorDarkGray));
        dateText.setTypeface(TypefaceProvider.getTypeface(getActivity(), "midad.ttf"));
        // Pixel size equal to 1.2 times R.dimen.veryLarge.
        dateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.veryLarge) * 1.2f);
        dateText.setText(date);

        int padding = getResources().getDimensionPixelOffset(R.dimen.verySmall);
        dateText.setPadding(padding, padding, padding, padding);

        dateText.setShadowLayer(2, 2, 2, Color.GRAY);

        // Index 0 again, so the date text ends up above the grid.
        layout.addView(dateText, 0);
    }

    private void setDateText() {
        if (dateText == null) {
            return;
        }
        dateText.setText(date);
    }
}

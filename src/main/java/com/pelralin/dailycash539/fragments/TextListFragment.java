/*
 * Shows one titled, numbered list of text entries read from the Firebase Realtime Database, such
 * as posting rules or feature guides. The type key given to newInstance picks a title and a
 * database path in onCreate. The value listener is attached there, before any view exists. Each
 * change rebuilds ruleList, and the adapter reads that field directly. A progress layout covers
 * the list until at least one entry has arrived. The listener lives until onDestroy, so it spans
 * view re-creation, and data that arrives before a view is built is shown once onCreateView runs.
 */
package com.pelralin.dailycash539.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.adapters.TextRvAdp;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.viewHolder.ViewHolder_Text;
import com.pelralin.dailycash539.viewHolder.View_Title;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class TextListFragment extends Fragment {
    /**
     * Type keys accepted by newInstance; each one maps to a title constant and a path constant in
     * onCreate.
     */
    public static final String RULE_PAPER = "RULE_PAPER";
    public static final String RULE_FORUM = "RULE_FORUM";

    public static final String INTRO_VIP = "INTRO_VIP";
    public static final String INTRO_EXTREME_CAR = "INTRO_EXTREME_CAR";
    public static final String INTRO_THREE_STAR_POOL = "INTRO_THREE_STAR_POOL";
    public static final String INTRO_RAISE_PASTURE = "INTRO_RAISE_PASTURE";
    public static final String INTRO_BATTLE = "INTRO_BATTLE";


    public static final String TITLE_RULE_PAPER = "上傳規章";
    public static final String TITLE_RULE_FORUM = "討論規章";

    /**
     * The bracketed token is passed through IconUtils.transFormat when the title is built.
     */
    public static final String TITLE_INTRO_VIP = "[star]VIP功能";
    public static final String TITLE_INTRO_EXTREME_CAR = "專車說明";
    public static final String TITLE_INTRO_THREE_STAR_POOL = "三星池說明";
    public static final String TITLE_INTRO_RAISE_PASTURE = "養牌說明";
    public static final String TITLE_INTRO_BATTLE = "PK說明";


    /**
     * Paths are relative to the database root; each one's children are read as the list entries.
     */
    public static final String PATH_RULE_PAPER = "paper/rule/";
    public static final String PATH_RULE_FORUM = "forum/rule/";

    public static final String PATH_INTRO_VIP = "purchase/intro/vip/";
    public static final String PATH_INTRO_EXTREME_CAR = "extremeCar/intro/";
    public static final String PATH_INTRO_RAISE_PASTURE = "raisePasture/intro/";
    public static final String PATH_INTRO_THREE_STAR_POOL = "threeStarPool/intro/";
    public static final String PATH_INTRO_BATTLE = "battle/intro/";

    public static final String TYPE_TAG = "TYPE_TAG";

    /**
     * Both stay empty for an unrecognised type, and the reference is still created from refPath.
     */
    private String titleText = "", refPath = "";

    private DatabaseReference ruleRef;
    private List<String> ruleList;
    private View view;
    private LinearLayout layout, progressLayout;
    private RecyclerView ruleRv;
    private TextRvAdp ruleRvAdp;

    public TextListFragment() {
    }
    public static TextListFragment newInstance(String type) {
        TextListFragment fragment = new TextListFragment();
        Bundle args = new Bundle();
        args.putString(TYPE_TAG, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() == null)
            return;
        if(getArguments().getString(TYPE_TAG) != null) {
            String type = getArguments().getString(TYPE_TAG);
            if(type == null)
                return;
            switch (type){
                case RULE_PAPER:
                    titleText = TITLE_RULE_PAPER;
                    refPath = PATH_RULE_PAPER;
                    break;
                case RULE_FORUM:
                    titleText = TITLE_RULE_FORUM;
                    refPath = PATH_RULE_FORUM;
                    break;
                case INTRO_VIP:
                    titleText = TITLE_INTRO_VIP;
                    refPath = PATH_INTRO_VIP;
                    break;
                case INTRO_THREE_STAR_POOL:
                    titleText = TITLE_INTRO_THREE_STAR_POOL;
                    refPath = PATH_INTRO_THREE_STAR_POOL;
                    break;
                case INTRO_RAISE_PASTURE:
                    titleText = TITLE_INTRO_RAISE_PASTURE;
                    refPath = PATH_INTRO_RAISE_PASTURE;
                    break;
                case INTRO_EXTREME_CAR:
                    titleText = TITLE_INTRO_EXTREME_CAR;
                    refPath = PATH_INTRO_EXTREME_CAR;
                    break;
                case INTRO_BATTLE:
                    titleText = TITLE_INTRO_BATTLE;
                    refPath = PATH_INTRO_BATTLE;
                    break;
                default:
                    break;
            }
            // Attached here rather than in onCreateView, so data can arrive before the view
            // exists. setLoadingStatus then returns early, and onCreateView applies the state
            // later.
            ruleRef = FirebaseDatabase.getInstance().getReference(refPath);
            ruleRef.addValueEventListener(ruleListener);
        }

    }
    /**
     * Public so a host can stop updates early; the guards make repeated calls harmless.
     */
    public void disconnect() {
        if(ruleRef != null && ruleListener != null)
            ruleRef.removeEventListener(ruleListener);
    }
    private ValueEventListener ruleListener = new ValueEventListener() {
        @Override
        public void onDataChange(@NonNull DataSnapshot snapshot) {
            try {
                // A missing or empty node leaves the previous list and loading state untouched.
                if (snapshot.getValue() != null) {
                    // A new list replaces the old one instead of clearing it. The adapter reads
                    // the field, so it sees the new list once notified.
                    ruleList = new ArrayList<>();
                    Iterator records = snapshot.getChildren().iterator();
                    while (records.hasNext())
                        ruleList.add(((DataSnapshot) records.next()).getValue().toString());
                    setRuleAdpData();
                    setLoadingStatus();
                }
            } catch (Exception e) {
            }
        }
        @Override
        public void onCancelled(@NonNull DatabaseError databaseError) {
        }
    };

    private void setRuleAdpData(){
        // Creates the adapter if needed, because data can arrive before setRuleRv has run.
        initRuleRvAdp();
        ruleRvAdp.notifyDataSetChanged();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.empty_linearlayout, container, false);

        layout = view.findViewById(R.id.empty_linearLayout);
        layout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The progress view is added first, then the title and the list. setLoadingStatus runs
        // last because it needs both progressLayout and ruleRv.
        initProgressView();
        setTitle();
        setRuleRv();

        setLoadingStatus();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching in onDestroy rather than onDestroyView keeps the listener alive while the view
        // is rebuilt.
        disconnect();
    }

    private void initProgressView(){
        View progressView = View.inflate(getActivity(), R.layout.progress_linearlayout, null);
        layout.addView(progressView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // The lookup has to follow addView, because it searches the fragment's view tree, which
        // contains the progress layout only after it is added.
        progressLayout = view.findViewById(R.id.progressLayout);
    }
    private void setLoadingStatus(){
        // Skips the update until both views exist, which covers callbacks that arrive before
        // onCreateView.
        if(progressLayout == null || ruleRv == null)
            return;

        // The spinner is hidden only when there is at least one entry; an empty or not-yet-loaded
        // list keeps it visible.
        if(ruleList != null && ruleList.size() > 0)
            progressLayout.setVisibility(View.GONE);
        else
            progressLayout.setVisibility(View.VISIBLE);
    }

    private void setTitle(){
        View_Title title =
                (new View_Title.Builder(getActivity()))
                        .setText(IconUtils.transFormat(getActivity(), titleText))
                        .setBackgroundColor(getResources().getColor(R.color.colorPalePink))
                        .setTextColor(getResources().getColor(R.color.colorMaroon))
                        .build();
        layout.addView(title.itemView);
    }
    private void setRuleRv(){
        ruleRv = new RecyclerView(getActivity());
        ruleRv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ruleRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        ruleRv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        ruleRv.setVerticalFadingEdgeEnabled(true);

        initRuleRvAdp();
        ruleRv.setAdapter(ruleRvAdp);
        layout.addView(ruleRv);
    }
    private void initRuleRvAdp(){
        // Both setRuleRv and setRuleAdpData call this, so the adapter is created only once.
        if(ruleRvAdp != null)
            return;

        ruleRvAdp = new TextRvAdp() {
            @Override
            public void onBindViewHolder(ViewHolder_Text holder, int position) {
                // Positions are numbered from 1 with at least two digits. Position 0 with text
                // "abc" becomes "01.\nabc", and position 99 becomes "100.".
                String text = String.format(Locale.getDefault(), "%02d", position + 1) +
                        ".\n" +
                        ruleList.get(position);
                holder.text.setText(IconUtils.transFormat(holder.context, text));

            }
            @Override
            public int getItemCount() {
                // ruleList is null until the first non-empty snapshot arrives, so the list shows
                // zero rows until then.
                return ruleList == null ? 0 : ruleList.size();
            }
        };
    }
}

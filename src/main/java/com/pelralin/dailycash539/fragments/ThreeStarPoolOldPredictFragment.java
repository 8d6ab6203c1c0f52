/*
 * Shows one user's prediction history for the three-star pool, building the whole screen in code:
 * a title, an avatar and name header, and a RecyclerView backed by a list shared with its adapter.
 * When the uid argument is non-empty, onCreateView attaches Firebase listeners for the profile,
 * the current period, the draw state and the user's old predictions. The first period value adds a
 * second query, current predictions filtered by uid, which feeds the same child listener and so
 * the same list. onDestroyView removes every listener and empties the list, so listeners attached
 * to the next view refill it from scratch.
 */
package com.pelralin.dailycash539.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.adapters.ThreeStarPoolOldPredictRvAdp;
import com.pelralin.dailycash539.firebaseClass.ThreeStarPoolOldPredictItem;
import com.pelralin.dailycash539.fitClass.AvatarUtil;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.fitClass.ImageViewAutoFit;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;
import com.pelralin.dailycash539.viewHolder.View_Title;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ThreeStarPoolOldPredictFragment extends Fragment {

    /**
     * Bundle key under which newInstance stores the uid and onCreateView reads it back.
     */
    private static final String UID_TAG = "UID";

    /**
     * The bracketed token is passed through IconUtils.transFormat in initTitleText before display.
     */
    private final String titleText = String.format("%s三星池個人記錄","[pool]");

    private DatabaseReference userNameRef,userAvatarRef,periodRef,drawStateRef
            ,oldPredictRef,predictRef;

    private LinearLayout layout, userLayout;
    private ImageViewAutoFit userAvatarImg;
    private TextViewAutoFit userNameText;
    private RecyclerView oldPredictRv;
    private View view;

    /**
     * Stays empty when no usable argument is given, and in that case no Firebase listener is ever
     * attached.
     */
    private String uid = "";
    /**
     * Latest value of threeStarPool/period, 0 until the first read; predictions that carry no
     * period child of their own are stamped with it.
     */
    private long period = 0;
    /**
     * draw is true whenever threeStarPool/draw holds any value; connected makes connectPredictData
     * attach its query only once per view.
     */
    private boolean draw = false, connected = false;

    private String userName = "";
    private long userAvatar = 0;


    /**
     * The same list instance is handed to the adapter, so changing it and calling
     * notifyDataSetChanged is enough to refresh the rows.
     */
    private List<ThreeStarPoolOldPredictItem> oldPredictItems = new ArrayList<>();

    private ThreeStarPoolOldPredictRvAdp oldPredictRvAdp=new ThreeStarPoolOldPredictRvAdp(oldPredictItems);

    /**
     * Putting the uid in the arguments Bundle, not a field, lets it survive when the framework
     * recreates the fragment through the empty constructor.
     */
    public static ThreeStarPoolOldPredictFragment newInstance(final String uid)
    {
        Bundle args = new Bundle();
        ThreeStarPoolOldPredictFragment fragment = new ThreeStarPoolOldPredictFragment();
        args.putString(UID_TAG,uid);
        fragment.setArguments(args);
        return fragment;
    }

    public ThreeStarPoolOldPredictFragment()
    {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.empty_linearlayout, container, false);
        layout = view.findViewById(R.id.empty_linearLayout);
        layout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initTitleText();
        setUserLayout();
        setOldPredictRv();
        // Header, user block and list are added before any listener is attached, so callbacks
        // always find their views.
        if(getArguments() != null && getArguments().getString(UID_TAG) != null)
        {
            uid = getArguments().getString(UID_TAG);
            if(uid != null && !uid.equals(""))
            {
                connectUserData();
                connectThreeStarPoolData();
                connectOldPredictData();

            }

        }

        return view;
    }



    /**
     * A null value leaves the previous name in place, and a value that fails conversion to String
     * is ignored.
     */
    private ValueEventListener userNameValListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            if(dataSnapshot.getValue()==null)
                return;
            try{
                userName = dataSnapshot.getValue(String.class);
                setUserName();
            }catch (Exception e){ }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) { }
    };

    private ValueEventListener userAvatarValListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            if(dataSnapshot.getValue()==null)
                return;
            try{
                userAvatar = dataSnapshot.getValue(Long.class);
                setUserAvatar();
            }catch (Exception e){
            }

        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
        }
    };

    /**
     * Every change updates period, but only the first non-null value attaches the predict query,
     * because connectPredictData returns early once connected is set.
     */
    private ValueEventListener periodValListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            try{
                if(dataSnapshot.getValue()!=null) {
                    period = dataSnapshot.getValue(Long.class);
                    connectPredictData();
                }
            }catch (Exception e){
            }

        }

        @Override
        public void onCancelled(DatabaseError databaseError) { }
    };

    /**
     * Any non-null value counts as drawn; the whole list is redrawn so each row can reflect the
     * new state.
     */
    private ValueEventListener drawStateValListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            draw = dataSnapshot.getValue() != null;
            if(oldPredictRvAdp !=null) {
                oldPredictRvAdp.setDraw(draw);
                oldPredictRvAdp.notifyDataSetChanged();
            }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    };

    /**
     * Serves two queries: the children of threeStarPool/oldPredict/uid and the entries of
     * threeStarPool/predict whose uid child equals this uid.
     */
    private ChildEventListener oldPredictValListener = new ChildEventListener() {
        @Override
        public void onChildAdded(DataSnapshot dataSnapshot, String s) {
            ThreeStarPoolOldPredictItem item = new ThreeStarPoolOldPredictItem(dataSnapshot);
            // Only entries without a period child are marked not done, and each of them takes the
            // current pool period.
            if(dataSnapshot.child("period").getValue()==null)
            {
                item.setDone(false);
                item.setPeriod(period);
            }
            // The list is re-sorted on every addition with newest period first; Collections.sort
            // is stable, so for equal periods the item just inserted at index 0 stays ahead.
            // Example: periods 12, 10 plus a new 11 become 12, 11, 10.
            oldPredictItems.add(0, item);
            Collections.sort(oldPredictItems, new Comparator<ThreeStarPoolOldPredictItem>() {
                @Override
                public int compare(ThreeStarPoolOldPredictItem t1, ThreeStarPoolOldPredictItem t2) {
                    Long p1 = t1.getPeriod();
                    Long p2 = t2.getPeriod();
                    return (p2.compareTo(p1));
                }
            });
            // classify runs after sorting so the adapter works from the final order, and the
            // scroll to 0 brings the newest period into view.
            oldPredictRvAdp.classify();
            oldPredictRvAdp.notifyDataSetChanged();
            if(oldPredictRv !=null)
                oldPredictRv.smoothScrollToPosition(0);

        }

        @Override
        public void onChildChanged(DataSnapshot dataSnapshot, String s) {
            // Searches by key from the end and updates the first match in place; the list is not
            // re-sorted, so a changed period keeps its old position.
            for(int i= oldPredictItems.size()-1 ; i>=0 ; i--)
            {
                if(oldPredictItems.get(i).getKey().equals(dataSnapshot.getKey()))
                {
                    oldPredictItems.get(i).resolveDataSnapshot(dataSnapshot);
                    oldPredictRvAdp.classify();
                    oldPredictRvAdp.notifyDataSetChanged();
                    break;
                }
            }
        }

        @Override
        public void onChildRemoved(DataSnapshot dataSnapshot) {
            // Only the first match by key is removed; when no key matches, the list and adapter
            // are left untouched.
            for(int i= oldPredictItems.size()-1 ; i>=0 ; i--)
            {
                if(oldPredictItems.get(i).getKey().equals(dataSnapshot.getKey()))
                {
                    oldPredictItems.remove(i);
                    oldPredictRvAdp.classify();
                    oldPredictRvAdp.notifyDataSetChanged();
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

    /**
     * Listeners are removed together with the view so none of them keeps writing into the list or
     * the old views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disconnect();
    }

    private void connectUserData()
    {
        // Name and avatar are read from separate paths, each with its own listener, so either can
        // arrive first.
        userNameRef = FirebaseDatabase.getInstance().getReference("userProfile/users/"+uid+"/userName");
        userAvatarRef = FirebaseDatabase.getInstance().getReference("userProfile/users/"+uid+"/userAvatar");
        userNameRef.addValueEventListener(userNameValListener);
        userAvatarRef.addValueEventListener(userAvatarValListener);

    }

    private void connectThreeStarPoolData()
    {
        periodRef = FirebaseDatabase.getInstance().getReference("threeStarPool/period/");
        periodRef.addValueEventListener(periodValListener);

        drawStateRef = FirebaseDatabase.getInstance().getReference("threeStarPool/draw/");
        drawStateRef.addValueEventListener(drawStateValListener);

    }

    private void connectOldPredictData()
    {
        // Scoped to this user's child, so onChildAdded receives only that user's past entries.
        oldPredictRef = FirebaseDatabase.getInstance().getReference("threeStarPool/oldPredict/").child(uid);
        oldPredictRef.addChildEventListener(oldPredictValListener);
    }

    /**
     * Needs uid to be set and is called only from the period listener, so current predictions join
     * the list only after a period is known.
     */
    private void connectPredictData()
    {
        if(connected)
            return;
        connected = true;
        predictRef = FirebaseDatabase.getInstance().getReference("threeStarPool/predict/");
        predictRef.orderByChild("uid").equalTo(uid).addChildEventListener(oldPredictValListener);
    }

    /**
     * Each removal is guarded because a reference stays null when its connect method never ran,
     * for example with an empty uid.
     */
    private void disconnect()
    {
        if (userNameRef != null && userNameValListener != null)
            userNameRef.removeEventListener(userNameValListener);

        if (userAvatarRef != null && userAvatarValListener != null)
            userAvatarRef.removeEventListener(userAvatarValListener);

        if (periodRef != null && periodValListener != null)
            periodRef.removeEventListener(periodValListener);

        if (drawStateRef != null && drawStateValListener != null)
            drawStateRef.removeEventListener(drawStateValListener);

        if (predictRef != null && oldPredictValListener != null)
            predictRef.removeEventListener(oldPredictValListener);

        if (oldPredictRef != null && oldPredictValListener != null)
            oldPredictRef.removeEventListener(oldPredictValListener);
        // Resetting connected lets the next view attach the predict query again; clearing the list
        // prevents duplicates when re-attached child listeners replay every existing child through
        // onChildAdded.
        connected = false;
        oldPredictItems.clear();

    }

    private void initTitleText()
    {
        // getActivity() is used both as the Builder's context and for the icon conversion of the
        // title.
        Context context = getActivity();

        View_Title headerView= new View_Title.Builder(context)
                .setText(IconUtils.transFormat(context, titleText))
                .setBackgroundColor(getResources().getColor(R.color.colorAzure))
                .setTextColor(getResources().getColor(R.color.colorDarkBlue))
                .build();

        layout.addView(headerView.itemView);
    }

    /**
     * Vertical block holding the avatar row and then the name, with padding on the sides and
     * bottom.
     */
    private void setUserLayout()
    {
        int sps = getResources().getDimensionPixelOffset(R.dimen.base);
        userLayout = new LinearLayout(getActivity());
        userLayout.setOrientation(LinearLayout.VERTICAL);
        userLayout.setPadding(sps,0,sps,sps);
        setUserAvatarImg();
        setUserNameText();
        layout.addView(userLayout);
    }

    private void setUserNameText()
    {
        userNameText=new TextViewAutoFit(getActivity());

        // setUserName is applied here too, so a name kept in the field from an earlier view shows
        // at once.
        LinearLayout.LayoutParams userNameP=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        userNameP.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        userNameText.setLayoutParams(userNameP);
        userNameText.setTextColor(Color.BLACK);
        userNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.base));
        userNameText.setTypeface(Typeface.DEFAULT_BOLD);
        userNameText.setShadowLayer(2,2,2, Color.GRAY);
        setUserName();
        userLayout.addView(userNameText);
    }

    /**
     * The avatar row uses weights of 1.8, 1 and 1.8, so with zero-width children the image takes
     * 1/4.6, about 22% of the row width, centred.
     */
    private void setUserAvatarImg()
    {
        LinearLayout avatarLayout = new LinearLayout(getActivity());
        avatarLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams avatarP=new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        userAvatarImg=new ImageViewAutoFit(getActivity());
        userAvatarImg.setLayoutParams(avatarP);
        userAvatarImg.setImageResource(R.drawable.ic_539_user);
        // Both spacers are added first, and the avatar is then inserted at index 1 between them.
        for(int i=0;i<2;i++)
        {
            Space s = new Space(getActivity());
            LinearLayout.LayoutParams spaceP=new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.8f);
            s.setLayoutParams(spaceP);
            avatarLayout.addView(s);
        }
        // avatar goes between the two spaces
        avatarLayout.addView(userAvatarImg,1);
        userLayout.addView(avatarLayout);

    }

    /**
     * Only the RecyclerView and its layout manager are new for each view; the field initialiser
     * has already created the adapter.
     */
    private void setOldPredictRv()
    {
        oldPredictRv = new RecyclerView(getActivity());
        oldPredictRv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        oldPredictRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        oldPredictRv.setVerticalFadingEdgeEnabled(true);
        // The adapter is kept across view recreation; the list it holds is refilled by the
        // reattached listeners.
        oldPredictRvAdp = oldPredictRvAdp == null? new ThreeStarPoolOldPredictRvAdp(oldPredictItems):oldPredictRvAdp;
        oldPredictRv.setAdapter(oldPredictRvAdp);
        layout.addView(oldPredictRv);
    }

    /**
     * Null check because the name listener may fire when no TextView has been built yet.
     */
    private void setUserName()
    {
        if(userNameText!=null)
            userNameText.setText(userName);
    }

    /**
     * Guarded like setUserName; the uid and avatar number are both handed to
     * AvatarUtil.setCircleAvatar.
     */
    private void setUserAvatar()
    {
        if(userAvatarImg!=null)
            AvatarUtil.setCircleAvatar(uid,userAvatar,userAvatarImg);
    }
}

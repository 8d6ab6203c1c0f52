/*
 * Builds a user's profile screen in code inside one inflated LinearLayout: a MessageSender text
 * view, a header with avatar, name and a status line, and a RecyclerView below. onCreate takes the
 * user id from the UID_TAG argument. onCreateView builds the views, then subscribes userCallback
 * to that user's profile node and purchaseCallback to purchase records whose uid matches.
 * onTearDown removes both subscriptions. updateCoinView rewrites the status line from the
 * coinCount, starred and startTime fields.
 */
package unnamed;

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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.fitClass.ImageViewAutoFit;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;

import java.util.ArrayList;
import java.util.Date;

public class ProfileFragment extends BaseFragment {
    public View view;
    public LinearLayout empty_linearlayout;
    public RecyclerView recyclerView;
    public MultiTypeAdapter adapter;
    public LinearLayout detailLayout;
    public ImageViewAutoFit imageView;
    public TextViewAutoFit textView;
    public TextViewAutoFit textView1;

    /**
     * Filled from the UID_TAG argument in onCreate, and used to select both the profile node and
     * the matching purchase records.
     */
    public String uid = "";
    public String name = "";
    public final String emptyText = "";
    public boolean starred = false;
    public long expiryTime = 0;
    /**
     * coinCount, starred and startTime are read only by updateCoinView, which must be called again
     * after they change.
     */
    public long coinCount = 0;
    public long startTime = 0;

    /**
     * This same list object is handed to the adapter, so entries added here are the entries the
     * adapter sees.
     */
    public final ArrayList items = new ArrayList();

    public DbReference userRef;
    public DbReference purchaseRef;

    /**
     * Each callback is created once per fragment, so onTearDown can remove exactly the instance
     * that was added.
     */
    public final ActionDispatcher2 purchaseCallback = new ActionDispatcher2(this, (byte) 18);

    public final CowItemObserver userCallback = new CowItemObserver(this, (byte) 22);

    // =========================================================================================================

    // --------------------------------------------
    public ProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // arguments can be null when the fragment was created without a bundle, and uid then keeps
        // its default.
        if (arguments != null) {
            if (arguments.getString("UID_TAG") != null) {
                this.uid = arguments.getString("UID_TAG");
            }
        }
    }

    // =========================================================================================================
    //rootview로 설정.
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.empty_linearlayout, container, false);

        // empty linearlayout.
        empty_linearlayout = view.findViewById(R.id.empty_linearLayout);
        // -1 is MATCH_PARENT for both width and height.
        LinearLayout.LayoutParams emptyParam = new LinearLayout.LayoutParams(-1, -1);
        empty_linearlayout.setLayoutParams(emptyParam);

        MessageSender messageSender = new MessageSender(requireContext());

        messageSender.text = IconUtils.transFormat(requireContext(), this.emptyText);
        messageSender.textColor = this.requireResources().getColor(R.color.colorHoneydew);
        messageSender.backgroundColor = this.requireResources().getColor(R.color.colorDarkGray);
        OverlayInfo overlayInfo = messageSender.build();
        // The cast expects MessageSender to build a TextViewAutoFit; any other view type throws
        // ClassCastException.
        empty_linearlayout.addView((TextViewAutoFit) overlayInfo.view);

        /////////////////////////////////////////////////////////////////////////////////////
        // detail linearlayout.
        int contentPadding = this.requireResources().getDimensionPixelOffset(R.dimen.base);

        detailLayout = new LinearLayout(requireContext());
        detailLayout.setOrientation(LinearLayout.VERTICAL);
        detailLayout.setPadding(contentPadding, 0, contentPadding, contentPadding);

        LinearLayout linearLayout1 = new LinearLayout(this.requireContext());
        linearLayout1.setOrientation(LinearLayout.HORIZONTAL);

        // Width 0 with weight 1 makes the image take a share of the row's width, and -2 is
        // WRAP_CONTENT for the height.
        LinearLayout.LayoutParams detailLayout1Params = new LinearLayout.LayoutParams(0, -2, 1.0f);

        imageView = new ImageViewAutoFit(this.requireContext());
        imageView.setLayoutParams(detailLayout1Params);
        imageView.setImageResource(BallDrawables.ic_539_user);

        // Two spacers with weight 1.8 each are added, and the image is inserted at index 1,
        // between them; with weights 1.8, 1 and 1.8 the image gets 1/4.6 of the width, about 22%,
        // centered.
        for (int i = 0; i < 2; i++) {
            Space space = new Space(requireContext());
            space.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.8f));
            linearLayout1.addView(space);
        }

        linearLayout1.addView(imageView, 1);

        detailLayout.addView(linearLayout1);

        textView = new TextViewAutoFit(this.requireContext());
        LinearLayout.LayoutParams detailLayout2Params = new LinearLayout.LayoutParams(-2, -2);
        detailLayout2Params.gravity = Gravity.CENTER;
        textView.setLayoutParams(detailLayout2Params);
        textView.setTextColor(Color.BLACK);
        // The size is given in pixels, taken from the base dimension, so it is not scaled a second
        // time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.requireResources().getDimension(R.dimen.base));
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setShadowLayer(2, 2, 2, Color.GRAY);
        if (textView != null) {
            textView.setText(this.name);
        }

        detailLayout.addView(textView);

        // textView1 is a field that outlives the view, so it is built only on the first
        // onCreateView and reused afterwards.
        if (textView1 == null) {
            int dailyPadding = this.requireResources().getDimensionPixelOffset(R.dimen.base);
            int weeklyPadding = this.requireResources().getDimensionPixelOffset(R.dimen.little);

            textView1 = new TextViewAutoFit(this.requireContext());
            textView1.setGravity(Gravity.CENTER);
            textView1.setTextColor(Color.BLACK);
            textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.requireResources().getDimension(R.dimen.base));
            textView1.setTypeface(FontCache.get(this.requireContext(), "consolas.ttf"));
            textView1.setShadowLayer(2, 2, 2, Color.GRAY);
            textView1.setPadding(dailyPadding, weeklyPadding, dailyPadding, weeklyPadding);
            LinearLayout.LayoutParams textView1Params = new LinearLayout.LayoutParams(-1, -2);
            textView1.setLayoutParams(textView1Params);
            // Called only here, after creation, because updateCoinView returns early while
            // textView1 is null.
            updateCoinView();
        }
        // A reused textView1 may still sit in the previous detailLayout, and addView throws
        // IllegalStateException for a view that already has a parent.
        if (textView1.getParent() != null) ((ViewGroup) textView1.getParent()).removeView(textView1);
        detailLayout.addView(textView1);

        empty_linearlayout.addView(detailLayout);

        /////////////////////////////////////////////////////////////////////////////////////

        // recycler view 생성
        this.recyclerView = new RecyclerView(this.requireContext());

        // LinearLayoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.requireContext(), 1, false);
        layoutManager.c1(true);
        layoutManager.d1(true);
        // The manager's orientation argument 1 is VERTICAL, with no reversed layout.
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.addItemDecoration(new RecyclerDecoration(this.requireContext()));

        // recycler view setting
        this.recyclerView.setOverScrollMode(2);
        // Together with over-scroll mode 2 (OVER_SCROLL_NEVER) above, the list shows fading edges
        // instead of an over-scroll effect.
        this.recyclerView.setVerticalFadingEdgeEnabled(true);

        // adapter
        if (this.adapter == null) {
            // Like textView1, the adapter is created once and kept, so later views reattach the
            // same adapter and the same items list.
            this.adapter = new MultiTypeAdapter((byte) 10);
            this.adapter.items = this.items;
        }
        this.recyclerView.setAdapter(this.adapter);

        empty_linearlayout.addView(this.recyclerView);

        ApiClient2 userDb = ApiClient2.getInstance();
        userRef = DatabaseUtils.userReference(new StringBuilder("userProfile/users/"), this.uid, userDb);
        userRef.addListener(this.userCallback);
        purchaseRef = ApiClient2.getInstance().getReference("purchase/purchaseFinishList");
        // Only purchase records whose uid child equals this user's id reach purchaseCallback.
        purchaseRef.orderBy("uid").equalTo(this.uid).addListener(this.purchaseCallback);

        return view;
    }

    // =========================================================================================================
    @Override
    public final void onTearDown() {
        called = true;

        // The null checks cover a teardown before onCreateView has run, when no references exist
        // yet.
        if (userRef != null && userCallback != null) {
            userRef.removeListener(this.userCallback);
        }

        if (purchaseRef != null && purchaseCallback != null) {
            purchaseRef.removeListener(this.purchaseCallback);
        }
    }

    // =========================================================================================================
    public final void updateCoinView() {
        // Calls made before textView1 exists, such as before the first onCreateView, have no
        // effect.
        if (textView1 == null) { return; }
        
        // A startTime of 0 or less gives no date; a positive value is formatted by DateUtils.
        String startTimeStr = startTime > 0 ? DateUtils.format(new Date(startTime)).concat("") : "";
        
        String text = String.format(
                        "",
                        "[coin]",
                        coinCount,
                        "[phone]",
                        starred ? "" : "",
                        "[star]", startTimeStr);
        
        textView1.setText(IconUtils.transFormat(this.requireContext(), text));
    }



}

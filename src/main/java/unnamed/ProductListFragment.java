/*
 * Shows products in a vertical RecyclerView, placed after an auto-fit message text inside a
 * full-size linear layout. onCreateView builds the views and wires a MultiTypeAdapter to the
 * shared items list. It then hands listObserver to the reference that ApiClient2 returns for
 * purchase/productList, and keeps that reference in listSubscription. onDestroyView removes the
 * observers and calls unsubscribe on every PurchaseInfo in items. onDataChanged looks up a changed
 * PurchaseInfo in items and passes its position to the adapter's d method.
 */
package unnamed;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductListFragment extends BaseFragment implements EventListener {

    /**
     * The adapter is given this same list object, so whatever items holds is what the recycler
     * shows; onDestroyView also walks it to unsubscribe each entry.
     */
    public final ArrayList items = new ArrayList<>();
    public final HashMap itemMap = new HashMap<>();
    public LinearLayout emptyLayout;
    public TextViewAutoFit emptyTextView;
    public long timestamp;

    public RecyclerView recyclerView;
    public MultiTypeAdapter adapter;
    public v00 listSubscription, updateSubscription;

    public View rootView;
    /**
     * Both observers are built with this fragment and tag byte 23, and are kept in fields so
     * onDestroyView can remove the same instances it registered.
     */
    public final TaggedDispatcher listObserver = new TaggedDispatcher( this, (byte) 23);
    public final RaiseDataListener updateObserver = new RaiseDataListener( this, (byte) 23);

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.empty_linearlayout, container, false);
        emptyLayout = rootView.findViewById(R.id.empty_linearLayout);
        // -1 equals ViewGroup.LayoutParams.MATCH_PARENT, so the layout fills its parent in both
        // directions.
        ProtoFieldKind.setLayoutSize(-1, -1, emptyLayout);
        LinearLayoutManager layoutManager;

        // The text view lives in a field, so it is built only on the first onCreateView and reused
        // when the view is recreated.
        if (this.emptyTextView == null) {
            int padding = getResources().getDimensionPixelOffset(R.dimen.base);

            emptyTextView = new TextViewAutoFit(getContext());
            emptyTextView.setGravity(Gravity.CENTER);
            emptyTextView.setTextColor(getResources().getColor(R.color.colorDarkGray));
            emptyTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.base));
            emptyTextView.setShadowLayer(2.0f, 2.0f, 2.0f, Color.GRAY);
            emptyTextView.setPadding(padding, padding, padding, padding);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            emptyTextView.setLayoutParams(params);
        }

        // A new RecyclerView is made on every call; its weight of 1 lets it take the space the
        // text view leaves.
        this.recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                1.0f));
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.addItemDecoration(new DividerDecoration(getContext()));
        this.recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        this.recyclerView.setVerticalFadingEdgeEnabled(true);
        ((CustomItemAnimator) this.recyclerView.getItemAnimator()).changeAnimationsEnabled = false;
        // Like the text view, the adapter is created only once and keeps pointing at items across
        // view recreations.
        if (this.adapter == null) {
            this.adapter = new MultiTypeAdapter((byte) 9);
            this.adapter.items = this.items;
        }
        this.recyclerView.setAdapter(this.adapter);
        // A reused text view may still sit in the previous layout, and addView throws for a child
        // that already has a parent; index 0 puts the text before the list.
        if (emptyTextView.getParent() != null) ((ViewGroup) emptyTextView.getParent()).removeView(emptyTextView);
        emptyLayout.addView(emptyTextView, 0);
        emptyLayout.addView(recyclerView);

        (this.listSubscription = ApiClient2.getInstance().getReference("purchase/productList")).f(listObserver);
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        this.called = true;
        DataQuery databaseReference = this.listSubscription;
        // The null checks skip removal when onCreateView never ran or no update subscription was
        // set.
        if (databaseReference != null && this.listObserver != null) {
            databaseReference.removeObserver(this.listObserver);
        }
        if ((databaseReference = this.updateSubscription) != null && this.updateObserver != null)
            databaseReference.removeUpdateObserver(this.updateObserver);

        // Each element is cast to PurchaseInfo, so a different type in items throws
        // ClassCastException and stops the loop.
        for (int i = 0; this.items != null && i < this.items.size(); i++) {
            ((PurchaseInfo) this.items.get(i)).unsubscribe();
        }
    }

    @Override
    public final void onDataChanged(Object dataSnapshot) {
        // An exact class match ignores subclasses; indexOf uses equals, and a snapshot not found
        // gives -1, which changes nothing.
        if (dataSnapshot.getClass().equals(PurchaseInfo.class)) {
            int index = this.items.indexOf(dataSnapshot);
            if (index > -1) {
                adapter.d(index);
            }
        }
    }
}

/*
 * Collects list settings, and build() copies them into a new PresenterPair, creates a RecyclerView
 * from the context, styles it and attaches an adapter over the data source. Each build() call
 * makes a fresh view and adapter, and changes made to the builder afterwards do not reach pairs
 * that were already built.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerViewBuilder {
	public final DataSource dataSource;
	public final Context context;
	/**
	 * The defaults are a light blue background, layout kind 6 and spacing 6.
	 */
	public int backgroundColor = Color.rgb(224, 240, 255);
	public byte layoutKind = 6;
	public int spacing = 6;
	
	public RecyclerViewBuilder(Context context, DataSource dataSource) {
		this.context = context;
		this.dataSource = dataSource;
	}
	
	public final PresenterPair build() {
		PresenterPair pair = new PresenterPair();
		pair.context = context;
		pair.layoutKind = layoutKind;
		pair.spacing = spacing;
		pair.dataSource = dataSource;
		pair.backgroundColor = backgroundColor;
		pair.recyclerView = new RecyclerView((Context) pair.context);
		// Fills the parent's width and takes only the height its content needs, as a child of a
		// LinearLayout.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		((RecyclerView) pair.recyclerView).setLayoutParams(layoutParams);
		((RecyclerView) pair.recyclerView).setOverScrollMode(View.OVER_SCROLL_NEVER);
		((RecyclerView) pair.recyclerView).setBackgroundColor(pair.backgroundColor);
		((RecyclerView) pair.recyclerView).setLayoutManager(new ListLayoutManager(pair.layoutKind));
		((CustomItemAnimator) ((RecyclerView) pair.recyclerView).getItemAnimator()).supportsChangeAnimations = false;

		// The spacing value is stored in the adapter's categoryIndex, and the adapter reads its
		// items from the data source.
		RecordAdapter adapter = new RecordAdapter((byte) 0);
		adapter.categoryIndex = pair.spacing;
		adapter.data = (DataSource) pair.dataSource;
		pair.adapter = adapter;

		((RecyclerView) pair.recyclerView).setAdapter(adapter);

		return pair;
	}
}

/*
 * Builds a pool screen in code: a frame with two vertical slogans around a pool image and an
 * overlaid coin total, a hint above a three-cell ball row, an item list, and a menu list. C
 * creates or reuses the cached views, fills them through refreshBalls and refreshPoolTotal, and
 * only then hands listener objects to four v00 references and to UserProfile.instance. E passes
 * those same objects back, so it needs C to have run on the same instance. Callbacks then update
 * shared state: onEvent redraws the balls or one list row, while onItemAdded and onItemRemoved
 * keep items and the adapter's notifications in step.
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
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.fitClass.ImageViewAutoFit;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;

import java.util.ArrayList;

/**
 * The fragment is its own data source, event listener and item-action listener, so callbacks from
 * the profile, the references and the menu builder all reach this one instance.
 */
public class PoolFragment extends dk0
        implements DataSource, EventListener, ItemActionListener {

    public View rootView;
    public LinearLayout contentLayout;
    public FrameLayout poolFrame;
    public LinearLayout ballContainer;
    /**
     * Views on this line and the next two survive view recreation: C builds each only when it is
     * null and detaches it from any earlier parent before adding it again.
     */
    public TextViewAutoFit nextHintView;
    public TextViewAutoFit poolTotalView;
    public BallRow ballRow;
    public RecyclerView recyclerView;
    public RecordAdapter presenter;

    /**
     * The constructor creates this over items, and C reuses it when it is still set, so rows added
     * before the view exists are kept.
     */
    public ItemAdapter adapter;
    /**
     * Shared backing list: new rows go in at index 0, and each row records this fragment in its
     * owners list.
     */
    public final ArrayList<ListItem> items = new ArrayList<>();
    /**
     * Each slogan puts a newline between characters so the narrow side columns read vertically; C
     * reads only indexes 0 and 1, which matches its loop of two.
     */
    public final String[] slogans = {"天\n下\n我\n有", "三\n星\n在\n手"};
    /**
     * Formatted with %d by refreshPoolTotal, so 3000 appears as the digits 3000 between two coin
     * tokens.
     */
    public long coinAmount = 3000;
    /**
     * bindItem starts the scale animation on the view-type 5 cell only while this is false; with
     * the initial true, the icon is cleared and predictClick is used.
     */
    public boolean animateFlag = true;
    /**
     * The byte tag selects the action ClickAction2 runs: tags 0 and 1 serve the view-type 5 menu
     * cell, and tag 2 serves the ball row.
     */
    public final ClickAction2 predictClick = new ClickAction2(this, (byte) 0);
    public final ClickAction2 predictAnimClick = new ClickAction2(this, (byte) 1);
    /**
     * refreshBalls shows these only when exactly three are present, each zero-padded to two
     * digits.
     */
    public final ArrayList<Integer> drawnNumbers = new ArrayList<>();
    public final ClickAction2 drawClick = new ClickAction2(this, (byte) 2);
    // event listeners
    public final v00 drawRef = yf0.b().d("threeStarPool/draw/");
    /**
     * Listeners live in fields so E can hand each reference the very same object C gave it.
     */
    public final TaskDispatcher drawListener = new TaskDispatcher(this, (byte) 24);
    public final v00 coinRef = yf0.b().d("threeStarPool/poolCoin/");
    public final TypedCallbackHandler coinListener = new TypedCallbackHandler(this, (byte) 22);
    public final v00 hotNumberRef = yf0.b().d("threeStarPool/hotNumber/numbers");
    public final HotNumberListener hotNumberListener = new HotNumberListener(this, (byte) 26);
    /**
     * C and E each pass the fragment itself to this reference, not a separate listener object.
     */
    public final v00 predictRef = yf0.b().d("threeStarPool/predictList");

    public PoolFragment() {
        adapter = new ItemAdapter(items);
    }

    /**
     * Adds sections to contentLayout in a fixed order: pool frame, ball container, item list, then
     * menu list. The references get their listeners only after every view they may touch exists.
     */
    @Nullable
    @Override
    public final View C(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.empty_linearlayout, container, false);
        contentLayout = rootView.findViewById(R.id.empty_linearLayout);
        ProtoFieldKind.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, contentLayout);

        if (poolTotalView == null) {
            // The top margin is 90% of the medium dimension, so 20 px gives 18 px, which sets the
            // total below the frame's top edge.
            int pTop = (int) (q().getDimensionPixelOffset(R.dimen.medium) * 0.9f);
            poolTotalView = new TextViewAutoFit(l());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            params.setMargins(0, pTop, 0, 0);
            poolTotalView.setLayoutParams(params);
            poolTotalView.setGravity(Gravity.CENTER);
            poolTotalView.setTextSize(TypedValue.COMPLEX_UNIT_PX, q().getDimension(R.dimen.medium));
            poolTotalView.setTextColor(Color.BLUE);
            poolTotalView.setAlpha(0.8f);
            poolTotalView.outlineEnabled = true;
            poolTotalView.setShadowLayer(10, 0, 0, Color.YELLOW);
            poolTotalView.setTypeface(FontCache.getTypeface(l(), "consolas.ttf"), Typeface.BOLD);
        }

        if (nextHintView == null) {
            nextHintView = new TextViewAutoFit(l());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            nextHintView.setLayoutParams(params);
            nextHintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, q().getDimension(R.dimen.medium));
            nextHintView.setGravity(Gravity.CENTER);
            nextHintView.setTextColor(q().getColor(R.color.colorMaroon));
            nextHintView.setText("下期熱選三星號碼");
        }

        if (ballRow == null) {
            // Side padding is 3.6 times veryLarge, so 30 px gives 108 px on each side and pushes
            // the three cells toward the center.
            int hPadding = (int) (q().getDimensionPixelOffset(R.dimen.veryLarge) * 3.6f);
            int cellPad = (int) q().getDimensionPixelOffset(R.dimen.verySmall);
            LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            contentParams.gravity = Gravity.CENTER;
            CellLayoutBuilder builder = new CellLayoutBuilder(l());
            // This must stay 3, because refreshBalls indexes labels and balls 0 to 2.
            builder.cellCount = 3;
            builder.setContainerPadding(hPadding, 0, hPadding, 0);
            builder.layoutParams = contentParams;
            builder.cellMargin = q().getDimensionPixelOffset(R.dimen.mini);
            builder.applyShadowDefaults();
            builder.setCellPadding(cellPad, 0, cellPad, 0);
            ballRow = builder.build();
            ViewUtils.setupLayout(ballRow.container);
            // Tapping anywhere on the row runs drawClick.
            ballRow.container.setOnClickListener(drawClick);
        }

        TextViewAutoFit tv;
        int bMargin = (int) q().getDimensionPixelOffset(R.dimen.veryLittle);
        ballContainer = new LinearLayout(l());
        ballContainer.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params2.setMargins(0, 0, 0, bMargin);
        ballContainer.setLayoutParams(params2);
        // A view can have only one parent, and addView throws if the view is still attached
        // elsewhere, so each reused view is first removed from its earlier container.
        if (nextHintView.getParent() != null) ((ViewGroup) nextHintView.getParent()).removeView(nextHintView);
        ballContainer.addView(nextHintView);
        if (ballRow.container.getParent() != null) ((ViewGroup) ballRow.container.getParent()).removeView(ballRow.container);
        ballContainer.addView(ballRow.container);

        poolFrame = new FrameLayout(l());
        LinearLayout.LayoutParams poolParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        poolFrame.setLayoutParams(poolParams);
        // pool image between the two slogans
        LinearLayout linearLayout;
        ImageViewAutoFit mImage = new ImageViewAutoFit(l());
        mImage.setImageResource(BallDrawables.pool);
        // A weight of 2.5 against 1 for each slogan gives the image 2.5 of 4.5 parts of the row
        // width, about 56%.
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2.5f);
        mImage.setLayoutParams(mParams);
        // row holding the slogans and the pool image
        linearLayout = new LinearLayout(l());
        FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(params3);
        for (int i = 0; i < 2; i++) {
            int margin = q().getDimensionPixelOffset(R.dimen.verySmall);
            int pad2 = q().getDimensionPixelOffset(R.dimen.little);
            tv = new TextViewAutoFit(l());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
            params.setMargins(margin, margin, margin, 0);
            tv.setLayoutParams(params);
            tv.setPadding(0, pad2, 0, pad2);
            tv.setGravity(Gravity.CENTER);
            tv.setBackgroundColor(q().getColor(R.color.colorDarkRed));
            tv.setTypeface(FontCache.getTypeface(l(), "mao.ttf"));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, q().getDimension(R.dimen.veryLarge) * 1.5f);
            tv.setTextColor(Color.BLACK);
            tv.setShadowLayer(1, 1, 1, Color.YELLOW);
            tv.setText(slogans[i]);
            linearLayout.addView(tv);
        }
        // Inserting at index 1 places the image between the two slogans the loop added.
        linearLayout.addView(mImage, 1);
        poolFrame.addView(linearLayout);
        if (poolTotalView.getParent() != null) ((ViewGroup) poolTotalView.getParent()).removeView(poolTotalView);
        poolFrame.addView(poolTotalView);
        // Added last, this caption draws over the slogan row and is anchored to the frame's
        // bottom.
        tv = new TextViewAutoFit(l());
        FrameLayout.LayoutParams tParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        tParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        tv.setLayoutParams(tParams);
        tv.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, q().getDimension(R.dimen.mini));
        tv.setTextColor(Color.BLUE);
        tv.setTypeface(FontCache.getTypeface(l(), "consolas.ttf"));
        tv.setText("中獎者可獲得藍鑽池累積的藍鑽");
        poolFrame.addView(tv);
        contentLayout.addView(poolFrame);
        contentLayout.addView(ballContainer);
        // Fill the views from the current field values before any listener can fire.
        refreshBalls();
        refreshPoolTotal();

        int lMargin = (int) q().getDimensionPixelOffset(R.dimen.mini);
        recyclerView = new RecyclerView(l());
        // Weight 1 lets the list absorb the space the fixed sections leave in contentLayout.
        LinearLayout.LayoutParams recyclerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        recyclerView.setLayoutParams(recyclerParams);

        LinearLayoutManager llm = new LinearLayoutManager(l(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        recyclerView.setPadding(lMargin, 0, lMargin, 0);
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        recyclerView.setVerticalFadingEdgeEnabled(true);

        // The item animator may be null, so its two fields are set to 400 only when it exists.
        if (recyclerView.getItemAnimator() != null) {
            recyclerView.getItemAnimator().f = 400;
            recyclerView.getItemAnimator().e = 400;
        }
        // Keeping the constructor's adapter preserves rows already in items across a view rebuild.
        adapter = (adapter != null) ? adapter : new ItemAdapter(items);
        recyclerView.setAdapter(adapter);

        contentLayout.addView(recyclerView);

        // The builder returns a pair: the first element is added as the menu list view, and the
        // second is kept as presenter.
        PresenterPair result4 = new RecyclerViewBuilder(l(), this).build();
        RecyclerView menuView = (RecyclerView) result4.first;
        presenter = (RecordAdapter) result4.second;
        contentLayout.addView(menuView);

        // listen for user profile changes
        UserProfile.instance.addListener(this);
        // load data for drawn numbers
        drawRef.g(drawListener);
        // load data for pool coin amount
        coinRef.g(coinListener);
        // hot 3 numbers
        hotNumberRef.q("count").p(3).g(hotNumberListener);
        // load predict records
        predictRef.d(this);
        return rootView;
    }

    /**
     * Undoes C's setup: it sets V, removes the profile listener, hands each reference its original
     * listener object, and drops this fragment from every row's owners.
     */
    @Override
    public final void E() {
        // lifecycle flag set by the base class call
        V = true;
        // remove listeners to fragment field
        UserProfile.instance.removeListener(this);
        // listener created in this fragment
        if (drawRef != null && drawListener != null) {
            drawRef.t(drawListener);
        }
        if (coinRef != null && coinListener != null) {
            coinRef.t(coinListener);
        }
        if (hotNumberRef != null && hotNumberListener != null) {
            hotNumberRef.t(hotNumberListener);
        }
        if (predictRef != null) {
            predictRef.s(this);
        }
        // items listener
        ArrayList<ListItem> mItems = items;
        if (mItems != null) {
            int size = mItems.size();
            for (int index = 0; index < size; index++) {
                items.get(index).release();
                ListItem item = items.get(index);
                // Rows with no owners list get only the first release; otherwise this fragment is
                // removed, and the row is released once no owner is left.
                if (item.owners != null) {
                    item.owners.remove(this);
                    if (item.owners.size() <= 0) {
                        item.release();
                    }
                }
            }
        }
    }

    /**
     * Non-VIP users see three gray star tokens. VIP users see three pink balls that show
     * drawnNumbers when exactly three are set, and a question-mark token otherwise. The method
     * returns early before C builds ballRow or while l() returns null.
     */
    public final void refreshBalls() {
        if (ballRow == null || l() == null)
            return;
        try {
            CharSequence text;
            boolean enabled = UserProfile.instance.isVip();
            if (enabled == false) {
                nextHintView.setText("下期熱選三星號碼");
                for (int i = 0; i < 3; i++) {
                    ballRow.labels[i].setText(
                            IconUtils.transFormat(l(), "[star]"));
                    ballRow.balls[i].setImageResource(BallDrawables.ball_gray);
                }
            } else {
                // For example, [3, 12, 27] renders 03, 12 and 27, while a list of two falls back
                // to question marks in all three cells.
                ArrayList<Integer> eventTrial = (drawnNumbers != null && drawnNumbers.size() == 3) ? drawnNumbers : null;
                boolean displayTrial = (eventTrial != null && eventTrial.size() == 3);
                for (int i = 0; i < 3; i++) {
                    text = (displayTrial)
                            ? String.format("%02d", drawnNumbers.get(i))
                            : IconUtils.transFormat(l(), "[question_mark]");
                    // set text
                    ballRow.labels[i].setText(text);
                    ballRow.balls[i].setImageResource(BallDrawables.ball_pink);
                }
            }
        } catch (Exception ex) {
        }

    }

    public final void refreshPoolTotal() {
        if (poolTotalView == null || l() == null)
            return;
        try {
            String sFormat = "累積藍鑽\n%s %d %s";
            // With coinAmount 3000, the raw text is the caption line, a newline, then "[coin] 3000
            // [coin]", which IconUtils.transFormat converts before display.
            String string = String.format(sFormat, "[coin]", coinAmount, "[coin]");
            CharSequence caption = IconUtils.transFormat(l(), string);
            poolTotalView.setText(caption);
        } catch (Exception ex) {
        }
    }

    /**
     * Dispatch compares the exact runtime class, so subclasses of UserProfile or ListItem are
     * ignored. A ListItem event redraws only the row found by indexOf and does nothing when that
     * row is gone.
     */
    @Override
    public final void onEvent(Object obj) {
        if (obj.getClass().equals(UserProfile.class)) {
            refreshBalls();
        }
        if (obj.getClass().equals(ListItem.class)) {
            int index = items.indexOf(obj);
            if (index > -1) {
                adapter.notifyItemChanged(index);
            }
        }
    }

    /**
     * Fills a menu cell by view type. Types 0, 1 and 2 get a fixed icon, a label and a
     * BackClickListener tagged 18, 20 or 19. Type 5 is the prediction entry. Any other type is
     * cleared, so a recycled cell keeps no stale icon, text or click handler.
     */
    @Override
    public final void bindItem(ItemHolder holder) {
        int pos = holder.getViewType();
        View rootView = holder.itemView;
        switch (pos) {
            case 1:
                holder.icon.setImageResource(BallDrawables.ic_539_book);
                holder.label.setText("中獎歷史");
                rootView.setOnClickListener(new BackClickListener(holder, (byte) 19));
                break;
            case 2:
                ((AppCompatImageView) holder.icon).setImageResource(BallDrawables.ic_539_pool);
                holder.label.setText("我的記錄");
                rootView.setOnClickListener(new BackClickListener(holder, (byte) 20));
                break;
            case 0:
                ((AppCompatImageView) holder.icon).setImageResource(BallDrawables.ic_539_rule);
                holder.label.setText("說明");
                rootView.setOnClickListener(new BackClickListener(holder, (byte) 18));
                break;
            case 5:
                ((AppCompatImageView) holder.icon).setImageResource(BallDrawables.ic_539_fishing_pole);
                holder.label.setText("預測三星");
                // The else branch also clears any animation left on a recycled icon.
                if (!animateFlag) {
                    holder.icon.startAnimation(AnimationUtils.loadAnimation(l(), R.anim.scale));
                    rootView.setOnClickListener(predictAnimClick);
                } else {
                    holder.icon.clearAnimation();
                    rootView.setOnClickListener(predictClick);
                }
                break;
            default:
                ((AppCompatImageView) holder.icon).setImageDrawable(null);
                holder.label.setText(null);
                rootView.setOnClickListener(null);
                break;
        }
    }


    /**
     * Finds the first row whose key equals the key taken from payload.c. It drops this fragment
     * from the row's owners, releases the row, removes it and notifies the adapter at that index.
     * The break matters because size was read before the removal.
     */
    @Override
    public final void onItemRemoved(ay5 payload) {
        int size = items.size();
        for (int index = 0; index < size; index++) {
            if (items.get(index).key.equals(((v00) payload.c).B())) {
                ListItem item = items.get(index);
                if (item.owners != null) {
                    item.owners.remove(this);
                    if (item.owners.size() <= 0) {
                        item.release();
                    }
                }
                items.get(index).release();
                items.remove(index);
                adapter.notifyItemRemoved(index);
                break;
            }
        }
    }

    @Override
    public final void onItemChanged(ay5 payload) {
    }

    /**
     * Creates a blank row keyed by the payload and puts it at the head, so the newest entry shows
     * first. The row's owners list gains this fragment, which E and onItemRemoved later take out.
     */
    @Override
    public final void onItemAdded(ay5 payload) {
        ListItem item = new ListItem();
        item.selected = false;
        item.expanded = false;
        item.enabled = false;
        item.title = "";
        item.subtitle = "";
        item.timestamp = 0l;
        item.key = ((v00) payload.c).B();

        items.add(0, item);
        ArrayList<DataSource> owners = item.owners;
        if (owners == null) {
            owners = new ArrayList<DataSource>();
            item.owners = owners;
        }
        owners.add(this);
        // The row was just inserted at position 0, so this notification targets the top of the
        // list.
        adapter.notifyItemInserted(items.indexOf(item));
    }

}

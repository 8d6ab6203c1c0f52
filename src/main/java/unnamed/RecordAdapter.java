/*
 * Builds and fills list rows in one of three layouts chosen by viewType. Value 1 shows paper
 * records from a List<PaperItem>, 0 hands binding to an ItemBinder, and any other value shows
 * settings rows labelled from a String[]. The data field holds whichever object the mode needs,
 * and categoryIndex acts as a category filter in mode 1 and as the row count in the others. h
 * creates each layout in code, g binds a position, a reports the count, and j cancels a pending
 * cover load for paper rows.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.fitClass.ImageViewAutoFit;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class RecordAdapter extends fr1 {
    /**
     * Fixed at construction. It selects the layout in h, the binding in g and the count rule in a,
     * with 1, 0 and any other value as the three cases.
     */
    public final byte viewType;
    /**
     * Cast per mode: List<PaperItem> for 1, ItemBinder for 0 and String[] otherwise. An object of
     * the wrong type fails with ClassCastException in g.
     */
    public Object data;
    /**
     * In mode 1 this is an index into HorsePaperListFragment.CATEGORY_TYPES, where 0 means no
     * filter. In mode 0 it is the row count itself, and otherwise it is the base settings row
     * count.
     */
    public int categoryIndex;

    /**
     * Leaves data null, so a caller must assign data before any bind. For viewType 1, a still
     * returns 0 while data is null.
     */
    public RecordAdapter(byte viewType) {
        this.viewType = viewType;
    }

    public RecordAdapter(ArrayList<PaperItem> itemSources) {
        viewType = 1;
        this.data = itemSources;
    }

    @Override
    public ds1 h(ViewGroup viewGroup, int i) {
        switch (viewType){
            case 1:{
                // Each case inflates the same empty_linearlayout and builds the remaining views in
                // code inside its empty_linearLayout container.
                View v = View.inflate(viewGroup.getContext(), R.layout.empty_linearlayout, null);
                PaperRowHolder holder = new PaperRowHolder(v);
                // Kept in the holder so g can reapply the same bottom margin on every bind.
                holder.margin = v.getResources().getDimensionPixelOffset(R.dimen.little);
                Context c = v.getContext();
                holder.context = c;
                v.setOnTouchListener(new TouchListener((byte) 0));
                holder.layout = (LinearLayout) v.findViewById(R.id.empty_linearLayout);
                // The row is MATCH_PARENT wide and WRAP_CONTENT high. The params object is stored
                // because g edits its margins each time it hides or shows the row.
                holder.layoutParams = new LinearLayout.LayoutParams(-1, -2);
                holder.layout.setLayoutParams(holder.layoutParams);
                holder.layout.setOrientation(LinearLayout.VERTICAL);
                holder.layout.setPadding(0, 0, 0, holder.margin);
                // The frame overlays its children in add order: the cover at the bottom, then the
                // mistake marker, then the paper image on top, anchored to the bottom edge.
                holder.frame = new FrameLayout(c);
                holder.frame.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
                holder.illegalMark = new ImageViewAutoFit(c);
                holder.illegalMark.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                int padding1 = v.getResources().getDimensionPixelOffset(R.dimen.veryLittle);
                holder.illegalMark.setPadding(padding1, padding1, padding1, padding1);
                holder.illegalMark.setImageResource(BallDrawables.ic_539_illegal);
                // Stays hidden until g finds an item marked as a mistake.
                holder.illegalMark.setVisibility(View.INVISIBLE);

                holder.coverImage = new ImageCell(c, (byte) 2);
                holder.coverImage.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                int padding = v.getResources().getDimensionPixelOffset(R.dimen.veryLittle);
                holder.coverImage.setPadding(padding, padding, padding, padding);
                holder.coverImage.setImageDrawable(new ColorDrawable(1));

                holder.paperImage = new ImageCell(c, (byte) 3);
                FrameLayout.LayoutParams paperParams = new FrameLayout.LayoutParams(-1, -2);
                paperParams.gravity = Gravity.BOTTOM;
                holder.paperImage.setLayoutParams(paperParams);
                ViewUtils.decorate(holder.paperImage);

                // The date and remark lines share size, font, centering and shadow, and differ
                // only in color: black for the date and red for the remark.
                holder.dateText = new TextViewAutoFit(v.getContext());
                LinearLayout.LayoutParams dateParams = new LinearLayout.LayoutParams(-1, -2);
                dateParams.gravity = Gravity.CENTER;
                holder.dateText.setLayoutParams(dateParams);
                holder.dateText.setGravity(Gravity.CENTER);
                holder.dateText.setTextColor(0xFF000000);
                StringFormat.setTextSize(v, R.dimen.small, holder.dateText, 0);
                holder.dateText.setTypeface(FontCache.get(v.getContext(), "consolas.ttf"));
                holder.dateText.setShadowLayer(1, 1, 1, 0xFF888888);

                holder.remarkText = new TextViewAutoFit(v.getContext());
                LinearLayout.LayoutParams remarkParams = new LinearLayout.LayoutParams(-1, -2);
                remarkParams.gravity = Gravity.CENTER;
                holder.remarkText.setLayoutParams(remarkParams);
                holder.remarkText.setGravity(Gravity.CENTER);
                holder.remarkText.setTextColor(0xFFFF0000);
                StringFormat.setTextSize(v, R.dimen.small, holder.remarkText, 0);
                holder.remarkText.setTypeface(FontCache.get(v.getContext(), "consolas.ttf"));
                holder.remarkText.setShadowLayer(1, 1, 1, 0xFF888888);

                holder.frame.addView(holder.coverImage);
                holder.frame.addView(holder.illegalMark);
                holder.frame.addView(holder.paperImage);
                // The outer vertical layout stacks the image frame, then the date, then the
                // remark.
                holder.layout.addView(holder.frame);
                holder.layout.addView(holder.dateText);
                holder.layout.addView(holder.remarkText);

                return holder;
            }
            case 0:{
                View v = View.inflate(viewGroup.getContext(), R.layout.empty_linearlayout, null);
                ItemHolder holder = new ItemHolder(v);
                Resources r = v.getResources();
                // getDimension already returns pixels, so the value is applied with
                // COMPLEX_UNIT_PX to avoid scaling it a second time.
                float textSize = r.getDimension(R.dimen.small);
                int phoneMediumMargin = r.getDimensionPixelOffset(R.dimen.little);
                holder.context = v.getContext();
                v.setOnTouchListener(new TouchListener((byte) 0));
                holder.layout = (LinearLayout) v.findViewById(R.id.empty_linearLayout);
                holder.layout.setOrientation(LinearLayout.VERTICAL);
                holder.layout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));

                int extremeSmall = r.getDimensionPixelOffset(R.dimen.veryLittle);
                // Integer halving rounds down, so a veryLittle of 5 px gives 2 px of side padding.
                holder.layout.setPadding(extremeSmall / 2, 0, extremeSmall / 2, 0);

                holder.imageView = new ImageViewAutoFit(v.getContext());
                // Adjusting bounds lets the full-width, wrap-height image take its height from the
                // drawable's aspect ratio.
                holder.imageView.setAdjustViewBounds(true);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                params.setMargins(phoneMediumMargin, 0, phoneMediumMargin, 0);
                holder.imageView.setLayoutParams(params);

                holder.textView = new TextViewAutoFit(v.getContext());
                holder.textView.setTextColor(0xFF000000);
                holder.textView.setGravity(Gravity.CENTER);
                holder.textView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
                holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                holder.textView.setTypeface(FontCache.get(v.getContext(), "consolas.ttf"));
                holder.textView.setPadding(0, 1, 0, 1);
                holder.textView.setShadowLayer(1, 1, 1, 0xFF888888);

                // The explicit indices put the image first and the text second.
                holder.layout.addView(holder.imageView, 0);
                holder.layout.addView(holder.textView,1);
                return holder;
            }
            default:{
                View v = View.inflate(viewGroup.getContext(), R.layout.empty_linearlayout, null);
                SettingsRowHolder holder = new SettingsRowHolder(v);
                Resources r = v.getResources();
                int textColor = r.getColor(R.color.colorDarkGray);
                float textSize = r.getDimension(R.dimen.medium);
                holder.context = v.getContext();
                StringFormat.setLayoutParams(-1, -2, holder.layout = (LinearLayout) v.findViewById(R.id.empty_linearLayout));
                holder.layout.setOrientation(LinearLayout.HORIZONTAL);
                holder.layout.setPadding(r.getDimensionPixelOffset(R.dimen.veryLarge), r.getDimensionPixelOffset(R.dimen.medium), r.getDimensionPixelOffset(R.dimen.veryLarge), r.getDimensionPixelOffset(R.dimen.medium));
                holder.titleText = new TextViewAutoFit(v.getContext());
                // The title has zero width and weight 2, so it takes all the row width that the
                // wrap-content checkbox does not use.
                LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(0, -2, 2);
                tvParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                holder.titleText.setLayoutParams(tvParams);
                holder.titleText.setTextColor(textColor);

                holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                holder.titleText.setTypeface(FontCache.get(v.getContext(), "consolas.ttf"));
                holder.titleText.setShadowLayer(2, 2, 2, 0xFF888888);
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(-2, -2);
                holder.checkBox = new CheckBox(v.getContext());
                holder.checkBox.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                holder.checkBox.setLayoutParams(layoutParams1);

                // The checkbox is hidden and non-clickable by default. g shows it only for toggle
                // labels, and taps on the row go to the listener g sets on the row view.
                holder.checkBox.setVisibility(View.INVISIBLE);
                holder.checkBox.setClickable(false);

                holder.layout.addView(holder.titleText);
                holder.layout.addView(holder.checkBox);

                return holder;
            }
        }
    }

    @Override
    public void g(ds1 viewHolder1, int i) {
        switch (viewType){
            case 1:{
                PaperRowHolder h = (PaperRowHolder) viewHolder1;
                View v = h.a;
                int margin = h.margin;
                PaperItem itemSource = ((List<PaperItem>) data).get(i);
                AppConfig appConfig = AppConfig.instance;
                ArrayList blockedList = appConfig.blockedList;
                // A null blocked list hides nothing. Otherwise a row is hidden when its paperPath
                // appears in the list.
                boolean hide = blockedList == null ? false : blockedList.contains(itemSource.paperPath);
                ViewGroup.MarginLayoutParams params = h.layoutParams;
                // Rows on the blocked list collapse to zero size
                if (hide) {
                    params.setMargins(0,0,0,margin);
                    h.layout.setLayoutParams(h.layoutParams);
                    v.getLayoutParams().height = 0;
                    v.getLayoutParams().width = 0;
                    v.setVisibility(View.GONE);
                    v.setLayoutParams(v.getLayoutParams());

                } else {
                    Context context = h.context;
                    params.setMargins(0,0,0,margin);
                    h.layout.setLayoutParams(h.layoutParams);
                    // Restores MATCH_PARENT width and WRAP_CONTENT height, undoing a collapse left
                    // by an earlier bind of this holder to a blocked item.
                    v.getLayoutParams().width = -1;
                    v.getLayoutParams().height = -2;
                    v.setVisibility(View.VISIBLE);
                    v.setLayoutParams(v.getLayoutParams());

                    String coverPath = itemSource.coverPath;
                    // The thumbnail path is the prefix plus coverPath. For example, coverPath
                    // "a.jpg" gives "paperImage/thumb/a.jpg".
                    c62 request = sg0.a().d("paperImage/thumb/" + coverPath);
                    // This key is derived from the request and passed into the load options, which
                    // then go into the Glide load targeting coverImage.
                    wg1 cacheKey = new wg1(request.g());
                    ju1 options = new ju1().x(fo0.b, true)
                            .i().l()
                            .t(ViewUtils.colorPlaceholder(context, -7829368))
                            .y(cacheKey);
                    ((vo0) com.bumptech.glide.a.c(context)).i(Drawable.class).M(request).O(options).K(h.coverImage);
                    // A new formatter is created on each bind, in the default locale.
                    // SimpleDateFormat.format accepts only a Date or a Number of epoch
                    // milliseconds, so timestamp must be one of these.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
                    h.dateText.setText(sdf.format(itemSource.timestamp));
                    String paperPath = itemSource.paperPath;
                    String paperSign = itemSource.paperSign;
                    ImageLoader.load(paperPath, paperSign, h.paperImage, false);
                    // A null or empty remark clears the text, so an earlier item's remark is not
                    // left on this holder.
                    if (itemSource.remark !=null && !itemSource.remark.equals("")) {
                        h.remarkText.setText(itemSource.remark);
                    } else {
                        h.remarkText.setText(null);
                    }
                    boolean isMistake = itemSource.isMistake;
                    // The marker is set explicitly both ways, so a marker from an earlier bind is
                    // overwritten.
                    if (isMistake) {
                        h.illegalMark.setVisibility(View.VISIBLE);
                    } else {
                        h.illegalMark.setVisibility(View.INVISIBLE);
                    }
                    // The row tap and the paper image tap get separate listeners, and both carry
                    // this item.
                    v.setOnClickListener(new ActionClickListener(this, h, itemSource, (byte) 2));
                    h.paperImage.setOnClickListener(new FeedClickListener(h, itemSource, (byte) 16));
                    String title = itemSource.title;
                    String type = itemSource.type;
                    long admin = UserProfile.instance.admin;
                    long developer = RemoteConfig.instance.getConfig().developerLevel;
                    // A long press is attached only when the user's admin level is at least the
                    // remote developerLevel. For example, admin 5 with developerLevel 5 qualifies
                    // but admin 4 does not; otherwise any earlier listener is cleared.
                    if (admin >= developer) {
                        v.setOnLongClickListener(new PaperLongClickListener(h, title, type));
                    } else {
                        v.setOnLongClickListener(null);
                    }
                }
                break;
            }
            case 0:{
                ItemHolder h = (ItemHolder) viewHolder1;
                // The position is not passed on, so ItemBinder binds every row of this mode the
                // same way.
                ItemBinder mItemBinder = (ItemBinder) data;
                mItemBinder.bind(h);
                break;
            }
            default:{
                SettingsRowHolder h = (SettingsRowHolder) viewHolder1;
                View v = h.a;
                Context context = v.getContext();
                ViewUtils.decorate(v);
                // The checkbox is hidden first, and only the toggle labels below show it again.
                h.checkBox.setVisibility(View.INVISIBLE);
                // The label is looked up with the index from h.b(), not with i.
                String text = ((String[])data)[h.b()];
                // Labels must match exactly. Toggle rows show the checkbox, checked from AppPrefs
                // with a default of true, and pass the same preference key to ActionClickListener.
                // Other rows get a ButtonClickListener2 or ContextClickListener with their own
                // byte code.
                switch (text) {
                    case "分享APP":
                        h.titleText.setText(IconUtils.transFormat(context, "[share] 分享APP"));
                        v.setOnClickListener(new ButtonClickListener2(h, (byte) 1));
                        break;
                    case "刷新資料":
                        h.titleText.setText(IconUtils.transFormat(context,""));
                        v.setOnClickListener(new ButtonClickListener2(h, (byte) 3));
                        break;
                    case "封鎖清單":
                        h.titleText.setText(IconUtils.transFormat(context,""));
                        v.setOnClickListener(new ButtonClickListener2(h, (byte) 0));
                        break;
                    case "購買記錄":

                        h.titleText.setText(IconUtils.transFormat(context,""));
                        v.setOnClickListener(new ContextClickListener(h, context, (byte) 2));
                        break;
                    case "刪除帳戶":

                        h.titleText.setText(IconUtils.transFormat(context,""));
                        v.setOnClickListener(new ButtonClickListener2(h, (byte) 2));
                        break;
                    case "禮物盒通知":

                        h.titleText.setText(IconUtils.transFormat(context,""));
                        h.checkBox.setVisibility(View.VISIBLE);
                        h.checkBox.setChecked(AppPrefs.instance.prefs.getBoolean("giftBox", true));
                        v.setOnClickListener(new ActionClickListener(this, h, "giftBox", (byte) 5));
                        break;
                    case "回報問題":
                        h.titleText.setText(IconUtils.transFormat(context,""));
                        v.setOnClickListener(new ContextClickListener(h, context, (byte) 0));
                        break;
                    case "開獎通知":

                        h.titleText.setText(IconUtils.transFormat(context,""));
                        h.checkBox.setVisibility(View.VISIBLE);
                        h.checkBox.setChecked(AppPrefs.instance.prefs.getBoolean("lotteryTime", true));
                        v.setOnClickListener(new ActionClickListener(this, h, "lotteryTime", (byte) 5));
                        break;
                    case "文章回覆通知":

                        h.titleText.setText(IconUtils.transFormat(context,"[post] 文章回覆通知"));
                        h.checkBox.setVisibility(View.VISIBLE);
                        h.checkBox.setChecked(AppPrefs.instance.prefs.getBoolean("articleResponse", true));
                        v.setOnClickListener(new ActionClickListener(this, h, "articleResponse", (byte) 5));
                        break;
                    case "預測提醒":

                        h.titleText.setText(IconUtils.transFormat(context,""));
                        h.checkBox.setVisibility(View.VISIBLE);
                        h.checkBox.setChecked(AppPrefs.instance.prefs.getBoolean("predictRemind", true));
                        v.setOnClickListener(new ActionClickListener(this, h, "predictRemind", (byte) 5));
                        break;
                    case "隱私權政策":

                        h.titleText.setText(IconUtils.transFormat(context,""));
                        v.setOnClickListener(new ContextClickListener(h, context, (byte) 1));
                        break;
                    // An unmatched label gets no listeners: both touch and click handlers are
                    // removed.
                    default:
                        v.setOnTouchListener(null);
                        v.setOnClickListener(null);
                        break;
                }
            }
        }
    }

    @Override
    public int a() {
        switch (viewType){
            case 1:{
                List<PaperItem> temp = (List<PaperItem>) data;
                if (temp != null){
                    // With a category selected, only items whose type equals
                    // CATEGORY_TYPES[categoryIndex] are counted. For example, types [A, B, A] with
                    // entry A give 2, while categoryIndex 0 returns all 3.
                    if (categoryIndex != 0) {
                        int size = 0;
                        for (int i = 0; i < temp.size(); i++) {
                            if (temp.get(i).type.equals(HorsePaperListFragment.CATEGORY_TYPES[categoryIndex])) {
                                size = size + 1;
                            }
                        }
                        return size;
                    }else{
                        return temp.size();
                    }
                }else{
                    // A list not yet assigned counts as empty rather than failing.
                    return 0;
                }
            }
            case 0:{
                // In mode 0 the count is categoryIndex itself.
                return categoryIndex;
            }
            default:
                long admin = UserProfile.instance.admin;
                long friend = RemoteConfig.instance.getConfig().friendLevel;
                int d = categoryIndex;
                // Users at or above the remote friendLevel get two extra rows. For example,
                // categoryIndex 9 with admin 3 and friendLevel 2 gives 11, and admin 1 gives 9.
                if (admin >= friend) {
                    d = d + 2;
                }
                return d;
        }
    }

    @Override
    public void j(ds1 holder) {
        switch (viewType) {
            case 1:{
                PaperRowHolder h = (PaperRowHolder) holder;
                // Cancel any pending cover load for the recycled row
                try {
                    eu1 manager = (vo0) com.bumptech.glide.a.c(h.context);
                    manager.k(new cu1(h.coverImage));
                } catch (Exception ignored) {
                }
                break;
            }
        }
    }

    /**
     * Calls d(position) only when no category is selected or the item at position has the selected
     * type, and does nothing while the list is null. position indexes the full list, so it must
     * lie within the list's bounds.
     */
    public void removeIfMatching(int position) {
        List<PaperItem> items = (List<PaperItem>)this.data;
        if(items != null && ((this.categoryIndex == 0) || items.get(position).type.equals(HorsePaperListFragment.CATEGORY_TYPES[this.categoryIndex]))) {
            d(position);
        }
    }
}

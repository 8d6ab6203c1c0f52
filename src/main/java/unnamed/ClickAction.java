/*
 * Handles clicks in three ways, picked by the kind byte that each constructor fixes. Kind 0 finds
 * a public method named by key that takes a View, searching the view's context chain, then invokes
 * it. Kind 1 opens a post detail fragment built from an article's fields. Kind 2 shows the panel
 * of users for a number pair: it reopens a panel already in the adapter's shared list, or builds a
 * dialog and adds it to that list. The fields target, key, holder and data carry different objects
 * for each kind.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.ImageViewAutoFit;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public final class ClickAction implements View.OnClickListener
{
/**
 * Chooses the branch in onClick: 0 invokes a method by name, 1 opens an article, 2 shows a pair
 * panel.
 */
public final byte kind;

public final Object target;
public final String key;
/**
 * Kind 2 keeps the adapter and an ItemSpec here, and kind 1 keeps the category and an ArticleInfo.
 * Kind 0 starts both as null and caches the receiving Context and the resolved Method after the
 * first successful lookup.
 */
public Object holder;
public Object data;

/**
 * The key is compared against the pairKey of panels already open. A newly built panel takes its
 * pairKey from the ItemSpec's value instead.
 */
public ClickAction(PastureAdapter adapter, RowViewHolder holder, String pairKey, ItemSpec price)
{
this.kind = 2;
this.target = holder;
this.holder = adapter;
this.key = pairKey;
this.data = price;
}

public ClickAction(ChoiceItem target, ArticleInfo item, String key, String category)
{
this.kind = 1;
this.target = target;
this.holder = category;
this.data = item;
this.key = key;
}

public ClickAction(String methodName, View target)
{
this.kind = 0;
this.target = target;
this.holder = null;
this.key = methodName;
this.data = null;
}

@Override
public final void onClick(View v)
{
switch(this.kind)
{
case 0:
// android:onClick handler: resolve the named method on the view's context chain once, then invoke it
View view = (View) this.target;
Method method = (Method) this.data;
// The search runs only while no Method is cached, so later clicks skip reflection.
if(method == null)
{
Context context = view.getContext();
// The walk goes from the view's context into each ContextWrapper's base context, and the first
// non-restricted context whose class has the public method wins. getMethod also finds inherited
// public methods.
while(context != null)
{
try
{
if(!context.isRestricted())
{
method = context.getClass().getMethod(this.key, View.class);
if(method != null)
{
this.data = method;
this.holder = context;
break;
}
}
}
catch(NoSuchMethodException ignored)
{
}
if(context instanceof ContextWrapper)
{
context = ((ContextWrapper) context).getBaseContext();
}
else
{
context = null;
}
}
if(method == null)
{
int id = view.getId();
// An id of -1 (View.NO_ID) leaves the id part out of the exception message.
String result = (id == -1) ? "" : " with id '" + view.getContext().getResources().getResourceEntryName(id) + "'";
StringBuilder sb = new StringBuilder("Could not find method ");
sb.append(this.key);
sb.append("(View) in a parent or ancestor Context for android:onClick attribute defined on view ");
sb.append(view.getClass());
sb.append(result);
throw new IllegalStateException(sb.toString());
}
}
// If invocation fails, the error is only logged. Only a method that cannot be found throws.
try
{
method.invoke((Context) this.holder, v);
}
catch(IllegalAccessException e)
{
ErrorLog.log("Could not execute non-public method for android:onClick", e);
}
catch(InvocationTargetException e)
{
ErrorLog.log("Could not execute method for android:onClick", e);
}
return;
case 1:
// open the post detail screen for the clicked article
ChoiceItem item = (ChoiceItem) this.target;
// The click does nothing when the position is -1, when the article has no key, or when it is not
// ready.
if(item.position() == -1)
{
return;
}
ArticleInfo info = (ArticleInfo) this.data;
if(info.articleKey == null || !info.ready)
{
return;
}
Bundle args = new Bundle();
args.putString("key", info.articleKey);
args.putString("uid", info.uid);
args.putString("title", info.title);
args.putString("userName", info.userName);
args.putLong("userAvatar", info.userAvatar);
args.putLong("lastUpdate", info.lastUpdate);
args.putLong("postDate", info.postDate);
args.putLong("responseCount", info.responseCount);
args.putBoolean("responseImage", info.hasImage);
args.putStringArrayList("image", info.images);
String fragName = PostDetailFragment.class.getSimpleName();
// The fragment tag joins key, category and the class's simple name with underscores, e.g. "a" and
// "b" give "a_b_PostDetailFragment".
StringBuilder ft = new StringBuilder(this.key);
ft.append("_");
ft.append((String) this.holder);
ft.append("_");
ft.append(fragName);
String tag = ft.toString();
PostDetailFragment fragment = new PostDetailFragment();
fragment.setArguments(args);
Analytics.instance.show(fragment, tag);
Tracker.instance.track(item.id);
return;
case 2:
// show the panel of users for this number pair, reusing an existing panel when there is one
RowViewHolder holder = (RowViewHolder) this.target;
// The adapter's activity field holds the list of open panels, which is shared by every click on
// that adapter.
ArrayList<CategoryPanel> panels = (ArrayList<CategoryPanel>) ((PastureAdapter) this.holder).activity;
// Guests and rows at position -1 do nothing.
if(!Preconditions3.isGuest() && holder.getPosition() != -1)
{
// If a panel with the same key is found, its dialog is shown again only when hidden, and no new
// panel is built.
for(int i = 0; i < panels.size(); i++)
{
if(panels.get(i).pairKey.equals(this.key))
{
CategoryPanel panel = panels.get(i);
if(panel.dialog != null && !panel.dialog.isShowing())
{
panel.dialog.show();
}
return;
}
}
Context context = holder.context;
String pairKey = ((ItemSpec) this.data).value;
CategoryPanel holder1 = new CategoryPanel();
holder1.items = new ArrayList<>();
holder1.context = context;
holder1.pairKey = pairKey;
// The huge dimension is scaled by 1.4 and truncated, e.g. 20px becomes 28px.
int containerPadding = (int) (context.getResources().getDimensionPixelOffset(R.dimen.huge) * 1.4d);
int containerPaddingMini = context.getResources().getDimensionPixelOffset(R.dimen.little);
int cellPaddingMini = context.getResources().getDimensionPixelOffset(R.dimen.veryLittle);
CellLayoutBuilder rowBuilder = new CellLayoutBuilder(context);
rowBuilder.cellCount = 2;
rowBuilder.setContainerPadding(containerPadding, containerPaddingMini, containerPadding, containerPaddingMini);
rowBuilder.layoutParams = new LinearLayout.LayoutParams(-1, -2);
rowBuilder.cellMargin = context.getResources().getDimensionPixelOffset(R.dimen.mini);
rowBuilder.applyShadowDefaults();
rowBuilder.setCellPadding(cellPaddingMini, 0, cellPaddingMini, 0);
holder1.row = rowBuilder.build();
// The split is on a literal plus sign, so "03+17" gives "03" and "17". A key without a plus sign
// throws at cellList[1].
String[] cellList = pairKey.split("\\+");
holder1.row.rowLayout[0].setText(cellList[0]);
holder1.row.rowLayout[1].setText(cellList[1]);
holder1.row.cardView[0].setImageResource(drawable.ball_green_brown);
holder1.row.cardView[1].setImageResource(drawable.ball_green_brown);
int rcPaddingMini = context.getResources().getDimensionPixelOffset(R.dimen.little);
int rcPaddingLarge = context.getResources().getDimensionPixelOffset(R.dimen.veryLarge);
holder1.recycler = new RecyclerView(context);
holder1.recycler.setLayoutManager(new GridLayoutManager(context, 2));
holder1.recycler.setLayoutParams(new LinearLayout.LayoutParams(-1, -2, 1.0f));
// Mode 2 is View.OVER_SCROLL_NEVER.
holder1.recycler.setOverScrollMode(2);
holder1.recycler.setPadding(rcPaddingLarge, rcPaddingMini, rcPaddingLarge, rcPaddingMini / 2);
holder1.recycler.setVerticalFadingEdgeEnabled(true);
holder1.adapter = new PanelAdapter(holder1, (byte) 2);
holder1.recycler.setAdapter(holder1.adapter);
// The users for this pair are requested, and the observer fills the panel as results arrive.
holder1.usersRequest = ApiClient2.instance().request("raisePasture/raiseUsers/".concat(pairKey));
holder1.usersObserver = new CowItemObserver(holder1, (byte) 23);
holder1.usersRequest.subscribe(holder1.usersObserver);
int headerPadding = context.getResources().getDimensionPixelOffset(R.dimen.little);
ImageViewAutoFit btnClose = new ImageViewAutoFit(context);
btnClose.setOnTouchListener(new TouchListener((byte) 0));
// The close button's weight of 0.3 sits between two spacers of weight 1, which centres it at about
// 13% of the header's width.
btnClose.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 0.3f));
btnClose.setImageResource(drawable.ic_539_cross);
btnClose.setOnClickListener(new ClickHandler(holder1, (byte) 9));
holder1.header = new LinearLayout(context);
holder1.header.setOrientation(0);
LinearLayout.LayoutParams headerParam = new LinearLayout.LayoutParams(-1, -2);
headerParam.setMargins(headerPadding * 6, headerPadding, headerPadding * 6, 0);
holder1.header.setLayoutParams(headerParam);
Space spaceLeft = new Space(context);
Space spaceRight = new Space(context);
spaceLeft.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
spaceRight.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
holder1.header.addView(spaceLeft);
holder1.header.addView(btnClose);
holder1.header.addView(spaceRight);
DialogBuilder dialogBuilder = new DialogBuilder(context);
dialogBuilder.title = "\u990a\u9019\u7d44\u865f\u78bc\u7684\u7528\u6236";
dialogBuilder.width = 1.0f;
dialogBuilder.height = 0.62f;
holder1.dialog = new Dialog2(dialogBuilder);
holder1.dialog.contentView.setGravity(17);
holder1.dialog.setOnDismissListener(holder1);
LinearLayout contentWrapper = new LinearLayout(context);
contentWrapper.setOrientation(1);
contentWrapper.setLayoutParams(new LinearLayout.LayoutParams(-1, -1, 1.0f));
contentWrapper.addView(holder1.row.container);
contentWrapper.addView(holder1.recycler);
// The content is added before the header that holds the close button.
holder1.dialog.addContent(contentWrapper);
holder1.dialog.addContent(holder1.header);
holder1.dialog.show();
// The panel is recorded only after it is shown, so the next click on the same key reuses it.
panels.add(holder1);
return;
}
break;
}
}
}

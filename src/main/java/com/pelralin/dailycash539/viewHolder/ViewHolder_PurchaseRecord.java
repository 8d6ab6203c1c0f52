/*
 * Builds a purchase record row in the horizontal layout from HolderViews.itemLayout. The avatar is
 * on the left, and an info column holds the bold name followed by the number of info lines the
 * constructor is given. Fixed colours and sizes are read once per holder in field initialisers.
 * setInfoLayout must run before the name and the info lines are added to infoLayout.
 */
package com.pelralin.dailycash539.viewHolder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.ImageViewAutoFit;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;
import com.pelralin.dailycash539.fitClass.TypefaceProvider;

/**
 * Purchase record row: the buyer's avatar on the left; on the right the buyer's name over
 * infoCount info lines. The item view must contain R.id.empty_linearLayout.
 */
public class ViewHolder_PurchaseRecord extends RecyclerView.ViewHolder {

    /**
     * These initialisers run after super(itemView) returns, so itemView is already usable; each
     * holder reads the resources once and uses them for every info line.
     */
    private final int TEXT_COLOR = itemView.getResources().getColor(R.color.colorDarkGray);
    private final float TITLE_SIZE = itemView.getResources().getDimension(R.dimen.medium);
    private final float TEXT_SIZE = itemView.getResources().getDimension(R.dimen.base);
    private LinearLayout layout;
    private LinearLayout infoLayout;
    public ImageViewAutoFit userAvatar;
    public TextViewAutoFit userName;
    public TextViewAutoFit[] info;
    public Context context;

    public ViewHolder_PurchaseRecord(View itemView, int infoCount) {
        super(itemView);
        context = itemView.getContext();
        layout = HolderViews.itemLayout(itemView, LinearLayout.HORIZONTAL, R.dimen.large, R.dimen.veryLittle);
        setUserAvatar();
        // infoLayout must exist before userName and the info lines are added to it.
        setInfoLayout();
        setUserName();
        infoLayout.addView(userName);
        // The array and its views are sized by infoCount; zero leaves only the name, and a
        // negative value throws NegativeArraySizeException.
        info = new TextViewAutoFit[infoCount];
        for (int i = 0; i < infoCount; i++) {
            info[i] = getInfo();
            infoLayout.addView(info[i]);
        }
        // Avatar weight 1 and info weight 4 give the avatar a fifth of the row.
        layout.addView(userAvatar);
        layout.addView(infoLayout);
    }

    private void setUserAvatar() {
        userAvatar = new ImageViewAutoFit(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        params.gravity = Gravity.CENTER;
        userAvatar.setLayoutParams(params);
        // The avatar gets a drawable before any image is bound.
        userAvatar.setImageDrawable(new ColorDrawable(1));
    }

    private void setInfoLayout() {
        infoLayout = new LinearLayout(context);
        infoLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 4f);
        // A left margin of mini separates the text column from the avatar.
        params.setMargins(itemView.getResources().getDimensionPixelOffset(R.dimen.mini), 0, 0, 0);
        params.gravity = Gravity.CENTER;
        infoLayout.setLayoutParams(params);
    }

    private void setUserName() {
        userName = new TextViewAutoFit(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        userName.setLayoutParams(params);
        userName.setTextSize(TypedValue.COMPLEX_UNIT_PX, TITLE_SIZE);
        // Uses the style overload with BOLD, so Android fakes bold if the font file has no bold
        // face.
        userName.setTypeface(TypefaceProvider.getTypeface(context, "consolas.ttf"), Typeface.BOLD);
        userName.setShadowLayer(2, 2, 2, Color.GRAY);
        userName.setTextColor(Color.BLACK);
    }

    /**
     * Each info line is built the same way, in the same font as the name but without bold and in
     * TEXT_COLOR at TEXT_SIZE.
     */
    private TextViewAutoFit getInfo() {
        TextViewAutoFit textView = new TextViewAutoFit(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        textView.setLayoutParams(params);
        textView.setTextColor(TEXT_COLOR);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXT_SIZE);
        textView.setTypeface(TypefaceProvider.getTypeface(context, "consolas.ttf"));
        textView.setShadowLayer(2, 2, 2, Color.GRAY);
        return textView;
    }
}

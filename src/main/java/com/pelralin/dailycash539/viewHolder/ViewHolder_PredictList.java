/*
 * Builds, in code, a list row that shows one user's prediction sheet. A narrow left column holds
 * an avatar, a name and four info lines. A wider right column holds ten number rows and a bar of
 * three buttons. Each number row is a period label, a ball group of five balls and a win mark; the
 * ball group's views are copied into two-dimensional arrays, indexed by row and then ball, so a
 * binder can reach any ball directly. Rows start GONE and buttons start INVISIBLE, so the caller
 * decides what appears for each item.
 */
package com.pelralin.dailycash539.viewHolder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.ImageViewAutoFit;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;
import com.pelralin.dailycash539.fitClass.TypefaceProvider;

public class ViewHolder_PredictList extends RecyclerView.ViewHolder {

    /**
     * These counts size every array below and drive the loops in the constructor, so changing one
     * changes how many views are created.
     */
    public final int numGroup = 10;
    public final int numCount = 5;
    public final int infoCount = 4;
    public final int buttonCount = 3;
    /**
     * Field initializers run after the super(itemView) call, so itemView is already set when these
     * resources are read.
     */
    private final int periodColor = itemView.getResources().getColor(R.color.colorYellow);
    /**
     * Integer division halves the spacing and drops any remainder, e.g. 5 px becomes 2.
     */
    private final int ballPadding = itemView.getResources().getDimensionPixelOffset(R.dimen.veryLittle)/2;

    private LinearLayout rootLayout;
    public LinearLayout leftLayout, rightLayout;
    public LinearLayout[] numListLayout = new LinearLayout[numGroup];
    public TextViewAutoFit[] period = new TextViewAutoFit[numGroup];
    public ImageViewAutoFit[] winMark = new ImageViewAutoFit[numGroup];
    /**
     * The first index is the row (0 to numGroup-1) and the second is the ball within that row (0
     * to numCount-1).
     */
    public FrameLayout[][] ball = new FrameLayout[numGroup][numCount];
    public ImageViewAutoFit[][] ballImg = new ImageViewAutoFit[numGroup][numCount];
    public TextViewAutoFit[][] ballNum = new TextViewAutoFit[numGroup][numCount];
    public ImageViewAutoFit avatarImage;
    public TextViewAutoFit userName;
    public TextViewAutoFit[] info = new TextViewAutoFit[infoCount];
    public LinearLayout buttonLayout;
    public TextViewAutoFit[] button = new TextViewAutoFit[buttonCount];
    public Context context;

    public ViewHolder_PredictList(View itemView) {
        super(itemView);
        context = itemView.getContext();
        // Returning false leaves every touch unconsumed, so the item's normal click and scroll
        // handling still runs.
        itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // The set methods must all run before the loop, because it adds rows to rightLayout and
        // uses the fields they create.
        setRootLayout();
        setLeftLayout();
        setAvatarImage();
        setUserName();
        setRightLayout();
        setButtonLayout();
        // Each pass builds one row: period label, then ball group, then win mark, added left to
        // right in that order.
        for (int length = 0; length < numGroup; length++){
            period[length] = getPeriod();
            numListLayout[length] = getNumListLayout();
            numListLayout[length].addView(period[length]);
            // In each row, the weights 1, 4.9 and 0.62 share the width. Out of 652 px, the period
            // gets 100, the balls 490 and the mark 62, before padding and margins.
            View_BallGroup ballGroup = new View_BallGroup.Builder(context)
                    .setBallCount(numCount)
                    .setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 4.9f))
                    .setBallNumAdjustSizeOfViewSpace(context.getResources().getDimensionPixelOffset(R.dimen.mini))
                    .setBallNumShadowLayer(1f, 1f, 1f, Color.DKGRAY)
                    .setBallPadding(ballPadding, 0, ballPadding, 0)
                    .build();
            // The ball group was built with setBallCount(numCount), so this loop reads exactly
            // that many entries from each of its arrays.
            for (int count = 0; count < numCount; count++) {
                ball[length][count] = ballGroup.ball[count];
                ballImg[length][count] = ballGroup.ballImg[count];
                ballNum[length][count] = ballGroup.ballNum[count];
            }
            numListLayout[length].addView(ballGroup.itemView);
            winMark[length] = getWinMark();
            numListLayout[length].addView(winMark[length]);
            rightLayout.addView(numListLayout[length]);
        }
        // The button bar is added after all ten rows, so it sits at the bottom of the right
        // column.
        rightLayout.addView(buttonLayout);
        leftLayout.addView(avatarImage);
        leftLayout.addView(userName);
        // The four info lines stack under the avatar and the user name in the left column.
        for (int length = 0; length < infoCount; length++){
            info[length] = getInfo();
            leftLayout.addView(info[length]);
        }
        // The left column is added before the right one, so it sits on the left.
        rootLayout.addView(leftLayout);
        rootLayout.addView(rightLayout);
    }

    private void setRootLayout(){
        rootLayout = itemView.findViewById(R.id.empty_linearLayout);
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rootLayout.setLayoutParams(layoutParams);
        // A one-pixel bottom padding leaves a thin gap between consecutive rows.
        rootLayout.setPadding(0,0,0, 1);
    }

    private void setLeftLayout(){
        leftLayout = new LinearLayout(itemView.getContext());
        leftLayout.setOrientation(LinearLayout.VERTICAL);
        // Both columns have zero width and split the row by weight, 1 to 2.45. Of 345 px, the left
        // gets 100 and the right gets 245.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        leftLayout.setLayoutParams(layoutParams);
    }

    private void setRightLayout(){
        rightLayout = new LinearLayout(itemView.getContext());
        rightLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2.45f);
        rightLayout.setLayoutParams(layoutParams);
        int space = itemView.getResources().getDimensionPixelOffset(R.dimen.veryLittle);
        // Sides and top get half the spacing, while the bottom gets only 1 px, matching the root's
        // bottom gap.
        rightLayout.setPadding(space/2, space/2, space/2, 1);
    }

    private void setButtonLayout(){
        buttonLayout = new LinearLayout(itemView.getContext());
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonLayout.setLayoutParams(layoutParams);
        for (int count = 0; count < buttonCount; count++){
            button[count] = getButton();
            buttonLayout.addView(button[count]);
        }
    }

    private TextViewAutoFit getButton(){
        int space = itemView.getResources().getDimensionPixelOffset(R.dimen.veryLittle);
        TextViewAutoFit textView = new TextViewAutoFit(context);
        float textSize = itemView.getResources().getDimension(R.dimen.base);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // The three buttons have equal weights, so each takes a third of the bar, less its
        // margins.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
        layoutParams.setMargins(space/2, space, space/2, space);
        layoutParams.gravity = Gravity.CENTER;
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(R.drawable.bg_button_gray);
        // space is reused here for the padding: 90 percent of verySmall, truncated, so 10 px
        // becomes 9.
        space = (int)(itemView.getResources().getDimensionPixelOffset(R.dimen.verySmall) * 0.9);
        textView.setPadding(1, space, 1, space);
        textView.setTextColor(Color.BLACK);
        textView.setClickable(true);
        // The buttons are clickable but start INVISIBLE, which keeps their space in the bar until
        // the caller shows them.
        textView.setVisibility(View.INVISIBLE);
        textView.setShadowLayer(2f, 2f, 2f, Color.GRAY);
        return textView;
    }

    private void setAvatarImage(){
        avatarImage = new ImageViewAutoFit(itemView.getContext());
        avatarImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Adjusting view bounds lets the height follow the image's aspect ratio inside the wide,
        // margined width.
        avatarImage.setAdjustViewBounds(true);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int space = itemView.getResources().getDimensionPixelOffset(R.dimen.veryLittle);
        int spaceSides = itemView.getResources().getDimensionPixelOffset(R.dimen.large);
        layoutParams.setMargins(spaceSides, space, spaceSides, 0);
        avatarImage.setLayoutParams(layoutParams);
    }

    private void setUserName(){
        userName = new TextViewAutoFit(itemView.getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // The margins use half the spacing, with integer division, above and below the name and 1
        // px at the sides.
        int space = itemView.getResources().getDimensionPixelOffset(R.dimen.veryLittle)/2;
        layoutParams.setMargins(1, space, 1, space);
        userName.setLayoutParams(layoutParams);
        userName.setGravity(Gravity.CENTER);
        userName.setTextColor(Color.BLACK);
        Typeface typeface = TypefaceProvider.getTypeface(itemView.getContext(), "consolas.ttf");
        userName.setTypeface(typeface, Typeface.BOLD);
        float textSize = itemView.getResources().getDimension(R.dimen.base);
        userName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        userName.setShadowLayer(2f, 2f, 2f, Color.GRAY);
    }

    private TextViewAutoFit getInfo(){
        int space = itemView.getResources().getDimensionPixelOffset(R.dimen.veryLittle);
        TextViewAutoFit textView = new TextViewAutoFit(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // The horizontal margins and padding are each half the spacing; the vertical margins are
        // only 1 px, so the four lines pack closely.
        layoutParams.setMargins(space/2, 1, space/2, 1);
        textView.setLayoutParams(layoutParams);
        textView.setPadding(space/2, space/2, space/2, space/2);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.DKGRAY);
        Typeface typeface = TypefaceProvider.getTypeface(context, "consolas.ttf");
        textView.setTypeface(typeface, Typeface.BOLD);
        float textSize = itemView.getResources().getDimension(R.dimen.small);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setShadowLayer(2f, 2f, 2f, Color.GRAY);
        return textView;
    }

    private LinearLayout getNumListLayout(){
        LinearLayout linearLayout = new LinearLayout(itemView.getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);
        int space = itemView.getResources().getDimensionPixelOffset(R.dimen.veryLittle);
        linearLayout.setPadding(space/2,space,space/2,space);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Each number row starts GONE and takes no space until the caller makes it visible.
        linearLayout.setVisibility(View.GONE);
        return linearLayout;
    }

    private TextViewAutoFit getPeriod(){
        TextViewAutoFit textView = new TextViewAutoFit(itemView.getContext());
        textView.setGravity(Gravity.CENTER);
        // Weight 1 is the period label's share of the row; its right margin separates it from the
        // balls.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        layoutParams.setMargins(0, 0,
                itemView.getResources().getDimensionPixelOffset(R.dimen.veryLittle)/2,
                0);
        layoutParams.gravity = Gravity.CENTER;
        textView.setLayoutParams(layoutParams);
        float textSize = itemView.getResources().getDimension(R.dimen.small);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setTextColor(Color.DKGRAY);
        textView.setBackgroundColor(periodColor);
        Typeface typeface = TypefaceProvider.getTypeface(itemView.getContext(), "consolas.ttf");
        textView.setTypeface(typeface, Typeface.BOLD);
        return textView;
    }

    private ImageViewAutoFit getWinMark(){
        ImageViewAutoFit imageViewAutoFit = new ImageViewAutoFit(itemView.getContext());
        imageViewAutoFit.setAdjustViewBounds(true);
        int space = itemView.getResources().getDimensionPixelOffset(R.dimen.veryLittle);
        imageViewAutoFit.setPadding(0, space, 0, space);
        // Weight 0.62 gives the win mark the smallest share of the row, and adjustViewBounds sizes
        // its height from the image.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.62f);
        layoutParams.gravity = Gravity.CENTER;
        imageViewAutoFit.setLayoutParams(layoutParams);
        return imageViewAutoFit;
    }

}

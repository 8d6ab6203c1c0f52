/*
 * Builds the view tree for one list item in code: a square picture with a mark and a small avatar
 * layered over it, then two centered text lines beneath. The constructor takes the empty vertical
 * LinearLayout found in the inflated item view and creates every child. Only then does it nest
 * them: image, mark and avatar go into a FrameLayout, which goes into the outer layout above
 * info_0 and info_1. The children stay public so a binding step can fill them, and mark starts
 * hidden until the caller shows it.
 */
package com.pelralin.dailycash539.viewHolder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.BackgroundEffect;
import com.pelralin.dailycash539.fitClass.ImageViewAutoFit;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;
import com.pelralin.dailycash539.fitClass.TypefaceProvider;

public class ViewHolder_Paper extends RecyclerView.ViewHolder {

    public LinearLayout layout;
    private FrameLayout imageLayout;
    public ImageViewAutoFit image;
    public ImageViewAutoFit avatar;//預測結果的結果人物
    public ImageViewAutoFit mark;//正式或非法的
    public TextViewAutoFit info_0;
    public TextViewAutoFit info_1;
    public Context context;

    /**
     * Each set method assigns its own field, so all of them must run before the addView calls
     * below. setLayout comes first because it fetches the container from itemView.
     */
    public ViewHolder_Paper(View itemView) {
        super(itemView);
        context = itemView.getContext();
        BackgroundEffect.setClickAlpha(itemView);
        setLayout();
        setImageLayout();
        setMark();
        setImage();
        setAvatar();
        setInfo_0();
        setInfo_1();
        // A FrameLayout draws later children on top, so this order puts the mark over the picture
        // and the avatar above both.
        imageLayout.addView(image);
        imageLayout.addView(mark);
        imageLayout.addView(avatar);
        layout.addView(imageLayout);
        layout.addView(info_0);
        layout.addView(info_1);
    }

    private void setLayout(){
        // The layout gets bottom padding only, which separates this card from the item below it.
        int space = itemView.getResources().getDimensionPixelOffset(R.dimen.little);
        layout = itemView.findViewById(R.id.empty_linearLayout);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(0, 0, 0, space);
    }

    private void setImageLayout(){
        imageLayout = new FrameLayout(context);
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageLayout.setLayoutParams(layoutParams);
    }

    private void setMark(){
        mark = new ImageViewAutoFit(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mark.setLayoutParams(layoutParams);
        int space = itemView.getResources().getDimensionPixelOffset(R.dimen.veryLittle);
        mark.setPadding(space, space, space, space);
        mark.setImageResource(R.drawable.ic_539_illegal);
        // INVISIBLE rather than GONE keeps the mark's measured space in the frame while it is
        // hidden.
        mark.setVisibility(View.INVISIBLE);
    }

    private void setImage(){
        // Overriding onMeasure forces a square by reusing the width the parent allows as the
        // height. For example, 300 px wide gives 300 by 300, whatever the drawable's shape.
        image = new ImageViewAutoFit(context){
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                int width = getMeasuredWidth();
                setMeasuredDimension(width, width);
            }
        };
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        image.setLayoutParams(layoutParams);
        int space = itemView.getResources().getDimensionPixelOffset(R.dimen.veryLittle);
        image.setPadding(space, space, space, space);
        image.setImageDrawable(new ColorDrawable(1));
    }

    private void setAvatar(){
        avatar = new ImageViewAutoFit(context){
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                // The avatar is a square one 2.8th of the width it is offered. From 280 px the
                // float is 100.0 and the view is 100 by 100; the cast truncates, so 290 px gives
                // 103.57 and then 103.
                float w = (float) getMeasuredWidth() / 2.8f;
                int width = (int) w;
                setMeasuredDimension(width, width);
            }
        };
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // BOTTOM gravity inside the frame pins the avatar to the lower edge of the square picture.
        layoutParams.gravity = Gravity.BOTTOM;
        avatar.setLayoutParams(layoutParams);
        // The avatar gets its own click-alpha effect, separate from the one applied to the whole
        // item view.
        BackgroundEffect.setClickAlpha(avatar);
    }

    private void setInfo_0(){
        info_0 = new TextViewAutoFit(itemView.getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        info_0.setLayoutParams(layoutParams);
        info_0.setGravity(Gravity.CENTER);
        info_0.setTextColor(Color.BLACK);
        // getDimension already returns pixels scaled for the screen, so the COMPLEX_UNIT_PX unit
        // keeps the size from being scaled a second time.
        float textSize = itemView.getResources().getDimension(R.dimen.small);
        info_0.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        Typeface typeface = TypefaceProvider.getTypeface(itemView.getContext(), "consolas.ttf");
        info_0.setTypeface(typeface);
        info_0.setShadowLayer(1f, 1f, 1f, Color.GRAY);
    }

    private void setInfo_1(){
        info_1 = new TextViewAutoFit(itemView.getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        info_1.setLayoutParams(layoutParams);
        info_1.setGravity(Gravity.CENTER);
        // info_1 is set up the same way as info_0 except that its text is red.
        info_1.setTextColor(Color.RED);
        float textSize = itemView.getResources().getDimension(R.dimen.small);
        info_1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        Typeface typeface = TypefaceProvider.getTypeface(itemView.getContext(), "consolas.ttf");
        info_1.setTypeface(typeface);
        info_1.setShadowLayer(1f, 1f, 1f, Color.GRAY);
    }

}

/*
 * Builds the whole card for one extreme-car entry in code and exposes its views as public fields
 * for the adapter to fill. The constructor builds the top row and the seat row as separate
 * layouts, stacks them in rootLayout, and only then puts rootLayout into the card taken from the
 * item view. The seat arrays are sized by ExtremeCarItem.userCount, and each seat index i pairs
 * avatar[i] with its wrapper userLayout[i]. Showing or hiding a seat means changing the wrapper's
 * visibility, since the avatar sits inside it.
 */
package com.pelralin.dailycash539.viewHolder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.firebaseClass.ExtremeCarItem;
import com.pelralin.dailycash539.fitClass.BackgroundEffect;
import com.pelralin.dailycash539.fitClass.ImageViewAutoFit;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;

/**
 * Extreme car card. Top row: the car's number ball, its period and reward, and a state column
 * (join button, state text or win mark; the adapter shows one). Bottom row: the bus image and one
 * seat (avatar) per passenger, in two rows. The item view must contain R.id.empty_cardView.
 */
public class ViewHolder_ExtremeCarItem extends RecyclerView.ViewHolder {

    /**
     * This is the length of both seat arrays; a value of zero would leave the seat grid empty
     * without error.
     */
    private final int seatCount = ExtremeCarItem.userCount;
    /**
     * A new row starts at each index divisible by this: with 12 seats, indices 0, 5 and 10 open
     * rows of 5, 5 and 2.
     */
    private final int seatsPerRow = 5;
    private CardView cardView;
    private LinearLayout rootLayout, topLayout, infoLayout, stateLayout, seatLayout;
    public ImageViewAutoFit ballImage, car, winMark;
    public TextViewAutoFit ballNum, period, reward, joinButton, stateText;
    public ImageViewAutoFit[] avatar = new ImageViewAutoFit[seatCount];
    public LinearLayout[] userLayout = new LinearLayout[seatCount];
    public Context context;

    public ViewHolder_ExtremeCarItem(View itemView) {
        super(itemView);
        context = itemView.getContext();
        cardView = HolderViews.card(itemView);
        // Small padding goes at the sides and mini padding at the top and bottom, between the card
        // edge and its rows.
        rootLayout = HolderViews.cardLayout(itemView, LinearLayout.VERTICAL, R.dimen.small, R.dimen.mini);
        setTopLayout();
        setSeatLayout();
        rootLayout.addView(topLayout);
        rootLayout.addView(seatLayout);
        cardView.addView(rootLayout);
    }

    private void setTopLayout() {
        topLayout = new LinearLayout(context);
        topLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        topLayout.setOrientation(LinearLayout.HORIZONTAL);
        topLayout.setGravity(Gravity.CENTER);

        // The ball: image with the number drawn over it.
        int ballPadding = itemView.getResources().getDimensionPixelOffset(R.dimen.veryLittle);
        FrameLayout ball = new FrameLayout(context);
        // The top-row weights 1, 2.5 and 1.5 sum to 5, so the ball takes a fifth of the width,
        // period and reward take half, and the state column takes the remaining 30 percent.
        LinearLayout.LayoutParams ballParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        ballParams.gravity = Gravity.CENTER;
        ball.setLayoutParams(ballParams);
        ball.setPadding(ballPadding, 0, ballPadding, 0);
        ballImage = HolderViews.ballImage(context);
        ballNum = HolderViews.ballNumber(context, itemView.getResources().getDimensionPixelOffset(R.dimen.mini));
        ballNum.setShadowLayer(1, 1, 1, Color.DKGRAY);
        // The image is added first so that FrameLayout draws the number on top of it.
        ball.addView(ballImage);
        ball.addView(ballNum);

        infoLayout = new LinearLayout(context);
        LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2.5f);
        infoParams.gravity = Gravity.CENTER;
        infoLayout.setLayoutParams(infoParams);
        infoLayout.setOrientation(LinearLayout.VERTICAL);
        // Sizes come from getDimension in pixels, which matches getText's COMPLEX_UNIT_PX, so they
        // are not scaled a second time.
        period = getText(itemView.getResources().getDimension(R.dimen.medium), Color.BLACK);
        period.setTypeface(Typeface.DEFAULT_BOLD);
        reward = getText(itemView.getResources().getDimension(R.dimen.small), Color.DKGRAY);
        infoLayout.addView(period);
        infoLayout.addView(reward);

        setStateLayout();

        topLayout.addView(ball);
        topLayout.addView(infoLayout);
        topLayout.addView(stateLayout);
    }

    /**
     * The three state views start GONE; the adapter shows the one that fits the car.
     */
    private void setStateLayout() {
        int space = itemView.getResources().getDimensionPixelOffset(R.dimen.veryLittle);
        stateLayout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.5f);
        params.gravity = Gravity.CENTER;
        stateLayout.setLayoutParams(params);
        stateLayout.setOrientation(LinearLayout.VERTICAL);
        stateLayout.setGravity(Gravity.CENTER);

        joinButton = getText(itemView.getResources().getDimension(R.dimen.medium), Color.WHITE);
        // The cast holds because getText always sets LinearLayout.LayoutParams. The margins are
        // changed on that same object, so no setLayoutParams call is needed before the first
        // layout.
        LinearLayout.LayoutParams buttonParams = (LinearLayout.LayoutParams) joinButton.getLayoutParams();
        buttonParams.setMargins(space, space, space, space);
        // Vertical padding is half the side padding: with a veryLittle of 8 px, the button gets 8
        // px at the sides and 4 px above and below.
        joinButton.setPadding(space, space / 2, space, space / 2);
        joinButton.setTypeface(Typeface.DEFAULT_BOLD);
        joinButton.setShadowLayer(2, 2, 2, Color.GRAY);
        joinButton.setText("上車");
        BackgroundEffect.setClickBackground(joinButton, R.drawable.bg_button_dark_blue, R.drawable.bg_button_click);
        joinButton.setVisibility(View.GONE);

        stateText = getText(itemView.getResources().getDimension(R.dimen.medium), Color.BLACK);
        stateText.setTypeface(Typeface.DEFAULT_BOLD);
        stateText.setVisibility(View.GONE);

        winMark = new ImageViewAutoFit(context);
        LinearLayout.LayoutParams markParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The win mark is inset by twice the spacing at each side, so it is narrower than the
        // full-width state text.
        markParams.setMargins(space * 2, 0, space * 2, 0);
        winMark.setLayoutParams(markParams);
        // This lets the mark's height follow its picture's aspect ratio across the column width.
        winMark.setAdjustViewBounds(true);
        winMark.setVisibility(View.GONE);

        stateLayout.addView(joinButton);
        stateLayout.addView(stateText);
        stateLayout.addView(winMark);
    }

    private void setSeatLayout() {
        int space = itemView.getResources().getDimensionPixelOffset(R.dimen.veryLittle);
        seatLayout = new LinearLayout(context);
        seatLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        seatLayout.setOrientation(LinearLayout.HORIZONTAL);
        seatLayout.setGravity(Gravity.CENTER);
        // The top padding separates the seats from the top row.
        seatLayout.setPadding(0, space, 0, 0);

        car = new ImageViewAutoFit(context);
        LinearLayout.LayoutParams carParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        carParams.gravity = Gravity.CENTER;
        car.setLayoutParams(carParams);
        car.setAdjustViewBounds(true);
        car.setPadding(space, 0, space, 0);

        LinearLayout seats = new LinearLayout(context);
        // Weights 1 and 4 give the bus image a fifth of the row and the seat grid the rest.
        LinearLayout.LayoutParams seatsParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 4f);
        seatsParams.gravity = Gravity.CENTER;
        seats.setLayoutParams(seatsParams);
        seats.setOrientation(LinearLayout.VERTICAL);
        // row is always set at i = 0, since 0 % seatsPerRow is 0, before the first seat is added
        // to it.
        LinearLayout row = null;
        for (int i = 0; i < seatCount; i++) {
            if (i % seatsPerRow == 0) {
                row = new LinearLayout(context);
                row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                row.setOrientation(LinearLayout.HORIZONTAL);
                seats.addView(row);
            }
            // Hidden seats stay INVISIBLE, so every seat keeps its place.
            userLayout[i] = new LinearLayout(context);
            // Each seat has weight 1 in its row, so a short final row spreads its seats wider than
            // a full row does.
            userLayout[i].setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            userLayout[i].setPadding(space / 2, space / 2, space / 2, space / 2);
            userLayout[i].setVisibility(View.INVISIBLE);
            avatar[i] = new ImageViewAutoFit(context);
            avatar[i].setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // This is a placeholder until an avatar picture is set; ColorDrawable reads the int as
            // ARGB, and its alpha byte here is zero, so nothing shows.
            avatar[i].setImageDrawable(new ColorDrawable(1));
            userLayout[i].addView(avatar[i]);
            row.addView(userLayout[i]);
        }

        seatLayout.addView(car);
        seatLayout.addView(seats);
    }

    /**
     * Builds a centred, full-width text with a light grey shadow, taking the size as raw pixels.
     */
    private TextViewAutoFit getText(float size, int color) {
        TextViewAutoFit textView = new TextViewAutoFit(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(color);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        textView.setShadowLayer(1, 1, 1, Color.GRAY);
        return textView;
    }
}

/*
 * Builds, entirely in code, a list card that shows two users side by side around a middle column,
 * each with an avatar, a name, a result mark and a five-ball group. The constructor runs the
 * set/get helpers in a fixed order; they create views into the public fields, and the constructor
 * then stacks the four columns into rootLayout and puts rootLayout into the card found in the item
 * layout. Code that binds data reads and changes the public fields, such as names, avatars, marks,
 * stakes, period and the hidden join button, together with the text and color constants.
 */
package com.pelralin.dailycash539.viewHolder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.BackgroundEffect;
import com.pelralin.dailycash539.fitClass.ImageViewAutoFit;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;
import com.pelralin.dailycash539.fitClass.TypefaceProvider;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class ViewHolder_Battle extends RecyclerView.ViewHolder{

    public View_BallGroup ballGroup_0, ballGroup_1;
    public ImageViewAutoFit userAvatar_0, userAvatar_1, battleImg;
    public TextViewAutoFit winMark_0, userName_0, winMark_1, userName_1, period, battleButton, stakes;
    /**
     * rootLayout holds, from left to right, layout_0, layoutBattle, layout_1 and joinBattleLayout.
     * userLayout_left and userLayout_right are the full rows above each ball group, and
     * userLayout_0 and userLayout_1 are the clickable avatar-and-name columns inside those rows.
     */
    public LinearLayout layout_0, userLayout_left, userLayout_0, layoutBattle,
                        layout_1, userLayout_right, userLayout_1, rootLayout, joinBattleLayout;
    public CardView cardView;
    public Context context;

    // constant
    public final int winColor = itemView.getResources().getColor(R.color.colorGreen);
    public final int loseColor = Color.RED;
    public final int tieColor = Color.GRAY;
    /**
     * Label of battleButton; the mark texts and colors below are left for binding code to apply to
     * winMark_0 and winMark_1.
     */
    public final String joinBattle = "加入PK";
    public final String win = "勝", lose = "敗", tie = "和";
    /**
     * Horizontal weights of the columns. With the join column GONE, the visible total is 2.3 + 1.0
     * + 2.3 = 5.6, so the middle column gets 1.0 / 5.6, about 18% of the width. Showing the join
     * column while the others stay visible raises the total to 7.9.
     */
    public final float layoutWeight = 2.3f, battleLayoutWeight = 1.0f;


    public ViewHolder_Battle(View rootItem){
        super(rootItem);
        context = rootItem.getContext();
        // setCardView has to run first because the card is taken from the inflated item, and
        // rootLayout is only added to it at the end.
        setCardView();
        setRootLayout();
        setLayout_0();
        setLayout_1();
        setJoinBattleLayout();
        // This runs after the side columns are built but before any addView, so every field that
        // is added below has already been created.
        setBattleLayout();  //  LinearLayout - image, stakes, date
        // The order of these calls sets the left-to-right order of the columns in the horizontal
        // rootLayout.
        rootLayout.addView(layout_0);
        rootLayout.addView(layoutBattle);
        rootLayout.addView(layout_1);
        rootLayout.addView(joinBattleLayout);
        cardView.addView(rootLayout);
    }

    private void setCardView(){
        int mar = (int) itemView.getResources().getDimensionPixelOffset(R.dimen.verySmall);
        cardView = (CardView) itemView.findViewById(R.id.empty_cardView);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        // The top margin is half of the others, with integer division, so 9px gives a top margin
        // of 4px.
        params.setMargins(mar, mar / 2, mar, mar);
        cardView.setLayoutParams(params);
    }


    private void setRootLayout(){
        rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        rootLayout.setLayoutParams(params);
        int paddingTB = itemView.getResources().getDimensionPixelOffset(R.dimen.mini);
        int paddingLR = itemView.getResources().getDimensionPixelOffset(R.dimen.veryLittle);
        // Padding is thin on top and bottom (mini) and a little wider at the sides (veryLittle).
        rootLayout.setPadding(paddingLR, paddingTB, paddingLR, paddingTB);
    }

    /**
     * Left column: the user row of user 0 over the first ball group.
     */
    private void setLayout_0(){
        layout_0 = getLayout();
        userLayout_left = getUserLayout(0);
        ballGroup_0 = getBallGroup();
        layout_0.addView(userLayout_left);
        layout_0.addView(ballGroup_0.itemView);
    }

    /**
     * Right column: the mirrored user row of user 1 over the second ball group.
     */
    private void setLayout_1(){
        layout_1 = getLayout();
        userLayout_right = getUserLayout(1);
        ballGroup_1 = getBallGroup();
        layout_1.addView(userLayout_right);
        layout_1.addView(ballGroup_1.itemView);
    }

    /**
     * Builds the column that holds the join button; it uses the same weight as a side column and
     * starts hidden.
     */
    private void setJoinBattleLayout(){
        int paddingLR = itemView.getResources().getDimensionPixelOffset(R.dimen.medium);
        int paddingTB = itemView.getResources().getDimensionPixelOffset(R.dimen.mini);
        joinBattleLayout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new
                LinearLayout.LayoutParams(0, WRAP_CONTENT, layoutWeight);
        params.gravity = Gravity.CENTER;
        joinBattleLayout.setLayoutParams(params);

        battleButton = new TextViewAutoFit(context);
        params = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        params.setMargins(paddingLR, 0, paddingLR, 0);
        params.gravity = Gravity.CENTER;
        battleButton.setLayoutParams(params);
        battleButton.setGravity(Gravity.CENTER);
        // Horizontal padding is twice mini and vertical padding is half of it, with integer
        // division, so mini = 6px gives 12px by 3px.
        battleButton.setPadding(paddingTB * 2, paddingTB / 2, paddingTB * 2, paddingTB / 2);
        battleButton.setTextColor(Color.BLACK);
        battleButton.setClickable(true);
        battleButton.setShadowLayer(2.0f, 2.0f, 2.0f, Color.GRAY);
        battleButton.setTypeface(Typeface.DEFAULT_BOLD);
        battleButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                itemView.getResources().getDimension(R.dimen.medium));
        battleButton.setText(joinBattle);
        // BackgroundEffect is given the pink drawable and the click drawable for the button.
        BackgroundEffect.setClickBackground(battleButton, R.drawable.bg_button_pink, R.drawable.bg_button_click);
        // GONE removes the column from layout entirely, so it takes no share of the weights until
        // binding code shows it.
        joinBattleLayout.setVisibility(View.GONE);
        joinBattleLayout.addView(battleButton);
    }

    /**
     * Each call builds a new five-ball group that fills the column width and is centered.
     */
    private View_BallGroup getBallGroup(){
        // The side padding of each ball is half of veryLittle, rounded down, so 5px gives 2px.
        int padding = context.getResources().getDimensionPixelOffset(R.dimen.veryLittle) / 2;
        LinearLayout.LayoutParams params = new
                LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        return new View_BallGroup.Builder(context)
                .setBallCount(5)
                .setLayoutParams(params)
                .setBallNumAdjustSizeOfViewSpace(context.getResources().
                        getDimensionPixelOffset(R.dimen.verySmall))
                .setBallNumShadowLayer(1, 1, 1, Color.DKGRAY)
                .setBallPadding(padding, 0, padding, 0)
                .build();
    }

    /**
     * A vertical column with zero width, so its width comes only from layoutWeight.
     */
    private LinearLayout getLayout(){
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(0, WRAP_CONTENT, layoutWeight));
        return layout;
    }

    /**
     * flag 0 builds the row of the left user and flag 1 that of the right user. The row is split 1
     * : 3 : 1 between a Space, the info column and the win mark, and is arranged so that the win
     * mark sits on the side facing the middle column. Any other flag adds no children, sets no
     * fields and returns an empty row.
     */
    private LinearLayout getUserLayout(int flag){
        LinearLayout userLayout = new LinearLayout(context);
        userLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        userLayout.setLayoutParams(params);

        LinearLayout infoLayout = new LinearLayout(context);
        infoLayout.setOrientation(LinearLayout.VERTICAL);
        params = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 3.0f);
        infoLayout.setLayoutParams(params);
        // Only the avatar-and-name column gets the click alpha effect, not the whole row.
        BackgroundEffect.setClickAlpha(infoLayout);

        // The avatar side margins are large × 1.1, cut down to an int, so large = 20px gives 22px.
        int padding1 = (int) (itemView.getResources().getDimensionPixelOffset(R.dimen.large) * 1.1f);
        ImageViewAutoFit avatar = new ImageViewAutoFit(context);
        params = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        params.setMargins(padding1, 0, padding1, 0);
        avatar.setLayoutParams(params);

        int padding2 = itemView.getResources().getDimensionPixelOffset(R.dimen.veryLittle);
        TextViewAutoFit name = new TextViewAutoFit(context);
        name.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        name.setGravity(Gravity.CENTER);
        name.setPadding(0, padding2 / 2, 0, padding2 / 2);
        name.setTypeface(TypefaceProvider.getTypeface(itemView.getContext(), "consolas.ttf"),
                Typeface.BOLD);
        name.setTextColor(Color.BLACK);
        name.setShadowLayer(2.0f, 2.0f, 2.0f, Color.GRAY);
        name.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                itemView.getResources().getDimension(R.dimen.small) * 0.9f);

        // The mark gets no text or text color here; binding code sets them.
        TextViewAutoFit winMark = getWinMark();

        Space space = new Space(context);
        space.setLayoutParams(new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1.0f));

        infoLayout.addView(avatar);
        infoLayout.addView(name);

        // Each case stores its views in that user's fields, so later binding reaches them without
        // lookups.
        switch(flag){
            case 0:
                userLayout_0 = infoLayout;
                userName_0 = name;
                userAvatar_0 = avatar;
                winMark_0 = winMark;

                // The explicit indexes place Space, info and mark from left to right, which puts
                // the mark next to the middle column.
                userLayout.addView(space, 0);
                userLayout.addView(infoLayout, 1);
                userLayout.addView(winMark, 2);
                break;
            case 1:
                userLayout_1 = infoLayout;
                userName_1 = name;
                userAvatar_1 = avatar;
                winMark_1 = winMark;

                // Mirror of case 0: the mark comes first so it again faces the middle column.
                userLayout.addView(winMark, 0);
                userLayout.addView(infoLayout, 1);
                userLayout.addView(space, 2);
                break;
        }
        return userLayout;
    }

    /**
     * Builds a result mark that takes a 1/5 share of its user row and is centered. Its large
     * custom font and white shadow are set here; its text and color are not.
     */
    private TextViewAutoFit getWinMark(){
        int padding = itemView.getResources().getDimensionPixelOffset(R.dimen.veryLittle);
        TextViewAutoFit winMark = new TextViewAutoFit(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1);
        params.gravity = Gravity.CENTER;
        winMark.setLayoutParams(params);
        winMark.setGravity(Gravity.CENTER);
        winMark.setPadding(1, padding, 1, padding);
        winMark.setTypeface(TypefaceProvider.getTypeface(itemView.getContext(), "mao.ttf"));
        winMark.setShadowLayer(2.0f, 2.0f, 2.0f, Color.WHITE);
        winMark.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                itemView.getResources().getDimension(R.dimen.large));

        return winMark;
    }

    /**
     * Builds the middle column: a battle image over the stakes text over the period text.
     */
    private void setBattleLayout(){
        layoutBattle = new LinearLayout(context);
        layoutBattle.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                WRAP_CONTENT, battleLayoutWeight);
        params.gravity = Gravity.CENTER;
        layoutBattle.setLayoutParams(params);
        // setDate and setStakes must run before the addView calls below, since they create period
        // and stakes.
        setDate();
        setStakes();
        // The image side margins are base × 1.2, cut down to an int, so base = 10px gives 12px.
        int padding = (int) (itemView.getResources().getDimensionPixelOffset(R.dimen.base) * 1.2f);
        battleImg = new ImageViewAutoFit(context);
        params = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.setMargins(padding, 0, padding, 0);
        battleImg.setLayoutParams(params);
        layoutBattle.addView(battleImg);
        layoutBattle.addView(stakes);
        layoutBattle.addView(period);
    }

    /**
     * Builds the small bold centered text stored in period, shown at the bottom of the middle
     * column.
     */
    private void setDate(){
        int padding = itemView.getResources().getDimensionPixelOffset(R.dimen.veryLittle);
        period = new TextViewAutoFit(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        period.setLayoutParams(params);
        period.setGravity(Gravity.CENTER);
        period.setPadding(1, padding, 1, padding);
        period.setShadowLayer(1f, 1f, 1f, Color.GRAY);
        period.setTypeface(TypefaceProvider.getTypeface(itemView.getContext(), "consolas.ttf"),
                Typeface.BOLD);
        period.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                itemView.getResources().getDimension(R.dimen.mini));
    }

    /**
     * Builds the blue bold centered stakes text shown between the battle image and the period.
     */
    private void setStakes(){
        int padding = itemView.getResources().getDimensionPixelOffset(R.dimen.veryLittle) / 2;
        stakes = new TextViewAutoFit(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        stakes.setLayoutParams(params);
        stakes.setGravity(Gravity.CENTER);
        stakes.setPadding(1, padding, 1, padding);
        stakes.setTextColor(Color.BLUE);
        stakes.setShadowLayer(1, 1, 1, Color.GRAY);
        stakes.setTypeface(TypefaceProvider.getTypeface(itemView.getContext(), "consolas.ttf"),
                Typeface.BOLD);
        stakes.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                itemView.getResources().getDimension(R.dimen.small));
    }



}

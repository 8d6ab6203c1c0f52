/*
 * Builds all of a card's contents in code. The constructor finds the CardView and fills it with
 * one horizontal root holding a left block, a middle column, a right block and a hidden bottom
 * row. Each side block is a header row from createRow, stacked above a five-cell ball row from
 * createStepper. createRow stores the side's icon, value, label and column into fields. The
 * context field must therefore be set before either helper runs, as the constructor does.
 */
package unnamed;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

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

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.ImageViewAutoFit;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;

public final class EmptyCardHolder extends HolderBase {
    public final CardView cardView;
    public final Context context;
    public final int greenColor;
    /**
     * Assigned by createRow(0) together with leftLabel, leftValue and leftIcon. These fields are
     * non-final because a helper method, not the constructor, assigns them.
     */
    public LinearLayout leftColumn;
    public TextViewAutoFit leftLabel;
    public final LinearLayout leftRow;
    public TextViewAutoFit leftValue;
    public ImageViewAutoFit leftIcon;
    /**
     * Row from createRow(0): spacer, icon/value column and label, from left to right, so the label
     * sits next to the middle column.
     */
    public final LinearLayout leftRowContent;
    public final BallRow leftStepper; // 左側五顆球容器
    /**
     * Assigned by createRow(1) together with rightLabel, rightValue and rightIcon.
     */
    public LinearLayout rightColumn; // 直屬容器
    public TextViewAutoFit rightLabel; // 標題文字
    public final LinearLayout rightRow; // 右列
    public TextViewAutoFit rightValue; // 數值文字
    public ImageViewAutoFit rightIcon; // 圖示
    public final LinearLayout rightRowContent; // 右列內容
    public final BallRow rightStepper; // 右側五顆球容器
    public final LinearLayout bottomRow; // 下列
    public final TextViewAutoFit messageView; // 訊息文字
    public final LinearLayout middleColumn; // 中間容器
    public final TextViewAutoFit footerText; // 尾部文字
    public final TextViewAutoFit subtitleText; // 副標題文字
    public final ImageViewAutoFit centerImage; // 中間圖示
    public final LinearLayout rootLayout; // 容器

    public EmptyCardHolder(View v) {
        super(v);
        greenColor = v.getResources().getColor(R.color.colorGreen);
        context = v.getContext();
        int margin_general = (int) v.getResources().getDimensionPixelOffset(R.dimen.verySmall);

        cardView = v.findViewById(R.id.empty_cardView);
        var paramsCardView = new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        // The top margin is half the others. For example, a verySmall of 8px gives margins of 8,
        // 4, 8 and 8.
        paramsCardView.setMargins(margin_general, margin_general / 2, margin_general, margin_general);
        cardView.setLayoutParams(paramsCardView);
        //-----------------------------------------------------------------------------------------------------
        rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);
        rootLayout.setLayoutParams(new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        int margin_mini = v.getResources().getDimensionPixelOffset(R.dimen.mini);
        int padding_small = v.getResources().getDimensionPixelOffset(R.dimen.veryLittle);
        rootLayout.setPadding(padding_small, margin_mini, padding_small, margin_mini);
        //------------------------------左列----------------------------------------------------------------
        leftRow = new LinearLayout(context);
        leftRow.setOrientation(LinearLayout.VERTICAL);
        // Width 0 with weight 2.3. With the middle column at 1.0 and bottomRow GONE (GONE children
        // are left out of the weight sum), each side gets 2.3/5.6, about 41% of the width, and the
        // middle about 18%.
        leftRow.setLayoutParams(new LinearLayout.LayoutParams(0, WRAP_CONTENT, 2.3f));

        // This call also assigns the left* view fields, so context must already be set here.
        leftRowContent = createRow(0);
        //-----------------------------
        leftStepper = createStepper();
        leftRow.addView(leftRowContent);
        // The ball row is stacked under the header row because leftRow is vertical.
        leftRow.addView(leftStepper.container);
        //------------------------------右列--------------------------------------------------------------
        rightRow = new LinearLayout(context);
        rightRow.setOrientation(LinearLayout.VERTICAL);
        rightRow.setLayoutParams(new LinearLayout.LayoutParams(0, WRAP_CONTENT, 2.3f));

        rightRowContent = createRow(1);
        //-----------------------------
        rightStepper = createStepper();
        rightRow.addView(rightRowContent);
        rightRow.addView(rightStepper.container);
        //------------------------------下列--------------------------------------------------------------
        int margin_base = v.getResources().getDimensionPixelOffset(R.dimen.medium);
        int padding_mini = v.getResources().getDimensionPixelOffset(R.dimen.mini);
        bottomRow = new LinearLayout(context);
        // Also weighted 2.3. Once visible, the four shares become 2.3, 1.0, 2.3 and 2.3 out of
        // 7.9, so each side and the bottom row get about 29% and the middle about 13%.
        LinearLayout.LayoutParams paramsBottomRow = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 2.3f);
        paramsBottomRow.gravity = Gravity.CENTER;
        bottomRow.setLayoutParams(paramsBottomRow);

        messageView = new TextViewAutoFit(context);
        LinearLayout.LayoutParams paramsMessageView = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        paramsMessageView.setMargins(margin_base, 0, margin_base, 0);
        paramsMessageView.gravity = Gravity.CENTER;
        messageView.setLayoutParams(paramsMessageView);
        messageView.setGravity(Gravity.CENTER);
        // Horizontal padding is twice mini and vertical padding is half of it, with integer
        // division. For example, mini 7px gives 14px and 3px.
        messageView.setPadding(2 * padding_mini, padding_mini / 2, 2 * padding_mini, padding_mini / 2);
        messageView.setTextColor(Color.BLACK);
        // A clickable view receives pressed state, which the press/unpressed background set just
        // after depends on.
        messageView.setClickable(true);
        messageView.setShadowLayer(2, 2, 2, Color.GRAY);
        messageView.setTypeface(Typeface.DEFAULT_BOLD);
        ProtoFieldKind.applyTextSize(v, R.dimen.medium, messageView, 0);
        messageView.setText("");
        ViewUtils.setPressedBackground(messageView, BallDrawables.bg_button_pink, BallDrawables.bg_button_click);

        // Starts GONE, so it takes no width in the weighted root until made visible.
        bottomRow.setVisibility(View.GONE);
        bottomRow.addView(messageView);
        //------------------------------中列-------------------------------------------------------
        middleColumn = new LinearLayout(context);
        middleColumn.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams paramsLinearMiddle = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1.0f);
        paramsLinearMiddle.gravity = Gravity.CENTER;
        middleColumn.setLayoutParams(paramsLinearMiddle);
        //---------------------尾部---------------------------------------
        int padding_veryLittle = v.getResources().getDimensionPixelOffset(R.dimen.veryLittle);
        footerText = new TextViewAutoFit(context);
        LinearLayout.LayoutParams paramsFooterText = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        paramsFooterText.gravity = Gravity.CENTER;
        footerText.setLayoutParams(paramsFooterText);
        footerText.setGravity(Gravity.CENTER);
        footerText.setPadding(1, padding_veryLittle, 1, padding_veryLittle);
        footerText.setShadowLayer(1, 1, 1, Color.GRAY);
        Typeface faceFooterText = FontCache.get(v.getContext(), "consolas.ttf");
        footerText.setTypeface(faceFooterText, Typeface.BOLD);
        // getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from being scaled
        // by density a second time.
        footerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, v.getResources().getDimension(R.dimen.mini));
        //----------------------子標題-------------------------------------------
        int padding_half = v.getResources().getDimensionPixelOffset(R.dimen.veryLittle) / 2;
        subtitleText = new TextViewAutoFit(context);
        LinearLayout.LayoutParams paramsSubtitle = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        paramsSubtitle.gravity = Gravity.CENTER;
        subtitleText.setLayoutParams(paramsSubtitle);
        subtitleText.setGravity(Gravity.CENTER);
        subtitleText.setPadding(1, padding_half, 1, padding_half);
        subtitleText.setTextColor(Color.BLUE);
        subtitleText.setShadowLayer(1, 1, 1, Color.GRAY);
        Typeface faceSubtitleText = FontCache.get(v.getContext(), "consolas.ttf");
        subtitleText.setTypeface(faceSubtitleText, Typeface.BOLD);
        subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, v.getResources().getDimension(R.dimen.small));
        //-------------------------圖標-------------------------------------------
        int centerMargin = (int) (v.getResources().getDimensionPixelOffset(R.dimen.base) * 1.2f);
        centerImage = new ImageViewAutoFit(context);
        LinearLayout.LayoutParams paramsImage = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        paramsImage.gravity = Gravity.CENTER;
        paramsImage.setMargins(centerMargin, 0, centerMargin, 0);
        centerImage.setLayoutParams(paramsImage);

        // The middle column stacks icon, subtitle and footer from top to bottom.
        middleColumn.addView(centerImage);
        middleColumn.addView(subtitleText);
        middleColumn.addView(footerText);
        //-----------------------------------------------------------------------------------------------
        rootLayout.addView(leftRow);
        rootLayout.addView(middleColumn);
        rootLayout.addView(rightRow);
        rootLayout.addView(bottomRow);
        cardView.addView(rootLayout);
    }

    /**
     * Builds a separate five-cell BallRow through CellLayoutBuilder on each call, one per side.
     * Cells are spaced by verySmall and get half of veryLittle as left and right padding; for
     * example, 5px gives 2px.
     */
    public final BallRow createStepper() {
        var context = this.context;
        int margin_veryLittle = context.getResources().getDimensionPixelOffset(R.dimen.veryLittle);
        int padding_half = margin_veryLittle / 2;
        var params = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        var builder = new CellLayoutBuilder(context);
        builder.cellCount = 5;
        builder.layoutParams = params;
        int margin_verySmall = context.getResources().getDimensionPixelOffset(R.dimen.verySmall);
        builder.cellMargin = margin_verySmall;
        //--------------------------------------------------------------------------------------------------------------------
        builder.applyShadowDefaults();
        builder.setCellPadding(padding_half, 0, padding_half, 0);
        return builder.build();
    }

    /**
     * Builds one side's header row: a vertical column of icon over value, a label, and a spacer.
     * The column has weight 3 and the label and spacer weight 1 each, so the column gets 60% of
     * the width. side 0 orders them spacer, column, label, and side 1 mirrors this, so both labels
     * face the middle. Any other side value returns an empty row and assigns no fields.
     */
    public final LinearLayout createRow(int side) {
        var context = this.context;
        var row = new LinearLayout(context);
        // 0 is LinearLayout.HORIZONTAL.
        row.setOrientation(0);
        var rowParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        rowParams.gravity = Gravity.CENTER;
        row.setLayoutParams(rowParams);
        var column = new LinearLayout(context);
        // 1 is LinearLayout.VERTICAL, putting the icon above the value.
        column.setOrientation(1);
        var columnParams = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 3.0f);
        rowParams.gravity = Gravity.CENTER;
        column.setLayoutParams(columnParams);
        column.setOnTouchListener(new TouchListener((byte) 0));
        var itemView = this.itemView;
        // large scaled by 1.1 and truncated. For example, 20px gives 22px.
        int iconMargin = (int) (itemView.getResources().getDimensionPixelOffset(R.dimen.large) * 1.1f);
        var icon = new ImageViewAutoFit(context);
        var iconParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        iconParams.setMargins(iconMargin, 0, iconMargin, 0);
        icon.setLayoutParams(iconParams);
        int padding = itemView.getResources().getDimensionPixelOffset(R.dimen.veryLittle);
        var value = new TextViewAutoFit(context);
        var valueParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        value.setLayoutParams(valueParams);
        // 17 is Gravity.CENTER, i.e. CENTER_VERTICAL (16) combined with CENTER_HORIZONTAL (1).
        value.setGravity(17);
        int padding_half = padding / 2;
        value.setPadding(0, padding_half, 0, padding_half);
        var font = FontCache.get(itemView.getContext(), "consolas.ttf");
        value.setTypeface(font, Typeface.BOLD);
        value.setTextColor(Color.BLACK);
        value.setShadowLayer(2.0f, 2.0f, 2.0f, Color.GRAY);
        var res = itemView.getResources();
        int dimenId = R.dimen.small;
        // Value text is 90% of small, in raw pixels. For example, 20px gives 18px.
        value.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(dimenId) * 0.9f);
        var padding_veryLittle = itemView.getResources().getDimensionPixelOffset(R.dimen.veryLittle);
        var label = new TextViewAutoFit(context);
        var labelParams = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1.0f);
        labelParams.gravity = Gravity.CENTER;
        label.setLayoutParams(labelParams);
        label.setGravity(17);
        label.setPadding(1, padding_veryLittle, 1, padding_veryLittle);
        label.setTypeface(FontCache.get(itemView.getContext(), ""));
        // 0xffffffff is an opaque white shadow, unlike the gray shadows used elsewhere.
        label.setShadowLayer(2.0f, 2.0f, 2.0f, 0xffffffff);
        var labelRes = itemView.getResources();
        var labelDimenId = R.dimen.large;
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelRes.getDimension(labelDimenId));
        var spacer = new Space(context);
        var spacerParams = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1.0f); // 給一點空間
        spacer.setLayoutParams(spacerParams);
        column.addView(icon);
        column.addView(value);
        // The fields are filled only here, so the left* or right* views stay null until the
        // matching side has been built.
        switch (side) {
            case 0: {
                leftColumn = column;
                leftValue = value;
                leftIcon = icon;
                leftLabel = label;
                row.addView(spacer, 0);
                row.addView(column, 1);
                row.addView(label, 2);
                break;
            }
            case 1: {
                rightColumn = column;
                rightValue = value;
                rightIcon = icon;
                rightLabel = label;
                row.addView(label, 0);
                row.addView(column, 1);
                row.addView(spacer, 2);
                break;
            }
        }
        return row;
    }
}

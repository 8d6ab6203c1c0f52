/*
 * Builds a cancelable report dialog with a horizontal row of equal-width option buttons. Both
 * constructors go through build; the shorter one passes -1 and -2, the same values as the field
 * defaults. build sets up a DialogBuilder, creates a Dialog2 from it, gives the dialog a
 * horizontal container, and adds one styled button for each entry in options. Each button is wired
 * to a FeedClickListener that carries its label and code 24.
 */
package unnamed;

import android.content.Context;
import android.widget.LinearLayout;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;

public final class ReportOptionsLayout {
    public final String[] options = {"", "", "", ""};
    public Dialog2 dialog;
    public Context context;
    public CoinCounter callback;
    public LinearLayout container;
    public String title;
    public float width = -1.0f;
    public float height = -2.0f;

    public ReportOptionsLayout(Context context, String title, float width, float height) {
        build(context, title, width, height);
    }

    public ReportOptionsLayout(Context context, String title) {
        build(context, title, -1.0f, -2.0f);
    }

    public final void build(Context context, String title, float width, float height) {
        this.context = context;
        this.title = title;
        this.width = width;
        this.height = height;
        // Spacing comes from dimension resources turned into pixel offsets, so it follows the
        // screen density.
        int base = context.getResources().getDimensionPixelOffset(R.dimen.large);
        int little = this.context.getResources().getDimensionPixelOffset(R.dimen.mini);
        int small = this.context.getResources().getDimensionPixelOffset(R.dimen.small);
        DialogBuilder dialogBuilder = new DialogBuilder(this.context);
        dialogBuilder.cancelable = true;
        dialogBuilder.width = this.width;
        dialogBuilder.height = this.height;
        dialogBuilder.title = IconUtils.transFormat(this.context, "[report] \u56de\u5831");
        dialogBuilder.message = "\u60a8\u60f3\u56de\u5831\u7684\u985e\u5225";
        this.dialog = new Dialog2(dialogBuilder);
        this.container = new LinearLayout(this.context);
        this.container.setOrientation(LinearLayout.HORIZONTAL);
        this.dialog.on(this.container);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.setMargins(base, little, base, small);
        this.container.setLayoutParams(layoutParams);
        // One button is added per entry, so the number of buttons follows the length of options,
        // which is four here.
        for (int i = 0; i < this.options.length; i++) {
            int mini = this.context.getResources().getDimensionPixelOffset(R.dimen.verySmall);
            int littleOffset = this.context.getResources().getDimensionPixelOffset(R.dimen.little);
            TextViewAutoFit button = new TextViewAutoFit(this.context);
            button.setTextSize(0, this.context.getResources().getDimension(R.dimen.base));
            // A width of 0 with weight 1 makes every button take an equal share of the row;
            // gravity 17 is CENTER, for both the button and its text.
            LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(0, -1, 1);
            buttonLayoutParams.setMargins(mini, 0, mini, 0);
            buttonLayoutParams.gravity = 17;
            button.setLayoutParams(buttonLayoutParams);
            button.setGravity(17);
            int verySmall = this.context.getResources().getDimensionPixelOffset(R.dimen.verySmall);
            // Horizontal padding is half the little dimension; for example, 8px gives 4px on each
            // side.
            button.setPadding(littleOffset / 2, verySmall, littleOffset / 2, verySmall);
            // -1 is opaque white text, drawn with a shadow of radius 2 offset 2px right and 2px
            // down.
            button.setTextColor(-1);
            button.setClickable(true);
            button.setShadowLayer(2.0f, 2.0f, 2.0f, -7829368);
            button.setOnTouchListener(new TouchListener((byte) 0));
            // The corner radius is half the veryLittle dimension; for example, 6px gives a radius
            // of 3.
            float radius = ((float) this.context.getResources().getDimensionPixelOffset(R.dimen.veryLittle)) * 0.5f;
            Context buttonContext = this.context;
            int color = buttonContext.getResources().getColor(R.color.colorBrown);
            button.setBackground(ViewUtils.createRoundedBackground(buttonContext, radius, 2, -3355444, color, color));
            String option = this.options[i];
            button.setText(option);
            // Each listener captures its own option string, so a click passes that button's label
            // along with code 24.
            button.setOnClickListener(new FeedClickListener(this, option, (byte) 24));
            this.container.addView(button);
        }
    }
}

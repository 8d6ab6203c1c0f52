/*
 * Holds a record row's views as public fields: header, footer and row layouts, left and right
 * auto-fit icons, and title and subtitle text. The constructor only passes the view to HolderBase,
 * leaving each field null until assigned.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.pelralin.dailycash539.fitClass.ImageViewAutoFit;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;

public final class CashRecordHolder extends HolderBase {
    public Context context;
    public LinearLayout header;
    public LinearLayout footer;
    public LinearLayout row;
    public ImageViewAutoFit leftIcon;
    public ImageViewAutoFit rightIcon;
    public TextViewAutoFit titleView;
    public TextViewAutoFit subtitleView;

    public CashRecordHolder(View view) {
        super(view);
    }
}

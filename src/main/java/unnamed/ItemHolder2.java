/*
 * RecyclerView row holder that only passes the view to its base class. context, titleView and
 * container start null and are never set here.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.pelralin.dailycash539.fitClass.TextViewAutoFit;
import androidx.recyclerview.widget.RecyclerView;

public final class ItemHolder2 extends RecyclerView.ViewHolder {
    public Context context;
    public TextViewAutoFit titleView;
    public LinearLayout container;

    public ItemHolder2(View view) {
        super(view);
    }
}

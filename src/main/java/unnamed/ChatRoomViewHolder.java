/*
 * Holds the views of one chat-room list row: three rows, an image, a title, an array of text views
 * and the card. The constructor only passes the root view to HolderBase, so every other field
 * starts null or zero until callers assign it.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.pelralin.dailycash539.fitClass.ImageViewAutoFit;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;

public final class ChatRoomViewHolder extends HolderBase {
    public byte viewType;
    public Context context;
    public LinearLayout firstRow;
    public BallRow dataHolder;
    public LinearLayout secondRow;
    public ImageViewAutoFit imageView;
    public TextViewAutoFit titleView;
    public LinearLayout thirdRow;
    public TextViewAutoFit[] textViews;
    public CardView cardView;
    
    public ChatRoomViewHolder(View view) {
        super(view);
    }
    
    
    
}

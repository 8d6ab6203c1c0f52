/*
 * Builds and shows a number-prediction dialog with a coin row of five spans above a number-ball
 * list that allows up to five selections. If the user has already predicted, the constructor shows
 * a toast, tracks the user's feed fragment and returns without building anything. The title shows
 * the coin reward picked from coinCounts by how many selections there are. Those counts come from
 * the remote config snapshot. The instance registers with RemoteConfig, so a RemoteConfig change
 * reloads the counts and rebuilds the title.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.ImageSpanFit;

import java.util.ArrayList;
import java.util.List;

public final class PredictionDialog implements EventListener {
    public Dialog2 dialog;
    public final Context context;
    /**
     * Its size is the index used to pick the reward from coinCounts in updateTitle.
     */
    public final ArrayList selections = new ArrayList();
    public CoinCounter model;
    public NumberBallAdapter coinAdapter;
    public RecyclerView numberRecycler;
    public RecyclerView coinRecycler;
    public List coinCounts;

    public PredictionDialog(Context context) {
        this.context = context;
        // This early return leaves dialog, both recyclers and coinCounts null, and skips
        // registering with RemoteConfig.
        if (UserProfile.instance.getMessageData().hasPredicted()) {
            Toast toast = ToastHelper.makeToast(context, "您已經預測過囉！");
            toast.show();
            PredictFeedFragment predictFeedFragment = PredictFeedFragment.newInstance(UserProfile.instance.userId);
            String string = Log2.buildTag(UserProfile.instance.userId, "_", PredictFeedFragment.class.getSimpleName());
            Analytics.tracker.track(predictFeedFragment, string);
            return;
        }
        int dp1 = context.getResources().getDimensionPixelOffset(R.dimen.little);
        int numberSpacingDp = context.getResources().getDimensionPixelOffset(R.dimen.large);

        RecyclerBuilder builder = new RecyclerBuilder(context);
        builder.fixedSize = true;
        builder.padding = dp1;
        builder.spacing = numberSpacingDp;
        Wrapper wrapper = builder.build();
        numberRecycler = (RecyclerView) wrapper.view;

        BallSelectAdapter adapter = new NumberBallAdapter(this, (byte) 1);
        adapter.maxSelections = 5;
        numberRecycler.setAdapter(adapter);

        coinRecycler = createCoinRecycler();
        NumberBallAdapter coinAdapter = new NumberBallAdapter(this, (byte) 0);
        this.coinAdapter = coinAdapter;
        coinRecycler.setAdapter(coinAdapter);

        // Counts must load before updateTitle runs, because updateTitle calls coinCounts.size().
        loadCoinCounts();
        RemoteConfig.instance.register(this);

        DialogBuilder dialogBuilder = new DialogBuilder(context);
        dialogBuilder.title = "選擇預測號碼";
        dialogBuilder.negativeButtonText = "取消";
        dialogBuilder.negativeButton = null;
        ConfirmClickListener conf = new ConfirmClickListener(this, (byte) 0);
        dialogBuilder.positiveButtonText = "確認";
        dialogBuilder.positiveButton = conf;

        Dialog2 dialog = new Dialog2(dialogBuilder);
        this.dialog = dialog;
        dialog.setupViews();
        float baseSize = context.getResources().getDimension(R.dimen.base);
        dialog.messageView.setTextSize(0, baseSize);
        dialog.addContent(coinRecycler);
        dialog.addContent(numberRecycler);
        // dialog is assigned above first, because updateTitle does nothing while dialog is null.
        updateTitle();
        dialog.setOnDismissListener(new DismissListener(this, (byte) 12));
        dialog.show();
    }

    public final RecyclerView createCoinRecycler() {
        Context context = this.context;
        Resources resources = context.getResources();
        int largeDp = resources.getDimensionPixelOffset(R.dimen.veryLarge);
        double spacingFactor = 1.5;
        // The spacing is 1.5 times the veryLarge dimension. For example, 20 px becomes 30 px after
        // truncation.
        int coinSpacingDp = (int) (largeDp * spacingFactor);
        Resources resources1 = context.getResources();
        int dp1 = resources1.getDimensionPixelOffset(R.dimen.little);

        RecyclerBuilder builder = new RecyclerBuilder(context);
        builder.fixedSize = true;
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the coin row fills the width and wraps
        // its height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        builder.layoutParams = layoutParams;
        builder.spanCount = 5;
        builder.padding = dp1;
        builder.spacing = coinSpacingDp;
        Wrapper wrapper = builder.build();
        return (RecyclerView) wrapper.view;
    }

    public final void updateTitle() {
        Dialog2 dialog = this.dialog;
        if (dialog == null) {
            return;
        }
        // For example, with six counts and two selections the title uses coinCounts.get(2). With
        // six or more selections it falls back to 0.
        Object coinCount = selections.size() < coinCounts.size() ? coinCounts.get(selections.size()) : 0L;

        String titlePrefix = "＿藍鑽回饋 ";
        String titleSuffix = " 個";
        SpannableString spannableString = new SpannableString(titlePrefix + coinCount + titleSuffix);

        Drawable iconDrawable = context.getResources().getDrawable(MarketingConfig.ic_539_coin);
        ImageSpanFit imageSpan = new ImageSpanFit(iconDrawable);

        int flags = 33;
        // The span covers only the first character, which is drawn as the coin icon. Flags value
        // 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
        spannableString.setSpan(imageSpan, 0, 1, flags);
        dialog.setTitleText(spannableString);
    }

    public final void loadCoinCounts() {
        RemoteConfig remoteConfig = RemoteConfig.instance;
        ConfigSnapshot snapshot = remoteConfig.getSnapshot();
        // A missing list is replaced in the shared snapshot itself by six zero entries, so later
        // calls find that same list.
        if (snapshot.counts == null) {
            snapshot.counts = new ArrayList();
            int i = 0;
            Long zero = 0L;
            do {
                if (i >= 6) {
                    break;
                }
                snapshot.counts.add(zero);
                i++;
            } while (true);
        }
        int size2 = snapshot.counts.size();
        if (size2 >= 1) {
            Object first = snapshot.counts.get(0);
            // Only the first entry is checked for null.
            if (first == null) {
                snapshot.counts.set(0, 0L);
            }
        }
        // This is the snapshot's own list, not a copy, so changes to the snapshot show up here.
        coinCounts = snapshot.counts;
    }

    @Override
    public final void onDataChanged(Object data) {
        Class clazz = data.getClass();
        String className = clazz.getName();
        Class<RemoteConfig> remoteConfigClass = RemoteConfig.class;
        String expectedName = remoteConfigClass.getName();
        // The class names must match exactly, so a subclass of RemoteConfig does not reload. A
        // null data argument throws.
        if (className.equals(expectedName)) {
            loadCoinCounts();
            updateTitle();
        }
    }
}

/*
 * Builds a horizontal card for the current user: an avatar, then three text rows with the name;
 * coin, VIP deadline and gift box count; and task flag, free gift time and feeding time. The
 * constructor creates every view through the update methods, which build their view on first call,
 * so those calls must come before the rows are assembled. It then registers with the UserProfile
 * singleton, whose change notices re-run every update through onChanged, and posts refreshTask on
 * a main-looper handler after refreshInterval.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.fitClass.ImageViewAutoFit;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;

import java.util.Date;

public final class CoinInfoPanel implements DataObserver {

  /**
   * Supplies the context for every view and the dialog color for the card background.
   */
  public final InfoDialog host;
  /**
   * Delay in milliseconds before the first refresh; 5000 fits in a short, whose maximum is 32767.
   */
  public final short refreshInterval;
  /**
   * Raw pixel text size for the six labels in rows two and three.
   */
  public final float miniSize;
  /**
   * Name text size is the base dimension plus 5%, cast down to float, so a 20px base gives 21px.
   */
  public final float baseSize;

  /**
   * Outermost view of the card; the constructor sets its click listener.
   */
  public final LinearLayout rootLayout;

  // 先頭アイコン
  public ImageViewAutoFit iconView;

  /**
   * Both children of the root use width 0, so weight splits the width: 3.2 against the icon's 1
   * gives the text column about 76% of the space left after margins.
   */
  public final LinearLayout contentLayout;

  public TextViewAutoFit nameText;

  // 2行目：[coin] [star] [gift_box]
  public TextViewAutoFit coinText;
  public TextViewAutoFit starText;
  public TextViewAutoFit giftBoxText;

  // 3行目：[flag] [gift] [corn]
  public TextViewAutoFit flagText;
  public TextViewAutoFit giftText;
  public TextViewAutoFit cornText;

  // 定期更新
  public final Handler handler;
  public final BackgroundTask refreshTask;

  public CoinInfoPanel(InfoDialog host) {
    this.host = host;

    Resources res = host.getContext().getResources();
    this.miniSize = 1.0f * res.getDimension(R.dimen.mini);
    this.baseSize = (float) (res.getDimension(R.dimen.base) * 1.05);

    final int VERTICAL_MARGIN = res.getDimensionPixelOffset(R.dimen.veryLittle) / 2;
    final int HORIZONTAL_PADDING = res.getDimensionPixelOffset(R.dimen.small);

    // 5秒後に更新
    this.refreshInterval = 5_000;
    // Bound to the main looper, so the posted task runs on the UI thread.
    this.handler = new Handler(Looper.getMainLooper());
    this.refreshTask = new BackgroundTask(this, (byte) 19);

    // Each update creates its view on first call; without these calls first, the fields added to
    // the rows below would still be null.
    updateIcon();

    updateName();

    updateCoin();
    updateGift();
    updateCorn();
    updateStar();
    updateGiftBox();
    updateFlag();

    this.contentLayout = new LinearLayout(host.getContext());
    this.contentLayout.setOrientation(LinearLayout.VERTICAL);
    LinearLayout.LayoutParams contentParams =
        new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 3.2f);
    contentParams.gravity = Gravity.CENTER_VERTICAL;
    this.contentLayout.setLayoutParams(contentParams);

    // 行レイアウトを生成
    LinearLayout row0 = new LinearLayout(host.getContext());
    // No orientation is set, so this single-view row keeps LinearLayout's default horizontal
    // orientation.
    row0.setLayoutParams(new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT));

    LinearLayout row1 = new LinearLayout(host.getContext());
    row1.setOrientation(LinearLayout.HORIZONTAL);
    row1.setLayoutParams(new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT));

    LinearLayout row2 = new LinearLayout(host.getContext());
    row2.setOrientation(LinearLayout.HORIZONTAL);
    row2.setLayoutParams(new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT));

    // 1行目：名前のみ
    row0.addView(nameText);

    // 2行目：[coin] [star] [gift_box]
    row1.addView(coinText);
    row1.addView(starText);
    row1.addView(giftBoxText);

    // 3行目：[flag] [gift] [corn]
    row2.addView(flagText);
    row2.addView(giftText);
    row2.addView(cornText);

    // 行の順番
    this.contentLayout.addView(row0);
    this.contentLayout.addView(row1);
    this.contentLayout.addView(row2);

    // ルートは横並び（先頭アイコン + 3行content）
    this.rootLayout = new LinearLayout(host.getContext());
    LinearLayout.LayoutParams rootParams =
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    // Half the veryLittle offset is the margin on all four sides.
    rootParams.setMargins(VERTICAL_MARGIN, VERTICAL_MARGIN, VERTICAL_MARGIN, VERTICAL_MARGIN);
    this.rootLayout.setLayoutParams(rootParams);
    this.rootLayout.setPadding(HORIZONTAL_PADDING, 0, HORIZONTAL_PADDING, 0);
    this.rootLayout.setOrientation(LinearLayout.HORIZONTAL);
    this.rootLayout.setBackground(
        ViewUtils.createBackground(
            host.getContext(),
            host.dialogColor,
            1,
            Color.DKGRAY, Color.WHITE, Color.WHITE));

    // 先頭にアイコン、その後にテキスト
    this.rootLayout.addView(this.iconView);
    this.rootLayout.addView(this.contentLayout);

    ViewUtils.setupView(this.rootLayout);
    // Clicks on the card go to a ClickHandler built with this panel and kind 6.
    this.rootLayout.setOnClickListener(new ClickHandler(this, (byte) 6));

    // From here on, profile change notices reach onChanged and redraw the card.
    UserProfile.INSTANCE.addListener(this);

    // The refresh task first runs five seconds after construction.
    this.handler.postDelayed(this.refreshTask, this.refreshInterval);
  }

  /** UserProfile の更新通知で全項目を再描画する */
  @Override
  public final void onChanged(Object arg) {
    // Only an argument whose exact class is UserProfile redraws; a subclass does not match, and a
    // null argument throws NullPointerException.
    if (arg.getClass().equals(UserProfile.class)) {
      // Each call reuses its existing view and only resets its content and color.
      updateIcon();
      updateName();
      updateCoin();
      updateGift();
      updateCorn();
      updateStar();
      updateGiftBox();
      updateFlag();
    }
  }

  /** 2・3行目の項目用ラベルを作成 */
  public final TextViewAutoFit createLabelView() {
    Resources res = host.getContext().getResources();
    int side = res.getDimensionPixelOffset(R.dimen.veryLittle);

    TextViewAutoFit  label = new TextViewAutoFit(host.getContext());
    // Width 0 with weight 1 makes the three labels in a row equal columns.
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
    // 1px on each side, and half the veryLittle offset above and below.
    params.setMargins(1, side / 2, 1, side / 2);
    label.setLayoutParams(params);
    label.setTextColor(Color.BLACK);
    label.setTypeface(FontCache.getTypeface(host.getContext(), "consolas.ttf"));
    // The size is given in raw pixels because miniSize already holds a pixel dimension.
    label.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.miniSize);
    label.setShadowLayer(1f, 1f, 1f, Color.GRAY);
    return label;
  }

  public final void updateCoin() {
    if (this.coinText == null) {
      this.coinText = createLabelView();
    }
    // The count follows the [coin] tag, and the string goes through IconUtils.transFormat like
    // every label.
    String text = "[coin]" + UserProfile.INSTANCE.coin;
    this.coinText.setText(IconUtils.transFormat(host.getContext(), text));
  }

  // [gift]：受取可能なら「可領取」、それ以外は次回受取時刻
  public final void updateGift() {
    if (this.giftText == null) {
      this.giftText = createLabelView();
    }
    // Read as epoch milliseconds of the last claim, since it is compared with currentTimeMillis
    // and passed to Date.
    long last = UserProfile.INSTANCE.freeCoin;
    TimeLimitConfig config = RemoteConfig.INSTANCE.giftConfig;
    // With no gift config loaded, a new TimeLimitConfig supplies the limit.
    long limit = (config == null ? new TimeLimitConfig((byte) 0) : config).coinTimeLimit;
    long now = System.currentTimeMillis();
    SpannableStringBuilder txt;
    // Example: last 1000, limit 600000 and now 700000 give 699000, at least the limit, so the
    // claimable label shows in blue; at now 500000 the label shows the date for 601000 in black.
    if ((now - last) >= limit) {
      txt = IconUtils.transFormat(host.getContext(), "[gift]\u53ef\u9818\u53d6");
      this.giftText.setTextColor(Color.BLUE);
    } else {
      String limitDate = DateUtils.formatDate(new Date(last + limit));
      txt = IconUtils.transFormat(host.getContext(), "[gift]".concat(limitDate));
      this.giftText.setTextColor(Color.BLACK);
    }
    this.giftText.setText(txt);
  }

  public final void updateGiftBox() {
    if (this.giftBoxText == null) {
      this.giftBoxText = createLabelView();
    }
    long giftBox = UserProfile.INSTANCE.giftBoxCount;
    SpannableStringBuilder txt;
    // Zero or a negative count shows a dash; a positive count is colored red across the whole
    // text.
    if (giftBox > 0) {
      txt = IconUtils.transFormat(host.getContext(), "[gift_box]" + giftBox + "個");
      txt.setSpan(new ForegroundColorSpan(Color.RED), 0, txt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    } else {
      txt = IconUtils.transFormat(host.getContext(), "[gift_box]--");
    }
    this.giftBoxText.setText(txt);
  }

  public final void updateFlag() {
    if (this.flagText == null) {
      this.flagText = createLabelView();
    }
    ScoreData scoreData = UserProfile.INSTANCE.scoreData;
    // A missing scoreData is replaced by new ScoreData((byte) 1) here and in the second check, so
    // both checks read non-null data.
    boolean claimable = (scoreData == null ? new ScoreData((byte) 1) : scoreData).canClaim();
    SpannableStringBuilder txt;
    // Three outcomes: claimable in red, else a blue label when not completed, else a dash.
    if (claimable) {
      txt = IconUtils.transFormat(host.getContext(), "[flag]\u53ef\u9818\u53d6");
      txt.setSpan(new ForegroundColorSpan(Color.RED), 0, txt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    } else {
      ScoreData current = UserProfile.INSTANCE.scoreData;
      if (!(current == null ? new ScoreData((byte) 1) : current).isCompleted()) {
        txt = IconUtils.transFormat(host.getContext(), "[flag]\u672a\u5b8c\u6210");
        txt.setSpan(new ForegroundColorSpan(Color.BLUE), 0, txt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      } else {
        txt = IconUtils.transFormat(host.getContext(), "[flag]--");
      }
    }
    this.flagText.setText(txt);
  }

  // [corn]：餌やり可能なら「可餵食」、それ以外は次回時刻
  public final void updateCorn() {
    if (this.cornText == null) {
      this.cornText = createLabelView();
    }
    long last = UserProfile.INSTANCE.raiseCoin;
    // The limit comes from getRaiseConfig(); the same elapsed-time test as updateGift chooses the
    // feedable label in blue or the next time in black.
    long limit = RemoteConfig.INSTANCE.getRaiseConfig().coinTimeLimit;
    long now = System.currentTimeMillis();
    SpannableStringBuilder txt;
    if ((now - last) >= limit) {
      txt = IconUtils.transFormat(host.getContext(), "[corn]\u53ef\u9935\u98df");
      this.cornText.setTextColor(Color.BLUE);
    } else {
      String limitDate = DateUtils.formatDate(new Date(last + limit));
      txt = IconUtils.transFormat(host.getContext(), "[corn]".concat(limitDate));
      this.cornText.setTextColor(Color.BLACK);
    }
    this.cornText.setText(txt);
  }

  public final void updateIcon() {
    // The view and its layout are built only once; later calls just reload the image.
    if (this.iconView == null) {
      Resources res = host.getContext().getResources();
      int margin = res.getDimensionPixelOffset(R.dimen.little);
      this.iconView = new ImageViewAutoFit(host.getContext());
      // Weight 1 beside the text column's 3.2, and the right margin is double the others, which
      // puts more space between icon and text.
      LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
      pm.setMargins(margin, margin, margin * 2, margin);
      pm.gravity = Gravity.CENTER;
      this.iconView.setLayoutParams(pm);
    }
    UserProfile profile = UserProfile.INSTANCE;
    // Reloaded on every profile change from the current user id and avatar.
    ImageLoader.load(profile.userId, profile.userAvatar, this.iconView, true);
  }

  public final void updateName() {
    if (this.nameText == null) {
      Resources res = host.getContext().getResources();
      int margin = res.getDimensionPixelOffset(R.dimen.veryLittle);
      this.nameText = new TextViewAutoFit(host.getContext());
      // Bottom padding is half the others, which keeps the name closer to row two.
      nameText.setPadding(margin, margin, margin, margin / 2);
      nameText.setTextColor(Color.BLACK);
      nameText.setLayoutParams(new LinearLayout.LayoutParams(
          LinearLayout.LayoutParams.MATCH_PARENT,
          LinearLayout.LayoutParams.WRAP_CONTENT));
      nameText.setTypeface(FontCache.getTypeface(host.getContext(), "consolas.ttf"), Typeface.BOLD);
      // Raw pixels again; baseSize already includes the 5% increase.
      nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.baseSize);
      nameText.setShadowLayer(2f, 2f, 2f, Color.GRAY);
    }
    nameText.setText(UserProfile.INSTANCE.userName);
  }

  // [star]：VIP 中なら期限、それ以外は --
  public final void updateStar() {
    if (this.starText == null) {
      this.starText = createLabelView();
    }
    SpannableStringBuilder txt;
    // VIP users see the deadline, read as epoch milliseconds and formatted as a date; everyone
    // else sees a dash.
    if (UserProfile.INSTANCE.isVip()) {
      long vip = UserProfile.INSTANCE.vipDeadline;
      txt = IconUtils.transFormat(host.getContext(), "[star]".concat(DateUtils.formatDate(new Date(vip))));
    } else {
      txt = IconUtils.transFormat(host.getContext(), "[star]--");
    }
    this.starText.setText(txt);
  }

}

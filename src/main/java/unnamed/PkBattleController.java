/*
 * Holds the state of one PK battle screen: the chosen numbers, the chosen level index, a
 * multiplier, and per-level cost and reward tables read from RemoteConfig. The constructor loads
 * the tables and subscribes to config events, which reload the tables and refresh the panel.
 * startBattle validates the selection, gets the cost and reward from computeCosts, and shows a
 * confirmation dialog whose content depends on mode. setupCodeGrid builds the number grid with the
 * chosen numbers marked, and showMessage restyles the current dialog's message and sets its text.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * 集中PK功能的相關資料
 * 使用一個 int index紀錄 選擇了哪個等級
 */
public final class PkBattleController implements EventListener {

    /**
     * 每個實例選號的初始內容
     */
    public static ArrayList sharedCodes = new ArrayList();

    /**
     * Copied from sharedCodes when the instance is created, so later additions to or removals from
     * sharedCodes do not reach an existing instance.
     */
    public final ArrayList selectedCodes = new ArrayList(sharedCodes);

    public final Context context;

    public GridAdapter codeAdapter;
    public GridAdapter pageAdapter;
    public PanelAdapter panelAdapter;

    //0 時於確認框顯示號碼列表, 1 時限制與輸入號碼重複的數量
    public int mode = -1;

    public CoinCounter dialogOwner;
    public Dialog2 dialog;

    //與選號比對的號碼(字串)
    public ArrayList inputCodes;

    //顯示選號的列表
    public RecyclerView codeGrid;

    public RecyclerView rewardGrid;

    //使用者選擇的等級index, -1 為未選
    public int selectedIndex = -1;

    //費用倍率
    public int multiplier = 1;

    //各等級PK勝利的獎勵
    public ArrayList priceValues;

    public ArrayList priceKeys;

    //各等級PK所需要的花費
    public ArrayList rewardValues;

    //根據倍率與用戶選的等級 而變化
    public long rewardAmount;
    public long costAmount;
    public SpannableStringBuilder costText;

    public RecyclerView rootView;

    //各等級PK勝利的獎勵表
    public TreeMap priceMap;

    //各等級PK所需支付的數量表
    public TreeMap rewardMap;

    public String title;

    public PkBattleController(Context context) {
        this.context = context;
        this.loadPriceTables();

        // Registers this instance with the RemoteConfig singleton; onEvent is the callback it
        // receives.
        RemoteConfig.INSTANCE.addListener(this);
    }

    @Override
    public final void onEvent(Object configObject) {
        // Only an object whose class is exactly RemoteConfig triggers a reload; subclasses and
        // other event objects are ignored.
        if (configObject.getClass().equals(RemoteConfig.class)) {
            //若是配置更新
            this.loadPriceTables();
            if (this.panelAdapter != null) {
                this.panelAdapter.refresh();
            }
        }
    }

    public final void startBattle() {
        // Exactly five numbers are required: fewer and more than five are both rejected, with the
        // same toast.
        if (this.selectedCodes == null || this.selectedCodes.size() < 5 || this.selectedCodes.size() > 5) {

            Toasts.make(this.context, String.format("至少要選擇%d個號碼", 5)).show(700L);
            return;
        }

        if (this.selectedIndex <= -1) {
            // With no level chosen, the root list is tinted pale pink as well as a toast being
            // shown.
            this.rootView.setBackgroundColor(context.getResources().getColor(R.color.colorPalePink));
            Toasts.make(this.context, "請選擇PK等級").show(700L);
            return;
        }

        if (this.mode == 1) {
            int count = 0;
            // Each input string is parsed with Integer.valueOf, so every entry must be a decimal
            // number. For example, inputs 3, 8 and 12 against chosen 3, 8, 12, 20 and 25 count 3
            // and are rejected, while two matches pass.
            for (int i = 0; i < this.inputCodes.size(); i++) {
                //輸入的號碼若已在選號中 則計數加一
                Integer pkCode = Integer.valueOf((String) this.inputCodes.get(i));
                if (selectedCodes.contains(pkCode)) {
                    count++;
                }
            }

            if (count > 2) {
                Toasts.make(this.context, "相同的號碼不能超過2個").show(700L);
                return;
            }
        }

        // The multiplier is reset to 1 on every start, so the dialog always shows the base cost
        // for the chosen level.
        this.multiplier = 1;

        //根據選擇的等級與倍率計算費用
        this.computeCosts();

        SpannableStringBuilder title = IconUtils.transFormat(context, "[battle] 進行PK");
        DialogBuilder builder = new DialogBuilder(context);
        builder.title = title;
        builder.message = this.costText;
        builder.negativeText = "取消";
        builder.negativeListener = null;
        HotNumberListener confirmListener = new HotNumberListener(this, (byte) 3);
        builder.positiveText = "確定";
        builder.positiveListener = confirmListener;
        Dialog2 tempDialog = new Dialog2(builder);

        //mode 為 0 時 於對話框中加入號碼列表
        if (this.mode == 0) {
            ResultAdapter inputCodeAdapter = new ResultAdapter(this, tempDialog);
            int top = this.context.getResources().getDimensionPixelOffset(R.dimen.verySmall);
            int margin = (int) (this.context.getResources().getDimensionPixelOffset(R.dimen.base) * 1.18F);
            RecyclerView grid = new RecyclerView(context);
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; the side margin is the
            // base dimension scaled by 1.18.
            ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
            layoutParams.setMargins(margin, top, margin, 0);
            grid.setLayoutParams(layoutParams);
            grid.setLayoutManager(new GridLayoutManager(context, 5));
            // 2 is OVER_SCROLL_NEVER. The grid's item animator must be a BaseItemAnimator for the
            // next cast to succeed, and its change animations are turned off.
            grid.setOverScrollMode(2);
            ((BaseItemAnimator) grid.getItemAnimator()).supportsChangeAnimations = false;
            grid.setAdapter(inputCodeAdapter);
            tempDialog.addContent(grid, 0);
        }

        SpannableStringBuilder subTitle = IconUtils.transFormat(context,
                "未配對或和局時\n藍鑽將會退回至[gift_box]禮物盒");

        ViewGroup group = tempDialog.getContentGroup();
        // The first child of the dialog content group must be a TextViewAutoFit; it receives the
        // refund note at the base text size.
        TextViewAutoFit contentView = (TextViewAutoFit) group.getChildAt(0);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimension(R.dimen.base));
        tempDialog.setContent(group);
        contentView.setText(subTitle);
        tempDialog.show();
    }

    /**
     * 建立顯示選號的列表
     */
    public final void setupCodeGrid() {
        Resources resources = this.context.getResources();
        int padding = resources.getDimensionPixelOffset(R.dimen.little);
        int margin = resources.getDimensionPixelOffset(R.dimen.large);
        GridBuilder gridBuilder = new GridBuilder(this.context);
        gridBuilder.fillWidth = true;
        gridBuilder.spacing = padding;
        gridBuilder.padding = margin;
        this.codeGrid = (RecyclerView) (gridBuilder.build()).view;
        GridAdapter adapter = new GridAdapter(this, (byte) 1);
        adapter.maxSelection = 5;
        this.codeAdapter = adapter;
        // The adapter is given a separate list holding the current selection, and each number in
        // it is marked below.
        this.codeAdapter.items = new ArrayList(this.selectedCodes);
        //將已選的號碼標記為選取狀態
        for (int i = 0; i < this.codeAdapter.items.size(); i++) {
            // The number itself is used as the cell position, shifted down by one when the adapter
            // is one-based, so number 7 marks position 6 in that case.
            this.codeAdapter.itemStates.set(((Integer) this.codeAdapter.items.get(i)).intValue() - (this.codeAdapter.oneBased ? 1 : 0), this.codeAdapter.selectedState);
        }
        this.codeGrid.setAdapter(this.codeAdapter);

    }

    public final void loadPriceTables() {
        PriceTables tables = RemoteConfig.INSTANCE.tables;
        // When RemoteConfig has no tables yet, a new PriceTables(0) is read instead. The maps are
        // TreeMaps, so the value and key lists come out in ascending key order.
        this.priceMap = (TreeMap) (tables == null ? new PriceTables(0) : tables).prices;
        this.rewardMap = (TreeMap) (tables == null ? new PriceTables(0) : tables).rewards;
        this.priceValues = new ArrayList(this.priceMap.values());
        this.priceKeys = new ArrayList(this.priceMap.keySet());
        // rewardValues is indexed by the same selectedIndex as priceValues, so position i must
        // name the same level in both maps.
        this.rewardValues = new ArrayList(this.rewardMap.values());
    }

    public final void showMessage(String message) {
        // Does nothing until a dialog has been assigned to the dialog field.
        if (this.dialog == null) {
            return;
        }
        this.dialog.prepare();
        this.dialog.messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimension(R.dimen.base));
        this.dialog.prepare();
        // 17 is Gravity.CENTER; prepare() is called again before each access to messageView.
        this.dialog.messageView.setGravity(17);
        this.dialog.prepare();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.dialog.messageView.getLayoutParams();
        // -1 (MATCH_PARENT) makes the message span the full width of its parent.
        params.width = -1;
        this.dialog.prepare();
        this.dialog.messageView.setLayoutParams(params);
        this.dialog.setMessage(message);
    }

    /**
     * 該函數會根據 使用者選的等級index 及使用的PK倍率
     * 以mapping table取得該等級的花費[所需支付],獎品[PK可能拿到]數量
     * 並組成顯示用的文字
     */
    public final void computeCosts() {
        //根據倍率計算
        this.costAmount = (long) (Math.abs((long) this.rewardValues.get(this.selectedIndex)) * this.multiplier);
        this.rewardAmount = (long) this.priceValues.get(this.selectedIndex) * this.multiplier;
        String text = String.format("需支付%s藍鑽%d個\nPK勝利獎勵%s藍鑽%d個", "[coin]", this.costAmount, "[coin]", this.rewardAmount);
        this.costText = IconUtils.transFormat(this.context, text);
    }
}

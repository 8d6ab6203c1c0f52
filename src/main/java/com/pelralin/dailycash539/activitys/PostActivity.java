package com.pelralin.dailycash539.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.fitClass.ImageViewAutoFit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import unnamed.ActionDispatcher;
import unnamed.ActivitySetup;
import unnamed.ApiClient2;
import unnamed.BaseActivity;
import unnamed.CallbackDispatcher;
import unnamed.CoinCounter;
import unnamed.CompletionListener;
import unnamed.CowItemObserver;
import unnamed.CustomItemAnimator;
import unnamed.DatabaseNode;
import unnamed.DatabaseUtils;
import unnamed.Dialog2;
import unnamed.DialogBuilder;
import unnamed.DismissHandler;
import unnamed.Event;
import unnamed.HotNumberListener;
import unnamed.IconEditText;
import unnamed.IconInputListener;
import unnamed.ImageRequest;
import unnamed.ImageRequestFactory;
import unnamed.ImageUpload;
import unnamed.LayoutHelper;
import unnamed.Log2;
import unnamed.LogSplitter;
import unnamed.PastureAdapter;
import unnamed.PayloadFactory;
import unnamed.PendingImage;
import unnamed.PostTextWatcher;
import unnamed.RaiseDataListener;
import unnamed.RemoteConfig;
import unnamed.ResultContract;
import unnamed.ResultLauncher;
import unnamed.StringUtils;
import unnamed.TaggedDispatcher;
import unnamed.TaggedHolder;
import unnamed.TaggedPayload;
import unnamed.TaskDispatcher;
import unnamed.TaskHandler2;
import unnamed.UploadSnapshot;
import unnamed.UserProfile;

/**
 * Hosts only a popup dialog, never a full layout. handleType picks the mode: 1 writes a new
 * article, 2 replies to an article, 3 uploads a paper image; 0 finishes at once.
 */
public class PostActivity extends BaseActivity implements CompletionListener, IconInputListener, OnFailureListener, OnSuccessListener {
    public String articleId;
    public ArrayList pendingImages;
    public IconEditText contentInput;
    public IconEditText titleInput;
    public Dialog2 popupDialog;
    public LinearLayout imageRow;
    public CoinCounter loadingDialog;
    public String pendingText = "";
    // 1: new article, 2: reply to an article, 3: paper image upload
    public int handleType;
    public final ResultLauncher imagePicker;
    public static ArrayList sharedList;
    /**
     * nextInt(9) returns 0..8, which covers every entry of the nine-item labelOptions. The static
     * array is initialised before this instance field, so it is never read while null.
     */
    public final String randomLabel = labelOptions[new Random().nextInt(9)];

    public static final String[] labelOptions = new String[]{"財神到", "準", "參考看看", "參考", "進來看看", "領錢", "中大獎", "明牌", "539"};

    public PostActivity(){
        super();

        // Registered in the constructor because AndroidX only accepts result launchers registered
        // before the activity is started.
        imagePicker = registerForActivityResult(new ResultContract((byte)2), new CallbackDispatcher(this, (byte)18));
    }

    /**
     * The limit counts as reached when the count equals it: with uploadLimit 3, a user at
     * postPaperCount 3 is refused and shown a two-second notice.
     */
    public static boolean checkUploadLimit(Context c){
        long uploadLimit = RemoteConfig.instance.getSettings().uploadLimit;

        if(UserProfile.instance.postPaperCount >= uploadLimit){
            Log2.make(c, "每期上傳限制" + uploadLimit + "次").show(2000L);
            return false;
        }

        return true;
    }

    /**
     * The first call only builds the loading dialog. Later calls re-show that same instance
     * instead of building another.
     */
    public final void showLoading(){
        if(this.loadingDialog == null){
            LogSplitter builder = new LogSplitter(this, (byte)3);
            builder.message = "資料處理中";
            this.loadingDialog = builder.build();
        }else{
            this.loadingDialog.show();
        }
    }

    /**
     * Any mode outside 1..3 yields an empty title, which also lands in the blacklist message.
     */
    public final String getModeTitle(){
        switch(this.handleType){
            case 1:
                return "發佈文章";
            case 2:
                return "回覆文章";
            case 3:
                return "上傳圖報";
        }

        return "";
    }

    /**
     * In modes 1 and 2 each placeholder is a weight-1 Space, so the slots split the row width
     * equally. In mode 3 it is one transparent full-width image. Other modes get null.
     */
    public final View createPlaceholderView(){
        View view = null;
        LinearLayout.LayoutParams lp = null;

        switch(this.handleType) {
            case 1:
            case 2:
                view = new android.widget.Space(this);
                lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                break;
            case 3:
                ImageViewAutoFit ivaf = new ImageViewAutoFit(this);
                ivaf.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
                view = ivaf;
                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                break;
        }

        if(view == null){
            return null;
        }

        // lp is always set whenever view is, so it is non-null here. The margins are raw pixels,
        // not dp.
        lp.setMargins(2, 0, 2, 0);
        view.setLayoutParams(lp);

        return view;
    }

    @Override
    public final void onFailure(Exception e) {
        if(this.loadingDialog != null){
            this.loadingDialog.dismiss();
        }

        switch(this.handleType){
            case 3:
                dismissDialog();
                Log2.make(this, "圖報上傳失敗").show(5000L);
                break;
        }
    }

    /**
     * The button labelled as cancelling runs the listener. "Don't cancel" has no listener, so it
     * only closes this prompt.
     */
    public final void showUnfinishedDialog(){
        DialogBuilder builder = new DialogBuilder(this);
        builder.title = "尚未編輯完成";
        builder.message = "確定取消嗎？";
        builder.cancelText = "確定取消";
        builder.cancelListener = new HotNumberListener(this, (byte)19);
        builder.confirmText = "不要取消";
        builder.confirmListener = null;
        builder.create();
    }

    /**
     * With no popup there is nothing to dismiss, so the activity finishes directly. Otherwise the
     * popup's dismiss listener set in onCreate takes over.
     */
    public final void dismissDialog(){
        Dialog2 dialog2 = this.popupDialog;
        if(dialog2 != null) {
            dialog2.dismiss();
        }else{
            finish();
        }
    }

    /**
     * Any pending image or body text makes the popup non-cancelable, so a stray tap outside cannot
     * discard it. Title text alone does not count. Requires popupDialog to exist.
     */
    public final void updateCancelable(){
        if (this.pendingImages != null && this.pendingImages.size() > 0){
            this.popupDialog.setCancelable(false);
        } else if (this.contentInput != null && this.contentInput.getText().length() > 0) {
            this.popupDialog.setCancelable(false);
        }else{
            this.popupDialog.setCancelable(true);
        }
    }

    /**
     * Runs at most once per activity. It must follow popupDialog's creation, since it appends to
     * it.
     */
    public final void setupImageRow(){
        if(this.imageRow != null) return;

        this.imageRow = new LinearLayout(this);
        LayoutHelper.setLayoutSize(-1, -2, this.imageRow);
        this.imageRow.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout relativeLayout = new RelativeLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        int hMargin = this.getResources().getDimensionPixelOffset(R.dimen.base);
        int placeholderNumber = 0;
        // Modes 1 and 2 reserve two image slots and mode 3 one. Other modes add no slots, so
        // createPlaceholderView's null is never added.
        switch(this.handleType){
            case 1:
            case 2:
                placeholderNumber = 2;
                layoutParams.setMargins(hMargin, 0, hMargin, this.getResources().getDimensionPixelOffset(R.dimen.little));
                break;
            case 3:
                placeholderNumber = 1;
                int vMargin = this.getResources().getDimensionPixelOffset(R.dimen.small);
                layoutParams.setMargins(hMargin, vMargin, hMargin, vMargin);
                break;
        }

        for(int i = 0; i < placeholderNumber; ++i){
            this.imageRow.addView(this.createPlaceholderView());
        }

        relativeLayout.setLayoutParams(layoutParams);
        relativeLayout.addView(this.imageRow);
        this.popupDialog.appendView(relativeLayout);
    }

    public final void launchCropImage(){
        Intent intent = new Intent(this, ChooseImageActivity.class);
        // 65536 is Intent.FLAG_ACTIVITY_NO_ANIMATION, so the cropper opens without a transition.
        intent.setFlags(65536);
        Bundle bundle = new Bundle();
        bundle.putString("CROP_FRAME_TITLE_TAG", "裁剪圖片");
        intent.putExtras(bundle);
        this.imagePicker.launch(intent);
    }

    public final void showBlacklistDialog(){
        DialogBuilder builder = new DialogBuilder(this);
        builder.noticeOnly = true;
        builder.title = IconUtils.transFormat(this, "[prison] 黑名單");
        builder.message = "您被加入黑名單\n無法" + this.getModeTitle();
        builder.create().setOnDismissListener(new DismissHandler(this, (byte)2));
    }

    @Override
    public final void onComplete(Event r) {
        if(r != null) {
            DatabaseNode query = DatabaseUtils.referenceAt(new StringBuilder("/forum/limit/ban/"), UserProfile.instance.userId, ApiClient2.getInstance());
            query.readOnce(new TaggedDispatcher(this, (byte)22));
            return;
        }
        DatabaseNode query = null;
        switch(this.handleType){
            case 1:
                query = DatabaseUtils.referenceAt(new StringBuilder("forum/list/"), articleId, ApiClient2.getInstance());
                break;
            case 2:
                String articleTag = getIntent().getStringExtra("ARTICLE_KEY_TAG");
                query = ApiClient2.getInstance().getReference("forum/response/" + articleTag).child(articleId);
                break;
            default:
                return;
        }
        query.runTransaction(new TaggedPayload((byte)15, this, query, false));
    }

    @Override
    public final void setCoinContentTask(String coinStr) {
        IconEditText editText = getFocusedEditor();
        if(editText == null){
            return;
        }

        int startIndex = editText.getSelectionStart();
        Editable editable = editText.getText();
        editable.insert(startIndex, coinStr);
        editText.setText(IconUtils.trans(PostActivity.this, editable.toString()));
        editText.setSelection(startIndex + coinStr.length());
    }

    @Override
    public final void sendKeyPair(KeyEvent down, KeyEvent up) {
        View editText = getFocusedEditor();
        if(editText == null){
            return;
        }

        editText.onKeyDown(down.getKeyCode(), down);
        editText.onKeyUp(up.getKeyCode(), up);
    }

    @Override
    public final void sendKeyPairWithDownCode(KeyEvent down, KeyEvent up) {
        View editText = getFocusedEditor();
        if(editText == null){
            return;
        }

        editText.onKeyDown(down.getKeyCode(), down);
        editText.onKeyUp(down.getKeyCode(), up);
    }

    @Override
    public final void onSuccess(Object result) {
        UploadSnapshot task = (UploadSnapshot)result;

        if(this.loadingDialog != null){
            this.loadingDialog.dismiss();
        }

        switch(this.handleType){
            case 3:
                this.dismissDialog();
                Log2.make(this, "圖報上傳成功").show(5000L);
                break;
        }
    }

    /**
     * Storage paths: mode 1 uses forumImage/<key>. Mode 2 uses forumImage/ plus the article key,
     * "-response" and key joined by StringUtils.concat. Mode 3 uses paperImage/list/<key>. Other
     * modes upload nothing.
     */
    public final void loadImage(String key, PendingImage response) {
        String path = null;
        ImageRequest ir = null;
        switch(this.handleType){
            case 1:
                path = "forumImage/";
                ir = ImageRequestFactory.getInstance().getReference(path).child(key);
                break;
            case 2:
                String articleKey = getIntent().getStringExtra("ARTICLE_KEY_TAG");
                path = StringUtils.concat(articleKey, "-response", key);
                ir = ImageRequestFactory.getInstance().getReference("forumImage/").child(path);
                break;
            case 3:
                path = "paperImage/list/";
                ir = ImageRequestFactory.getInstance().getReference(path).child(key);
                break;
        }

        if(ir == null){
            return;
        }

        ImageUpload rb = new ImageUpload(ir, response.bytes);
        if(rb.tryChangeState(2)){
            rb.schedule();
        }

        // This activity receives the upload outcome through its onSuccess and onFailure.
        rb.successListeners.register(null, null, this);
        rb.failureListeners.register(null, null, this);
    }

    /**
     * titleInput exists only in mode 1, hence its null check. Returns null when neither editor has
     * focus, and callers then drop the input.
     */
    public final IconEditText getFocusedEditor(){
        if(this.contentInput.isFocused()){
            return this.contentInput;
        }

        if(this.titleInput != null && this.titleInput.isFocused()){
            return this.titleInput;
        }

        return null;
    }

    @Override
    public final void onCreate(Bundle paramBundle) {
        ActivitySetup.apply(this);
        setTheme(R.style.Theme_AppCompat_Light_NoActionBar_FullScreen_Translucent);
        super.onCreate(paramBundle);
        // A recreated instance finishes instead of rebuilding the dialog, because its inputs and
        // pending images are not restored.
        if(paramBundle != null) {
            finish();
            return;
        }
        this.handleType = getIntent().getIntExtra("HANDLE_TYPE_TAG", 0);
        int i = this.handleType;
        if(i != 0) {
            if(i != 1 && i != 2) {
                if(i != 3) {
                    return;
                }
                int i1 = 0;

                Object payLoadObj = RemoteConfig.instance.getSettings().paperTypeCosts;
                HashMap hash_map = (HashMap)payLoadObj;
                HashMap itemHashMap = (HashMap) RemoteConfig.instance.getSettings().paperTypeNames;
                ArrayList arrayList = new ArrayList(hash_map.values());
                ArrayList keyList = new ArrayList(itemHashMap.keySet());
                ArrayList nameList = new ArrayList(itemHashMap.values());
                ArrayList strSelectionList = new ArrayList();
                // Each entry reads like "[coin] 100 [coin]\n<name>", pairing the cost and name
                // lists by index.
                while (i1 < keyList.size()) {
                    Object[] tmpArray = new Object[4];
                    tmpArray[0] = "[coin]";
                    tmpArray[1] = (Long) arrayList.get(i1);
                    tmpArray[2] = "[coin]";
                    tmpArray[3] = (String) nameList.get(i1);
                    strSelectionList.add(String.format("%s %d %s\n%s", tmpArray));
                    ++i1;
                }
                PastureAdapter itemAdapter = new PastureAdapter(this, keyList, strSelectionList);
                int i2 = this.getResources().getDimensionPixelOffset(R.dimen.verySmall);
                int x2 = this.getResources().getDimensionPixelOffset(R.dimen.base);

                android.view.ViewGroup.MarginLayoutParams mrg = new LinearLayout.LayoutParams(-1, -2);
                mrg.setMargins(x2, i2, x2, 0);
                RecyclerView localRecyclerView = new RecyclerView(this);
                localRecyclerView.setLayoutParams(mrg);

                // Span count equals the number of entries, so all choices sit in a single row.
                GridLayoutManager lm = new GridLayoutManager(strSelectionList.size());
                localRecyclerView.setLayoutManager(lm);
                // 2 is View.OVER_SCROLL_NEVER.
                localRecyclerView.setOverScrollMode(2);
                CustomItemAnimator cia = (CustomItemAnimator) localRecyclerView.getItemAnimator();
                // Without change animations, a selection update redraws the item in place instead
                // of cross-fading.
                cia.supportsChangeAnimations = false;
                localRecyclerView.setAdapter(itemAdapter);

                DialogBuilder builder = new DialogBuilder(this);
                builder.title = this.getModeTitle();
                builder.extraText = "選擇圖片";
                builder.extraListener = new TaskDispatcher(this, (byte)17);
                builder.cancelText = "取消";
                builder.cancelListener = new CowItemObserver(this, (byte)20);
                builder.confirmText = "確定";
                builder.confirmListener = new TaggedHolder((byte)16, this, localRecyclerView, false);
                this.popupDialog = new Dialog2(builder);
                // Inserted at index 0 so the choice grid sits above the image row added later.
                this.popupDialog.insertView(localRecyclerView, 0);

                Dialog dialog = this.popupDialog;
                if (dialog != null){
                    dialog.setOnDismissListener(new DismissHandler(this, (byte) 0));
                }
                this.setupImageRow();
                this.popupDialog.show();
                return;
            }
            DialogBuilder x = new DialogBuilder(this);
            x.title = this.getModeTitle();
            x.width = -2;
            x.height = -2;
            x.extraText = "上傳圖片";
            x.extraListener = new TaskHandler2(PostActivity.this, (byte)16);
            x.cancelText = "取消";
            x.cancelListener = new ActionDispatcher(this, (byte)18);
            x.confirmText = "確定";
            x.confirmListener = new RaiseDataListener(this, (byte)22);
            this.popupDialog = new Dialog2(x);
            this.popupDialog.setOnDismissListener(new DismissHandler(this, (byte)0));

            if(this.handleType == 1){
                this.titleInput = Dialog2.createEditText(this);
                this.titleInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.large));
                this.titleInput.setHint((CharSequence)"請輸入文章標題");
                this.titleInput.setLines(1);
                this.titleInput.setSingleLine(true);
                this.titleInput.addTextChangedListener(new PostTextWatcher(this, this.titleInput, (byte) 0));

                // Inserted at the current end of the content, so the title comes before the body
                // added next.
                this.popupDialog.insertView(this.titleInput, this.popupDialog.contentLayout.getChildCount());
            }

            this.contentInput = Dialog2.createEditText(this);
            this.contentInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.large));
            this.contentInput.setHint((CharSequence)"請輸入文章內容");
            this.contentInput.setLines(4);
            this.contentInput.addTextChangedListener(new PostTextWatcher(this, this.contentInput, (byte) 1));
            this.popupDialog.insertView(this.contentInput, this.popupDialog.contentLayout.getChildCount());

            PayloadFactory payloadFactory = new PayloadFactory(this, this);
            this.popupDialog.appendView(payloadFactory.panelView);
            this.popupDialog.show();

            // Gives getFocusedEditor a target right away, so input from the panel reaches the
            // body.
            this.contentInput.requestFocus();
            return;
        }
        this.finish();
        return;

    }

}

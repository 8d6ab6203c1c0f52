/*
 * Runs a popup-only screen in one of three modes chosen by the intent: a new forum article, a
 * reply to an article, or a single paper image with a chosen type. onCreate builds a BaseDialog
 * for the mode. Picked images come back from ChooseImageActivity through imagePicker into
 * onImageResult, which compresses them into pendingImages and shows them in imageRow. Confirming
 * writes an event record to the realtime database under event/. Then onComplete (modes 1 and 2) or
 * the write callback in uploadPaper (mode 3) pushes the image bytes to storage through loadImage,
 * whose outcome reaches onSuccess or onFailure. Closing the popup finishes the activity, so
 * dismissDialog ends the screen.
 */
package com.pelralin.dailycash539.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.dialogs.BaseDialog;
import com.pelralin.dailycash539.dialogs.ProgressDialog;
import com.pelralin.dailycash539.fitClass.EditTextFit;
import com.pelralin.dailycash539.fitClass.FilterTextUtil;
import com.pelralin.dailycash539.fitClass.IconSelector;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.fitClass.ImageUtils;
import com.pelralin.dailycash539.fitClass.ImageViewAutoFit;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;
import com.pelralin.dailycash539.singletonClass.Parameter;
import com.pelralin.dailycash539.singletonClass.UserProfile;
import com.pelralin.dailycash539.toast.BaseToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import unnamed.PendingImage;

public class PostActivity extends AppCompatActivity implements DatabaseReference.CompletionListener, IconSelector.IconListener, OnFailureListener, OnSuccessListener<UploadTask.TaskSnapshot> {
    /**
     * Key pushed under the event path in submitPost or uploadPaper. onComplete uses it to find the
     * created article or reply and to name its images articleId_0 and articleId_1.
     */
    public String articleId;
    /**
     * PendingImage entries waiting for upload, null until the first image is accepted; modes 1 and
     * 2 keep at most two, mode 3 at most one.
     */
    public ArrayList pendingImages;
    public EditTextFit contentInput;
    public EditTextFit titleInput;
    public BaseDialog popupDialog;
    public LinearLayout imageRow;
    public ProgressDialog loadingDialog;
    /**
     * Key of the chosen paper type in mode 3. It stays empty until a type cell is tapped, and
     * checkPaper treats empty as no choice.
     */
    public String pendingText = "";
    // 1: new article, 2: reply to an article, 3: paper image upload
    public int handleType;
    /**
     * Assigned in the constructor because an activity result launcher has to be registered before
     * the activity is started; its results go to onImageResult.
     */
    public final ActivityResultLauncher<Intent> imagePicker;
    /**
     * Static, so it lives as long as the process: string forms of the content hashes of paper
     * images whose event write succeeded, used by uploadPaper to refuse the same image twice.
     */
    public static ArrayList sharedList;
    /**
     * Picked once per activity from the nine labels (nextInt(9) yields 0 to 8), and used by
     * submitPost for an empty title. labelOptions is static, so it is filled before this instance
     * field reads it.
     */
    public final String randomLabel = labelOptions[new Random().nextInt(9)];

    public static final String[] labelOptions = new String[]{"財神到", "準", "參考看看", "參考", "進來看看", "領錢", "中大獎", "明牌", "539"};

    public PostActivity(){
        super();

        imagePicker = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onImageResult);
    }

    public static void postArticle(Activity activity){
        start(activity, 1, null);
    }

    public static void responseArticle(Activity activity, String articleKey){
        start(activity, 2, articleKey);
    }

    /**
     * Only runs the upload limit check, showing a toast when the limit is reached, and returns the
     * result without opening anything.
     */
    public static boolean postPaperVerify(Activity activity){
        return checkUploadLimit(activity);
    }

    public static void postPaper(Activity activity){
        start(activity, 3, null);
    }

    /**
     * The mode and, for replies, the article key travel as extras, which onCreate, submitPost,
     * onComplete and loadImage read back from getIntent.
     */
    private static void start(Activity activity, int handleType, String articleKey){
        Intent intent = new Intent(activity, PostActivity.class);
        intent.putExtra("HANDLE_TYPE_TAG", handleType);
        if(articleKey != null){
            intent.putExtra("ARTICLE_KEY_TAG", articleKey);
        }
        activity.startActivity(intent);
    }

    public static boolean checkUploadLimit(Context c){
        long uploadLimit = Parameter.get().getPaper().getPostPaperCountLimit();

        // The comparison is >=, so with a limit of 3 a user who has uploaded 3 times is refused
        // and one with 2 uploads may go on.
        if(UserProfile.get().getPostPaperCount() >= uploadLimit){
            BaseToast.build(c, "每期上傳限制" + uploadLimit + "次").show(2000L);
            return false;
        }

        return true;
    }

    /**
     * The first call builds and shows the loading dialog. Later calls re-show that same instance
     * instead of building another.
     */
    public final void showLoading(){
        if(this.loadingDialog == null){
            this.loadingDialog = new ProgressDialog.Builder(this).setMessage("資料處理中").show();
        }else{
            this.loadingDialog.show();
        }
    }

    public final String getModeTitle(){
        // Also feeds dialog titles, the blacklist message and the success text; any other mode
        // yields an empty string.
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

    public final View createPlaceholderView(){
        View view = null;
        LinearLayout.LayoutParams lp = null;

        // Placeholders hold the slots of imageRow before images arrive. In modes 1 and 2 each is a
        // zero-width Space with weight 1, so two of them split the row equally, and onImageResult
        // later swaps a Space for an image of the same weight. In mode 3 a single transparent
        // full-width image fills the slot.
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

        // Modes outside 1 to 3 get no view.
        if(view == null){
            return null;
        }

        lp.setMargins(2, 0, 2, 0);
        view.setLayoutParams(lp);

        return view;
    }

    @Override
    public final void onFailure(Exception e) {
        // A storage upload failed. The loading dialog goes away in every mode, but only mode 3
        // also closes the popup and reports it, because in modes 1 and 2 onComplete has already
        // shown the success notice before the images upload.
        if(this.loadingDialog != null){
            this.loadingDialog.dismiss();
        }

        switch(this.handleType){
            case 3:
                dismissDialog();
                BaseToast.build(this, "圖報上傳失敗").show(5000L);
                break;
        }
    }

    /**
     * The button labelled as cancelling closes this prompt and the popup. "Don't cancel" has no
     * listener, so it only closes this prompt.
     */
    public final void showUnfinishedDialog(){
        BaseDialog.Builder builder = new BaseDialog.Builder(this);
        builder.setTitle("尚未編輯完成");
        builder.setMessage("確定取消嗎？");
        builder.setNegativeButton("確定取消", (d, v) -> {
            d.dismiss();
            dismissDialog();
        });
        builder.setPositiveButton("不要取消", null);
        builder.show();
    }

    public final void dismissDialog(){
        // The popup's dismiss listener, set in onCreate, finishes the activity, so both branches
        // end the screen; finish is called directly only when no popup exists.
        BaseDialog dialog2 = this.popupDialog;
        if(dialog2 != null) {
            dialog2.dismiss();
        }else{
            finish();
        }
    }

    public final void updateCancelable(){
        // The popup refuses outside cancelling while an image is pending or the body has text; a
        // filled title alone does not block it. It runs on every text change and after each
        // accepted image.
        if (this.pendingImages != null && this.pendingImages.size() > 0){
            this.popupDialog.setCancelable(false);
        } else if (this.contentInput != null && this.contentInput.getText().length() > 0) {
            this.popupDialog.setCancelable(false);
        }else{
            this.popupDialog.setCancelable(true);
        }
    }

    public final void setupImageRow(){
        // Built once. In modes 1 and 2 the first call comes from onImageResult, so the row is
        // appended after the editors and the icon selector; mode 3 builds it in onCreate right
        // after the type list is added.
        if(this.imageRow != null) return;

        this.imageRow = new LinearLayout(this);
        this.imageRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.imageRow.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout relativeLayout = new RelativeLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int hMargin = this.getResources().getDimensionPixelOffset(R.dimen.base);
        int placeholderNumber = 0;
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

        // Two slots for modes 1 and 2, one for mode 3.
        for(int i = 0; i < placeholderNumber; ++i){
            this.imageRow.addView(this.createPlaceholderView());
        }

        relativeLayout.setLayoutParams(layoutParams);
        relativeLayout.addView(this.imageRow);
        this.popupDialog.addView(relativeLayout);
    }

    public final void launchCropImage(){
        Intent intent = new Intent(this, ChooseImageActivity.class);
        // The cropper opens without a transition.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        Bundle bundle = new Bundle();
        bundle.putString("CROP_FRAME_TITLE_TAG", "裁剪圖片");
        intent.putExtras(bundle);
        // The crop result comes back to onImageResult through imagePicker.
        this.imagePicker.launch(intent);
    }

    public final void showBlacklistDialog(){
        BaseDialog.Builder builder = new BaseDialog.Builder(this);
        builder.setTouchDismiss(true);
        builder.setTitle(IconUtils.transFormat(this, "[prison] 黑名單"));
        builder.setMessage("您被加入黑名單\n無法" + this.getModeTitle());
        // Dismissing this notice also closes the popup, which ends the activity.
        builder.show().setOnDismissListener(d -> dismissDialog());
    }

    /**
     * A refused write reads the ban list once: a listed user gets the blacklist notice, anyone
     * else a failure toast. After a good write it waits until the server has made the article
     * (or the reply), then uploads the images and shows the success notice.
     */
    @Override
    public final void onComplete(DatabaseError r, DatabaseReference ref) {
        if(r != null) {
            // The ban list is keyed by the user's uid, and any value stored there marks the user
            // as banned.
            DatabaseReference query = FirebaseDatabase.getInstance().getReference("/forum/limit/ban/" + UserProfile.get().getUid());
            query.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot payload) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    if (payload.getValue() == null) {
                        BaseToast.build(PostActivity.this, getModeTitle().concat("")).show(5000L);
                    } else {
                        showBlacklistDialog();
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    BaseToast.build(PostActivity.this, getModeTitle().concat("")).show(5000L);
                }
            });
            return;
        }
        DatabaseReference query = null;
        // Mode 3 calls onComplete only with an error, so in any other mode a good write simply
        // returns here.
        switch(this.handleType){
            case 1:
                // The article is expected at forum/list/<articleId>, a path different from the
                // event record that was written.
                query = FirebaseDatabase.getInstance().getReference("forum/list/" + articleId);
                break;
            case 2:
                String articleTag = getIntent().getStringExtra("ARTICLE_KEY_TAG");
                // Replies are expected under forum/response/<article key>/<articleId>.
                query = FirebaseDatabase.getInstance().getReference("forum/response/" + articleTag).child(articleId);
                break;
            default:
                return;
        }
        final DatabaseReference articleQuery = query;
        articleQuery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Acts only once data has arrived. It then removes itself so it runs once, and an
                // empty snapshot leaves the listener attached.
                if (snapshot.hasChildren()) {
                    articleQuery.removeEventListener(this);
                    // Images upload only now that the record exists, each named by articleId and
                    // its index: the first as <id>_0, the second as <id>_1.
                    if (pendingImages != null && pendingImages.size() > 0) {
                        for (int i = 0; i < pendingImages.size(); i++) {
                            loadImage(articleId + "_" + i, (PendingImage) pendingImages.get(i));
                        }
                    }
                    BaseDialog.Builder builder = new BaseDialog.Builder(PostActivity.this);
                    builder.setTouchDismiss(true);
                    BaseDialog dialog = builder.build();
                    dialog.setMessage(getModeTitle().concat("成功"));
                    // Closing the success notice closes the popup and ends the activity.
                    dialog.setOnDismissListener(d -> dismissDialog());
                    dialog.show();
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
    }

    @Override
    public final void symbol(String coinStr) {
        // Icon keyboard callback: the tag text goes in at the cursor of whichever editor has
        // focus, and is dropped when neither has.
        EditTextFit editText = getFocusedEditor();
        if(editText == null){
            return;
        }

        int startIndex = editText.getSelectionStart();
        Editable editable = editText.getText();
        editable.insert(startIndex, coinStr);
        // The whole text is re-rendered through IconUtils.trans so the new tag shows as an icon.
        // The cursor then moves past the inserted tag: inserting the 6-character "[coin]" at
        // position 3 leaves it at 9.
        editText.setText(IconUtils.trans(PostActivity.this, editable.toString()));
        editText.setSelection(startIndex + coinStr.length());
    }

    @Override
    public final void enter(KeyEvent down, KeyEvent up) {
        // Replays the key press and release on the focused editor so the key acts as if typed
        // there.
        View editText = getFocusedEditor();
        if(editText == null){
            return;
        }

        editText.onKeyDown(down.getKeyCode(), down);
        editText.onKeyUp(up.getKeyCode(), up);
    }

    @Override
    public final void delete(KeyEvent down, KeyEvent up) {
        // Same as enter, for the delete key from the icon keyboard.
        View editText = getFocusedEditor();
        if(editText == null){
            return;
        }

        editText.onKeyDown(down.getKeyCode(), down);
        editText.onKeyUp(down.getKeyCode(), up);
    }

    @Override
    public final void onSuccess(UploadTask.TaskSnapshot result) {
        // In modes 1 and 2, a finished image upload only removes the loading dialog. Mode 3 closes
        // the popup and reports success here, once per uploaded image.
        if(this.loadingDialog != null){
            this.loadingDialog.dismiss();
        }

        switch(this.handleType){
            case 3:
                this.dismissDialog();
                BaseToast.build(this, "圖報上傳成功").show(5000L);
                break;
        }
    }

    /**
     * Storage paths: mode 1 uses forumImage/<key>. Mode 2 uses forumImage/ plus the article key,
     * "-response" and key joined together. Mode 3 uses paperImage/list/<key>. Other
     * modes upload nothing.
     */
    public final void loadImage(String key, PendingImage response) {
        String path = null;
        StorageReference ir = null;
        switch(this.handleType){
            case 1:
                path = "forumImage/";
                ir = FirebaseStorage.getInstance().getReference(path).child(key);
                break;
            case 2:
                String articleKey = getIntent().getStringExtra("ARTICLE_KEY_TAG");
                path = articleKey + "-response" + key;
                ir = FirebaseStorage.getInstance().getReference("forumImage/").child(path);
                break;
            case 3:
                path = "paperImage/list/";
                ir = FirebaseStorage.getInstance().getReference(path).child(key);
                break;
        }

        if(ir == null){
            return;
        }

        // The compressed JPEG bytes from onImageResult are uploaded, and this activity receives
        // each outcome in onSuccess or onFailure.
        ir.putBytes(response.data).addOnSuccessListener(this).addOnFailureListener(this);
    }

    public final EditTextFit getFocusedEditor(){
        // contentInput is checked first and has to exist; in mode 1 the title is the only other
        // candidate.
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
        // The theme is set before super.onCreate so the translucent full-screen style applies to
        // this window.
        setTheme(R.style.Theme_AppCompat_Light_NoActionBar_FullScreen_Translucent);
        super.onCreate(paramBundle);
        // A recreated instance finishes at once instead of rebuilding the popup, since fields such
        // as pendingImages start empty again.
        if(paramBundle != null) {
            finish();
            return;
        }
        // Mode 0, the default when the extra is missing, falls through to finish at the end of
        // this method.
        this.handleType = getIntent().getIntExtra("HANDLE_TYPE_TAG", 0);
        if(handleType != 0) {
            if(handleType != 1 && handleType != 2) {
                if(handleType != 3) {
                    return;
                }
                int typeIndex = 0;

                // Both maps stay null until the paper settings have loaded; then no type is offered.
                Map<String, Long> rewardMap = Parameter.get().getPaper().getReward();
                Map<String, String> typeNameMap = Parameter.get().getPaper().getPaperType();
                // keyList fixes the order of the types, and the label list built below follows it
                // index by index, so the adapter can pair key and label by position.
                ArrayList keyList = typeNameMap == null ? new ArrayList() : new ArrayList(typeNameMap.keySet());
                ArrayList strSelectionList = new ArrayList();
                // Each entry reads like "[coin] 100 [coin]\n<name>", pairing the reward and name of
                // each type by its key.
                while (typeIndex < keyList.size()) {
                    strSelectionList.add(String.format("%s %d %s\n%s", "[coin]",
                            rewardMap == null ? null : rewardMap.get(keyList.get(typeIndex)),
                            "[coin]", typeNameMap.get(keyList.get(typeIndex))));
                    ++typeIndex;
                }
                RecyclerView.Adapter itemAdapter = createPaperTypeAdapter(keyList, strSelectionList);
                int verticalMargin = this.getResources().getDimensionPixelOffset(R.dimen.verySmall);
                int horizontalMargin = this.getResources().getDimensionPixelOffset(R.dimen.base);

                LinearLayout.LayoutParams typeListParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                typeListParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, 0);
                RecyclerView typeRecyclerView = new RecyclerView(this);
                typeRecyclerView.setLayoutParams(typeListParams);

                // Span count equals the number of entries (at least 1), so all choices sit in a single row.
                typeRecyclerView.setLayoutManager(new GridLayoutManager(this, Math.max(1, strSelectionList.size())));
                typeRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                ((SimpleItemAnimator) typeRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
                typeRecyclerView.setAdapter(itemAdapter);

                BaseDialog.Builder builder = new BaseDialog.Builder(this);
                builder.setTitle(this.getModeTitle());
                // Mode 3 keeps one image. With one already chosen, a confirmation dialog comes
                // first, and an image picked afterwards replaces the old one in onImageResult.
                builder.setNeutralButton("選擇圖片", (d, v) -> {
                    if (pendingImages != null && pendingImages.size() >= 1) {
                        BaseDialog.Builder limitBuilder = new BaseDialog.Builder(this);
                        limitBuilder.setTouchDismiss(true);
                        limitBuilder.setTitle("\u5716\u7247\u9650\u5236");
                        limitBuilder.setMessage("\u6bcf\u6b21\u53ea\u80fd\u4e0a\u50b3 1 \u5f35\u5716\u7247\n\u8981\u91cd\u65b0\u9078\u64c7\u55ce\uff1f");
                        limitBuilder.setNegativeButton("\u53d6\u6d88", null);
                        limitBuilder.setPositiveButton("\u78ba\u5b9a", (d2, v2) -> {
                            d2.dismiss();
                            launchCropImage();
                        });
                        limitBuilder.show();
                    } else {
                        launchCropImage();
                    }
                });
                builder.setNegativeButton("取消", (d, v) -> {
                    // Mode 3 has no body text, so only a picked image counts as unsaved.
                    if (pendingImages == null || pendingImages.size() <= 0) {
                        dismissDialog();
                    } else {
                        showUnfinishedDialog();
                    }
                });
                // checkPaper leaves the popup open when the image or the type is missing.
                builder.setPositiveButton("確定", (d, v) -> checkPaper(d, typeRecyclerView));
                this.popupDialog = builder.build();
                // Index 0 puts the type list above the popup's other content.
                this.popupDialog.addView(typeRecyclerView, 0);

                Dialog dialog = this.popupDialog;
                if (dialog != null){
                    // Closing the popup by any route ends the activity.
                    dialog.setOnDismissListener(d -> finish());
                }
                this.setupImageRow();
                this.popupDialog.show();
                return;
            }
            BaseDialog.Builder x = new BaseDialog.Builder(this);
            x.setTitle(this.getModeTitle());
            x.setWindowSize(-2, -2);
            x.setNeutralButton("上傳圖片", (d, v) -> {
                // Modes 1 and 2 hold up to two images, and once two are held the button only shows
                // a toast.
                if (pendingImages != null && pendingImages.size() >= 2) {
                    BaseToast.build(this, "").show();
                } else {
                    launchCropImage();
                }
            });
            x.setNegativeButton("取消", (d, v) -> {
                // The popup closes directly only with no image and a blank body; otherwise the
                // user has to confirm losing the input.
                boolean z = pendingImages == null || pendingImages.size() <= 0;
                boolean isEmpty = contentInput.getText().toString().trim().isEmpty();
                if (z && isEmpty) {
                    dismissDialog();
                } else {
                    showUnfinishedDialog();
                }
            });
            x.setPositiveButton("確定", (d, v) -> submitPost());
            this.popupDialog = x.build();
            this.popupDialog.setOnDismissListener(d -> finish());
            // Any change of title or body text updates whether the popup can be cancelled.
            TextWatcher cancelableWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    updateCancelable();
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };

            // Only new articles get a title field. It is added at the end of the current content,
            // above the body editor added next.
            if(this.handleType == 1){
                this.titleInput = BaseDialog.buildEditText(this);
                this.titleInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.large));
                this.titleInput.setHint((CharSequence)"請輸入文章標題");
                this.titleInput.setLines(1);
                this.titleInput.setSingleLine(true);
                this.titleInput.addTextChangedListener(cancelableWatcher);

                this.popupDialog.addView(this.titleInput, this.popupDialog.getContentLayout().getChildCount());
            }

            this.contentInput = BaseDialog.buildEditText(this);
            this.contentInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.large));
            this.contentInput.setHint((CharSequence)"請輸入文章內容");
            this.contentInput.setLines(4);
            this.contentInput.addTextChangedListener(cancelableWatcher);
            this.popupDialog.addView(this.contentInput, this.popupDialog.getContentLayout().getChildCount());

            // The icon keyboard reports back to this activity through symbol, enter and delete,
            // which act on the focused editor.
            IconSelector payloadFactory = new IconSelector(this, this);
            this.popupDialog.addView(payloadFactory.getView());
            this.popupDialog.show();

            // Focus starts in the body, so icon input has a target at once.
            this.contentInput.requestFocus();
            return;
        }
        // Reached for mode 0.
        this.finish();
        return;

    }

    /**
     * The result of ChooseImageActivity. 43326 shows the crop error. A returned image is decoded
     * at up to 1280x1280 and compressed toward 128 KB; over 256 KB it is refused. Modes 1 and 2
     * keep up to two images, mode 3 only the newest.
     */
    public final void onImageResult(ActivityResult res) {
        int resultCode = res.getResultCode();
        Intent data = res.getData();
        // resultCode 43326 shows the crop error dialog. RESULT_OK is handled only when a Uri came
        // back.
        if (resultCode == 43326) {
            BaseDialog.Builder builder = new BaseDialog.Builder(this);
            builder.setTouchDismiss(true);
            builder.setTitle("發生錯誤");
            builder.setMessage("請嘗試重新裁剪圖片");
            builder.show();
        } else if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            // The decoded bitmap is kept after compression because the preview shows it.
            Bitmap bitmap = ImageUtils.decodeUri(this, uri, 1280, 1280, false);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            int quality = 90;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            byte[] compressed = stream.toByteArray();
            // lower the JPEG quality step by step until the image is at most 128 KB
            while (compressed.length / 1024 > 128 && quality > 60) {
                stream.reset();
                quality -= 10;
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
                compressed = stream.toByteArray();
            }
            if (compressed.length / 1024 > 256) {
                // The refused bitmap is recycled because it will not be shown.
                bitmap.recycle();
                BaseDialog.Builder builder = new BaseDialog.Builder(this);
                builder.setTouchDismiss(true);
                builder.setTitle("圖片檔案過大");
                builder.setMessage("請嘗試重新裁剪圖片");
                builder.show();
            } else {
                PendingImage entry = new PendingImage();
                entry.uri = uri;
                entry.data = compressed;
                // The content hash identifies the image in sharedList, the duplicate check.
                entry.id = Arrays.hashCode(compressed);
                entry.view = new ImageViewAutoFit(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
                params.setMargins(2, 0, 2, 0);
                params.gravity = Gravity.CENTER;
                entry.view.setLayoutParams(params);
                entry.view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                entry.view.setBackgroundColor(getResources().getColor(R.color.colorLightGray));
                entry.view.setImageBitmap(bitmap);
                if (pendingImages == null) {
                    pendingImages = new ArrayList<>();
                }
                // Mode 3 replaces any earlier image. Modes 1 and 2 append only while fewer than
                // two are held, so a third image is neither stored nor shown.
                if (handleType != 1 && handleType != 2) {
                    if (handleType == 3) {
                        pendingImages.clear();
                        pendingImages.add(entry);
                    }
                } else if (pendingImages.size() < 2) {
                    pendingImages.add(entry);
                }
                // Called after the list changes, so a held image blocks outside cancelling.
                updateCancelable();
                setupImageRow();
                if (handleType == 1 || handleType == 2) {
                    // The first Space slot found is swapped for the image, so images fill the row
                    // from the left.
                    for (int i = 0; i < 2; i++) {
                        if (imageRow.getChildAt(i) instanceof Space) {
                            imageRow.removeViewAt(i);
                            imageRow.addView(entry.view, i);
                            break;
                        }
                    }
                } else if (handleType == 3) {
                    imageRow.removeAllViews();
                    imageRow.addView(entry.view);
                }
            }
        }
    }

    /**
     * The confirm button of modes 1 and 2. The body needs 5 or more characters, and in mode 1 more
     * than bracket tags; an empty title gets a random label. The post goes as one multi-path
     * update to event/postArticleEvent/ or event/responseArticleEvent/, answered in onComplete.
     */
    public final void submitPost() {
        String content = contentInput.getText().toString().trim();
        // An empty body gives no toast: the hint turns light red and the editor takes focus
        // instead.
        if (content.isEmpty()) {
            SpannableString spannableString = new SpannableString(contentInput.getHint());
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorLightRed)), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentInput.setText("");
            contentInput.setHint(spannableString);
            contentInput.requestFocus();
        } else if (content.length() < 5) {
            BaseToast.build(this, "請充實文章內容").show();
        } else {
            // Only mode 1 has titleInput, so replies never get a random label.
            if (titleInput != null && titleInput.getText().toString().trim().isEmpty()) {
                titleInput.setText(randomLabel);
            }
            if (handleType == 1) {
                // content made only of bracket tags counts as a junk post
                boolean onlyTags = false;
                tagCheck:
                try {
                    boolean allTags = false;
                    // Splitting at "[" gives the text before the first bracket, then each piece
                    // after one. For "[coin][coin]" the parts are "", "coin]" and "coin]". The
                    // empty first part passes because indexOf returns -1, which equals its length
                    // minus 1, and each other part ends at its only "]", so onlyTags becomes true.
                    // For "hello" the only part has no "]" at its end, so the check stops with
                    // onlyTags false.
                    for (String part : content.split("\\[")) {
                        if (part.contains("%n") || part.indexOf("]") != part.length() - 1) {
                            break tagCheck;
                        }
                        allTags = true;
                    }
                    onlyTags = allTags;
                } catch (Exception e) {
                }
                if (onlyTags) {
                    BaseDialog.Builder dialogBuilder = new BaseDialog.Builder(this);
                    dialogBuilder.setTitle("廢文提醒");
                    dialogBuilder.setMessage("發佈廢文會被加入黑名單\n檢查沒問題後再發佈");
                    dialogBuilder.show();
                } else {
                    String userId = UserProfile.get().getUid();
                    // Without a signed-in uid nothing is written and the screen closes.
                    if (userId == null || userId.equals("")) {
                        finish();
                    } else {
                        showLoading();
                        // Title and body pass through the bad-word filter before they are stored.
                        String contentText = FilterTextUtil.replaceBadWord(this, contentInput.getText().toString().trim());
                        String titleText = FilterTextUtil.replaceBadWord(this, titleInput.getText().toString().trim());
                        DatabaseReference reference2 = FirebaseDatabase.getInstance().getReference("event/postArticleEvent/");
                        HashMap<String, Object> hashMap2 = new HashMap<>();
                        // The new article id is stored on the activity before the write, so
                        // onComplete can read it.
                        articleId = reference2.push().getKey();
                        hashMap2.put(userId.concat("/key"), articleId);
                        hashMap2.put(userId.concat("/content"), contentText);
                        hashMap2.put(userId.concat("/title"), titleText);
                        hashMap2.put(userId.concat("/timestamp"), ServerValue.TIMESTAMP);
                        // All four fields go under the user's uid in one updateChildren call, so
                        // they are written together, and the server fills in the timestamp; the
                        // outcome reaches onComplete.
                        reference2.updateChildren(hashMap2, this);
                    }
                }
            } else if (handleType == 2) {
                String userId2 = UserProfile.get().getUid();
                // A reply needs both the article key from the intent and a uid, and a missing one
                // closes the screen.
                if (getIntent().getStringExtra("ARTICLE_KEY_TAG") == null || userId2 == null || userId2.equals("")) {
                    finish();
                } else {
                    showLoading();
                    String articleKey = getIntent().getStringExtra("ARTICLE_KEY_TAG");
                    DatabaseReference reference3 = FirebaseDatabase.getInstance().getReference("event/responseArticleEvent/");
                    articleId = reference3.push().getKey();
                    HashMap<String, Object> hashMap3 = new HashMap<>();
                    String responseText = FilterTextUtil.replaceBadWord(this, contentInput.getText().toString().trim());
                    hashMap3.put(userId2.concat("/articleKey"), articleKey);
                    hashMap3.put(userId2.concat("/key"), articleId);
                    hashMap3.put(userId2.concat("/content"), responseText);
                    hashMap3.put(userId2.concat("/timestamp"), ServerValue.TIMESTAMP);
                    reference3.updateChildren(hashMap3, this);
                }
            }
        }
    }

    /**
     * The confirm button of mode 3. Over the upload limit the popup is simply closed. The checks
     * below keep it open so the user can correct the input; when all pass, a checklist dialog
     * asks before the upload.
     */
    public final void checkPaper(BaseDialog dialog2, RecyclerView recyclerView) {
        if (!checkUploadLimit(this)) {
            dialog2.dismiss();
            return;
        }
        // The checks run in order: image first, then type.
        if (pendingImages == null || pendingImages.size() <= 0) {
            BaseToast.build(this, "\u8acb\u5148\u9078\u64c7\u5716\u7247").show();
            return;
        }
        if (pendingText == null || pendingText.equals("")) {
            // The type list turns pale pink to point at the missing choice.
            recyclerView.setBackgroundColor(getResources().getColor(R.color.colorPalePink));
            BaseToast.build(this, "\u9078\u64c7\u60a8\u7684\u78bc\u5831\u985e\u578b").show(1000L);
            return;
        }
        SpannableStringBuilder transFormat = IconUtils.transFormat(this, "\u203b\u5716\u7247\u662f\u5426\u6709\u6a19\u8a3b\u65e5\u671f\n\u203b\u5716\u7247\u65e5\u671f\u662f\u5426\u904e\u671f\n\u203b\u5206\u985e\u662f\u5426\u9078\u64c7\u6b63\u78ba\n\u203b\u662f\u5426\u91cd\u8907\u4e0a\u50b3\n\n\u9055\u898f\u6703\u88ab\u52a0\u5165\u9ed1\u540d\u55ae[prison]\n\u8acb\u6aa2\u67e5\u904e\u6c92\u554f\u984c\u518d\u4e0a\u50b3");
        BaseDialog.Builder dialogBuilder = new BaseDialog.Builder(this);
        dialogBuilder.setTitle(IconUtils.transFormat(this, "[rule] \u4e0a\u50b3\u524d\u6aa2\u67e5"));
        dialogBuilder.setMessage(transFormat);
        dialogBuilder.setNegativeButton("\u53d6\u6d88", null);
        // Only the confirming button goes on to uploadPaper; the other just closes the checklist.
        dialogBuilder.setPositiveButton("\u4e0a\u50b3", (d, v) -> uploadPaper(d));
        dialogBuilder.show();
    }

    /**
     * Pushes the paper event (type, uploader, server time) and, once it is written, uploads the
     * image to paperImage/list/<key>. An image already uploaded from this app run is refused.
     */
    public final void uploadPaper(BaseDialog dialog) {
        showLoading();
        DatabaseReference pushRef = FirebaseDatabase.getInstance().getReference("event/postPaperEvent/");
        // The bound i < 1 limits the loop to the first image, in line with mode 3 holding one.
        for (int i = 0; i < pendingImages.size() && i < 1; i++) {
            String key = pushRef.push().getKey();
            // If push yields no key, nothing is written, but the checklist still closes below.
            if (key != null) {
                PendingImage image = (PendingImage) pendingImages.get(i);
                String imageHash = String.valueOf(image.id);
                if (sharedList == null) {
                    sharedList = new ArrayList<>();
                }
                ArrayList<String> hashList = sharedList;
                // The comparison uses the string form of the content hash set in onImageResult.
                if (hashList.contains(imageHash)) {
                    BaseDialog.Builder duplicateDialog = new BaseDialog.Builder(this);
                    duplicateDialog.setTouchDismiss(true);
                    duplicateDialog.setTitle("重複上傳");
                    duplicateDialog.setMessage("已經上傳過的圖報");
                    duplicateDialog.show().setOnDismissListener(d -> dismissDialog());
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    break;
                }
                HashMap<String, Object> updates = new HashMap<>();
                // Each event holds paperType, userUid and a server timestamp under the new key.
                updates.put(key + "/paperType/", pendingText);
                updates.put(key + "/userUid/", UserProfile.get().getUid());
                updates.put(key + "/timestamp/", ServerValue.TIMESTAMP);
                pushRef.updateChildren(updates, (error, ref) -> {
                    // A refused write gets the ban check of onComplete.
                    if (error != null) {
                        onComplete(error, ref);
                        return;
                    }
                    // The hash is recorded only after the write succeeds, so after a failed
                    // attempt the same image can be tried again.
                    sharedList.add(imageHash);
                    loadImage(key, image);
                });
            }
        }
        dialog.dismiss();
    }

    /**
     * The paper types of mode 3 as a one-row grid: each cell is a check box over its label, and
     * a tap makes that type the chosen one (pendingText).
     */
    public final RecyclerView.Adapter createPaperTypeAdapter(ArrayList entries, ArrayList labels) {
        return new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // A shared empty layout is inflated and filled in code with a check box over a
                // label; onBindViewHolder finds the two again by child index 0 and 1.
                View castView = View.inflate(parent.getContext(), R.layout.empty_linearlayout, null);
                LinearLayout container = castView.findViewById(R.id.empty_linearLayout);
                container.setOrientation(LinearLayout.VERTICAL);
                container.setGravity(Gravity.CENTER_HORIZONTAL);
                CheckBox checkBox = new CheckBox(parent.getContext());
                // Taps go to the container, which makes the choice.
                checkBox.setClickable(false);
                container.addView(checkBox);
                TextViewAutoFit labelView = new TextViewAutoFit(parent.getContext());
                labelView.setGravity(Gravity.CENTER);
                container.addView(labelView);
                return new RecyclerView.ViewHolder(castView) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                LinearLayout container = holder.itemView.findViewById(R.id.empty_linearLayout);
                CheckBox checkBox = (CheckBox) container.getChildAt(0);
                TextViewAutoFit labelView = (TextViewAutoFit) container.getChildAt(1);
                // entries holds paper type keys and labels their display texts at the same
                // indexes.
                String paperType = (String) entries.get(position);
                String typeName = (String) labels.get(position);
                labelView.setText(IconUtils.transFormat(PostActivity.this, typeName));
                labelView.setTextSize(0, getResources().getDimension(R.dimen.base));
                // A box is checked only when its key equals pendingText, and keys come from a
                // map's key set, so at most one box shows checked.
                checkBox.setChecked(pendingText.equals(paperType));
                container.setOnClickListener(v -> {
                    pendingText = paperType;
                    // Rebinding every cell clears the old check and sets the new one.
                    notifyDataSetChanged();
                });
            }

            @Override
            public int getItemCount() {
                // labels and entries have the same length, because both are built from keyList.
                return labels.size();
            }
        };
    }
}

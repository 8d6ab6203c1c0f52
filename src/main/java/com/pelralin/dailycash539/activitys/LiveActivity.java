package com.pelralin.dailycash539.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.util.TypedValue;
import android.view.KeyEvent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;

import java.util.ArrayList;

import unnamed.EventListener;
import unnamed.AppConfig;
import unnamed.BaseActivity;
import unnamed.DialogBuilder;
import unnamed.ChatRoomListItem;
import unnamed.Dialog2;
import unnamed.DelayedTask;
import unnamed.CashRecordAdapter;
import unnamed.ButtonClickListener3;
import unnamed.PendingCommand;
import unnamed.DialogDismissListener;
import unnamed.PlayerCommandRunner;
import unnamed.CallbackDispatcher;
import unnamed.ChatEditText;
import unnamed.PlayerStateListener;
import unnamed.InputTextWatcher;
import unnamed.BackPressAction;
import unnamed.RetryConfig;
import unnamed.BallDrawables;
import unnamed.ViewUtils;
import unnamed.BgmPlayer;
import unnamed.RemoteConfig;
import unnamed.InputListener;
import unnamed.IconSelectPanel;
import unnamed.RaiseDataListener;
import unnamed.v00;
import unnamed.PlayerController;
import unnamed.ResultUtils;
import unnamed.ApiClient2;
import unnamed.TaggedDispatcher;

/**
 * Screen that plays the live video and shows the chat list. Listeners, the poll task and the
 * background music are set up in onCreate and undone in onPause only when the activity is
 * finishing.
 */
public class LiveActivity extends BaseActivity implements EventListener, InputListener {

    public YouTubePlayerView youTubePlayerView;
    public TextViewAutoFit postButton;
    public TextViewAutoFit hideButton;
    public TextViewAutoFit exitButton;
    public RecyclerView chatRoomView;
    public Dialog2 dialog;
    public ChatEditText inputEditText;
    public final short intervalMillis = 3000;
    public long lastTickMillis;
    public boolean isPolling;
    /**
     * The adapter is given this same list, so an index found here is also the item's position in
     * the adapter.
     */
    public final ArrayList chatMessages = new ArrayList();
    public CashRecordAdapter chatAdapter;
    public v00 liveChannelSource;
    public String pendingText = null;
    public PendingCommand pendingCommand = null;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final DelayedTask pollTask = new DelayedTask(this,(byte) 0);
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    public final DelayedTask refreshTask = new DelayedTask(this,(byte) 1);
    public final TaggedDispatcher liveChannelListener = new TaggedDispatcher(this,(byte) 15);
    public final RaiseDataListener chatListListener = new RaiseDataListener(this,(byte) 15);
    public v00 chatListSource;

    @Override
    public final void onNotify(Object obj) {
        // Only chat items still held in chatMessages are passed on, since indexOf returns -1 for
        // the others. An AppConfig change goes to the whole adapter, but only after onCreate has
        // created it.
        int index;
        if (obj.getClass().equals(ChatRoomListItem.class) && (index = chatMessages.indexOf(obj)) > -1)
            chatAdapter.d(index);
        if (obj.getClass().equals(AppConfig.class) && chatAdapter != null)
            chatAdapter.c();
    }

    @Override
    public final void dispatchKeyPair(KeyEvent keyEvent, KeyEvent keyEvent2) {
        // Each event is sent with its own key code.
        this.inputEditText.onKeyDown(keyEvent.getKeyCode(), keyEvent);
        this.inputEditText.onKeyUp(keyEvent2.getKeyCode(), keyEvent2);
    }

    @Override
    public final void insertText(String text) {
        int selectionStart = this.inputEditText.getSelectionStart();
        Editable chatTextEditor = this.inputEditText.getText();
        // The text is inserted at the cursor before the conversion, so the converted string
        // already contains it.
        chatTextEditor.insert(selectionStart, text);
        // setText replaces the content, so the cursor is set again just below.
        this.inputEditText.setText(IconUtils.trans(this, chatTextEditor.toString()));
        // The cursor goes right after the inserted text. For example, with the cursor at 4 and
        // "ab" inserted, it ends at 6.
        this.inputEditText.setSelection(text.length() + selectionStart);
    }

    @Override
    public final void dispatchKeyStroke(KeyEvent keyEvent, KeyEvent keyEvent2) {
        // Both events are sent with the first event's key code.
        this.inputEditText.onKeyDown(keyEvent.getKeyCode(), keyEvent);
        this.inputEditText.onKeyUp(keyEvent.getKeyCode(), keyEvent2);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResultUtils.setupWindow(getWindow());
        // The background music is started again in onPause once this activity is finishing.
        BgmPlayer.instance.pause();
        setContentView(R.layout.activity_live);
        youTubePlayerView = findViewById(R.id.liveActivity_youtubePlayerView);
        postButton = findViewById(R.id.liveActivity_postButton);
        hideButton = findViewById(R.id.liveActivity_hideButton);
        exitButton = findViewById(R.id.liveActivity_exitButton);
        chatRoomView = findViewById(R.id.liveActivity_chatRoomRv);
        chatRoomView.setLayoutManager(new GridLayoutManager(1));
        chatAdapter = new CashRecordAdapter(chatMessages);
        chatAdapter.positiveColor =  0xFFFFFFFF;
        chatRoomView.setAdapter(chatAdapter);
        DialogBuilder dialogBuilder = new DialogBuilder(this);
        dialogBuilder.canceledOnTouchOutside = false;
        dialogBuilder.width = 0.65f;
        dialogBuilder.height = -2f;
        dialogBuilder.negativeButtonText = "取消";
        dialogBuilder.negativeButton = null;
        dialogBuilder.positiveButtonText = "確定";
        dialogBuilder.positiveButton = new CallbackDispatcher(this,(byte) 12);
        dialog = new Dialog2(dialogBuilder);
        dialog.setOnDismissListener(new DialogDismissListener(this,(byte) 6));
        inputEditText = Dialog2.createEditText(this);
        inputEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.large));
        inputEditText.setHint("說些什麼...");
        inputEditText.setLines(2);
        inputEditText.setSingleLine(true);
        inputEditText.addTextChangedListener(new InputTextWatcher(inputEditText));
        inputEditText.clearFocus();
        dialog.addView(inputEditText);
        IconSelectPanel iconPanel = new IconSelectPanel(this,this);
        dialog.addView(iconPanel.contentView);
        ViewUtils.setPressedBackground(postButton, BallDrawables.bg_button_white, BallDrawables.bg_button_click);
        postButton.setOnClickListener(new ButtonClickListener3(this,(byte) 0));
        ViewUtils.setPressedBackground(hideButton, BallDrawables.bg_button_white, BallDrawables.bg_button_click);
        hideButton.setOnClickListener(new ButtonClickListener3(this,(byte) 2));
        ViewUtils.setPressedBackground(exitButton, BallDrawables.bg_button_white, BallDrawables.bg_button_click);
        exitButton.setOnClickListener(new ButtonClickListener3(this,(byte) 1));
        AppConfig.instance.addListener(this);
        getOnBackPressedDispatcher().addCallback(this, new BackPressAction(this,(byte) 1));
        PlayerStateListener playerStateListener = new PlayerStateListener(this,(byte) 1);
        YouTubePlayerView youTubePlayerView1 = youTubePlayerView;
        PlayerController playerController = youTubePlayerView1.b.getWebViewYouTubePlayer$core_release();
        playerController.player.addListener(playerStateListener);
        chatListSource = ApiClient2.getInstance().getReference("chatRoom/chatList");
        RetryConfig items = RemoteConfig.instance.retryConfig;
        // Without remote retry settings, 50 is used as the default for both counts.
        if(items == null){
            RetryConfig retryConfig = new RetryConfig(  (byte) 0 );
            retryConfig.minCount = (long) 50L;
            retryConfig.maxCount = (long) 50L;
            items = retryConfig;
        }
        // maxCount is a long and is narrowed to int here.
        chatListSource.p((int) items.maxCount).d(chatListListener);

        liveChannelSource = ApiClient2.getInstance().getReference("live/channel");
        liveChannelSource.g( liveChannelListener );
        // The first poll runs 1000 ms after creation. The same task is removed in onPause.
        mainHandler.postDelayed(pollTask, 1_000);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Teardown happens only when leaving for good. A pause that is followed by a resume keeps
        // every listener and the player.
        if (isFinishing()) {
            YouTubePlayerView playerView = youTubePlayerView;
            if (playerView != null) {
                playerView.a();
            }
            // 2. 解除頻道資料監聽
            if (liveChannelSource != null && liveChannelListener != null) {
                liveChannelSource.t(liveChannelListener);
            }

            // 3. 解除聊天列表監聽
            if (chatListSource != null && chatListListener != null) {
                chatListSource.s(chatListListener);
            }

            // 4. 清理聊天訊息資料
            if (chatMessages != null) {
                // Each item is released and also stops notifying this activity, which would
                // otherwise keep receiving item updates after it finishes.
                for (int idx = 0; idx < chatMessages.size(); idx++) {
                    ((ChatRoomListItem) chatMessages.get(idx)).release();
                    ArrayList observers = ((ChatRoomListItem) chatMessages.get(idx)).listeners;
                    if (observers != null) {
                        observers.remove(this);
                    }
                }
            }

            // 5. 解除設定事件監聽
            ArrayList observers = AppConfig.instance.listeners;
            if (observers != null) {
                observers.remove(this);
            }
            try {
                // Any exception from the removal is ignored, so the music still restarts.
                mainHandler.removeCallbacks(pollTask);
            } catch (Exception ex) {}
            BgmPlayer.instance.start();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // pendingCommand is not cleared here, so every resume sends "playVideo" again while it
        // stays set.
        if (pendingCommand != null) {
            PendingCommand action = pendingCommand;
            // 恢復播放
            PlayerCommandRunner actionImpl = (PlayerCommandRunner) action;
            actionImpl.runCommand(actionImpl.target, "playVideo");
        }
    }

}

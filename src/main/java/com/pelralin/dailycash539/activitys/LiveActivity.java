/*
 * Runs a live-stream screen that plays a YouTube video beside a scrolling chat fed from Firebase.
 * The video id comes from a value listener on live/channel and the player from the player view's
 * ready callback; a polling task on the main looper waits until both are present and then loads
 * the video. Chat entries arrive through a child listener limited to the newest retained entries,
 * and each entry reports its own changes back through update. Messages are typed in a dialog and
 * posted as an event under the user's uid, and all listeners are detached in onPause once the
 * screen is finishing.
 */
package com.pelralin.dailycash539.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.pelralin.dailycash539.R;
import com.pelralin.dailycash539.dialogs.BaseDialog;
import com.pelralin.dailycash539.firebaseClass.ChatRoomListItem;
import com.pelralin.dailycash539.fitClass.BackgroundEffect;
import com.pelralin.dailycash539.fitClass.EditTextFit;
import com.pelralin.dailycash539.fitClass.FilterTextUtil;
import com.pelralin.dailycash539.fitClass.IconSelector;
import com.pelralin.dailycash539.fitClass.IconUtils;
import com.pelralin.dailycash539.fitClass.TextViewAutoFit;
import com.pelralin.dailycash539.interfaces.Observer;
import com.pelralin.dailycash539.singletonClass.BGM;
import com.pelralin.dailycash539.singletonClass.BlockData;
import com.pelralin.dailycash539.singletonClass.Parameter;
import com.pelralin.dailycash539.singletonClass.UserProfile;
import com.pelralin.dailycash539.toast.BaseToast;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.CashRecordAdapter;

/**
 * Serves as the Observer for chat items and BlockData, and as the IconSelector listener that feeds
 * key presses and symbols into the dialog's input field.
 */
public class LiveActivity extends AppCompatActivity implements Observer<Object>, IconSelector.IconListener {

    public YouTubePlayerView youTubePlayerView;
    public TextViewAutoFit postButton;
    public TextViewAutoFit hideButton;
    public TextViewAutoFit exitButton;
    public RecyclerView chatRoomView;
    public BaseDialog dialog;
    public EditTextFit inputEditText;
    /**
     * Delay in milliseconds between retries of pollTask while the player or the video id is still
     * missing.
     */
    public final short intervalMillis = 3000;
    /**
     * Written only in sendMessage, with the time of the last post sent.
     */
    public long lastTickMillis;
    /**
     * True during the two-second window after a first Back press; refreshTask clears it.
     */
    public boolean isPolling;
    /**
     * Holds only ChatRoomListItem objects, and each index matches the adapter position, so every
     * add or remove here is followed by the matching adapter notify call.
     */
    public final ArrayList chatMessages = new ArrayList();
    public CashRecordAdapter chatAdapter;
    public DatabaseReference liveChannelSource;
    /**
     * Latest video id read from live/channel; it stays null until a non-null value arrives.
     */
    public String pendingText = null;
    /**
     * The player handed over by onReady; it stays null until the player view is ready.
     */
    public YouTubePlayer pendingCommand = null;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The video is loaded once both the player is ready and the channel id has arrived; until then
     * the task runs again every intervalMillis.
     */
    public final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            // Once the video loads, the task does not post itself again, so it loads one time.
            // With a start at 1000 ms and the id arriving late, the checks fall at 1000, 4000,
            // 7000 ms and so on. An id that changes after the load is stored but not played.
            if (pendingCommand != null && pendingText != null) {
                pendingCommand.loadVideo(pendingText, 0f);
            } else {
                mainHandler.postDelayed(this, intervalMillis);
            }
        }
    };
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    // Ends the two-second window in which a second Back press leaves.
    public final Runnable refreshTask = () -> isPolling = false;
    public final ValueEventListener liveChannelListener = new ValueEventListener() {
        @Override
        public void onDataChange(@NonNull DataSnapshot snapshot) {
            // A null value leaves the previous id in place.
            if (snapshot.getValue() != null) {
                pendingText = snapshot.getValue().toString();
            }
        }

        @Override
        public void onCancelled(@NonNull DatabaseError error) {
        }
    };
    public final ChildEventListener chatListListener = new ChildEventListener() {
        @Override
        public void onChildAdded(@NonNull DataSnapshot snapshot, String previousChildName) {
            // Each new entry registers this activity as its observer, so later changes to the
            // entry reach update.
            ChatRoomListItem chatItem = new ChatRoomListItem(snapshot);
            chatItem.registerObserver(LiveActivity.this);
            chatMessages.add(chatItem);
            // Entries can arrive before onCreate creates the adapter; they are still stored, and
            // the adapter picks them up when it is built over the same list.
            if (chatAdapter != null) {
                chatAdapter.notifyItemInserted(chatMessages.size() - 1);
                if (chatRoomView != null) {
                    // Keeps the newest message in view after each insert.
                    chatRoomView.scrollToPosition(chatAdapter.getItemCount() - 1);
                }
            }
        }

        @Override
        public void onChildChanged(@NonNull DataSnapshot snapshot, String previousChildName) {
            // Finds the entry by key with a linear scan; a key that is not held is ignored.
            for (int i = 0; i < chatMessages.size(); i++) {
                if (((ChatRoomListItem) chatMessages.get(i)).getKey().equals(snapshot.getKey())) {
                    ((ChatRoomListItem) chatMessages.get(i)).parseDataSnapshot(snapshot);
                    chatAdapter.notifyItemChanged(i);
                    return;
                }
            }
        }

        @Override
        public void onChildRemoved(@NonNull DataSnapshot snapshot) {
            // The entry's own listener is removed before it leaves the list, and the adapter is
            // told the exact index it was removed from.
            for (int index = 0; index < chatMessages.size(); index++) {
                if (((ChatRoomListItem) chatMessages.get(index)).getKey().equals(snapshot.getKey())) {
                    ((ChatRoomListItem) chatMessages.get(index)).removeListener();
                    chatMessages.remove(index);
                    chatAdapter.notifyItemRemoved(index);
                    return;
                }
            }
        }

        @Override
        public void onChildMoved(@NonNull DataSnapshot snapshot, String previousChildName) {
        }

        @Override
        public void onCancelled(@NonNull DatabaseError error) {
        }
    };
    public DatabaseReference chatListSource;

    @Override
    public final void update(Object obj) {
        // Only chat items still held in chatMessages are passed on, since indexOf returns -1 for
        // the others. A BlockData change goes to the whole adapter, but only after onCreate has
        // created it.
        int index;
        // The check uses exact class equality, so subclasses of either type are not matched.
        if (obj.getClass().equals(ChatRoomListItem.class) && (index = chatMessages.indexOf(obj)) > -1)
            chatAdapter.notifyItemChanged(index);
        if (obj.getClass().equals(BlockData.class) && chatAdapter != null)
            chatAdapter.notifyDataSetChanged();
    }

    @Override
    public final void enter(KeyEvent keyEvent, KeyEvent keyEvent2) {
        // Forwards the selector's enter press to the input field as a down event and then an up
        // event.
        this.inputEditText.onKeyDown(keyEvent.getKeyCode(), keyEvent);
        this.inputEditText.onKeyUp(keyEvent2.getKeyCode(), keyEvent2);
    }

    @Override
    public final void symbol(String text) {
        // Inserts the symbol at the cursor, passes the whole text through IconUtils.trans, and
        // then moves the cursor past the inserted symbol. With the cursor at 3 and a two-character
        // symbol, the selection ends at 5.
        int selectionStart = this.inputEditText.getSelectionStart();
        Editable chatTextEditor = this.inputEditText.getText();
        chatTextEditor.insert(selectionStart, text);
        this.inputEditText.setText(IconUtils.trans(this, chatTextEditor.toString()));
        this.inputEditText.setSelection(text.length() + selectionStart);
    }

    @Override
    public final void delete(KeyEvent keyEvent, KeyEvent keyEvent2) {
        // Forwards the selector's delete press as a down event and then an up event.
        this.inputEditText.onKeyDown(keyEvent.getKeyCode(), keyEvent);
        this.inputEditText.onKeyUp(keyEvent.getKeyCode(), keyEvent2);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Background music stays paused while the stream is shown; onPause starts it again when
        // the screen finishes.
        BGM.get().pause();
        setContentView(R.layout.activity_live);
        youTubePlayerView = findViewById(R.id.liveActivity_youtubePlayerView);
        postButton = findViewById(R.id.liveActivity_postButton);
        hideButton = findViewById(R.id.liveActivity_hideButton);
        exitButton = findViewById(R.id.liveActivity_exitButton);
        chatRoomView = findViewById(R.id.liveActivity_chatRoomRv);
        chatRoomView.setLayoutManager(new LinearLayoutManager(this));
        chatAdapter = new CashRecordAdapter(chatMessages);
        // Passes an opaque white colour to the adapter through its positiveColor field.
        chatAdapter.positiveColor =  0xFFFFFFFF;
        chatRoomView.setAdapter(chatAdapter);
        BaseDialog.Builder dialogBuilder = new BaseDialog.Builder(this);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setWindowSize(0.65f, -2f);
        dialogBuilder.setNegativeButton("取消", null);
        // The confirm button hands its dialog to sendMessage, which decides whether to dismiss it.
        dialogBuilder.setPositiveButton("確定", (d, v) -> sendMessage(d));
        dialog = dialogBuilder.build();
        inputEditText = BaseDialog.buildEditText(this);
        inputEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.large));
        inputEditText.setHint("說些什麼...");
        inputEditText.setLines(2);
        inputEditText.setSingleLine(true);
        inputEditText.clearFocus();
        dialog.addView(inputEditText);
        // The icon panel reports to this activity, so its presses arrive in enter, symbol and
        // delete and act on inputEditText.
        IconSelector iconPanel = new IconSelector(this,this);
        dialog.addView(iconPanel.getView());
        BackgroundEffect.setClickBackground(postButton, R.drawable.bg_button_white, R.drawable.bg_button_click);
        postButton.setOnClickListener(v -> dialog.show());
        BackgroundEffect.setClickBackground(hideButton, R.drawable.bg_button_white, R.drawable.bg_button_click);
        // Hides the chat so the video is seen whole, and shows it again.
        hideButton.setOnClickListener(v -> chatRoomView.setVisibility(chatRoomView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        BackgroundEffect.setClickBackground(exitButton, R.drawable.bg_button_white, R.drawable.bg_button_click);
        exitButton.setOnClickListener(v -> finish());
        // Registered here and removed again in onPause once the screen is finishing.
        BlockData.get().registerObserver(this);
        // The first press shows a toast and opens a two-second window; a second press within it
        // finishes.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (isPolling) {
                    finish();
                } else {
                    isPolling = true;
                    BaseToast.build(LiveActivity.this, "再次點擊退出").show();
                    // The 2000 ms delay sets the length of the window for the second press.
                    uiHandler.postDelayed(refreshTask, 2000);
                }
            }
        });
        youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                // Loading is left to pollTask, because the video id may not have arrived yet.
                pendingCommand = youTubePlayer;
            }
        });
        chatListSource = FirebaseDatabase.getInstance().getReference("chatRoom/chatList");
        // The retention count is a long and is narrowed to int here.
        chatListSource.limitToLast((int) Parameter.get().getForum().getChatRoomRetentionCount()).addChildEventListener(chatListListener);

        liveChannelSource = FirebaseDatabase.getInstance().getReference("live/channel");
        liveChannelSource.addValueEventListener( liveChannelListener );
        // The first check runs one second after creation; later checks follow every
        // intervalMillis.
        mainHandler.postDelayed(pollTask, 1_000);
    }

    /**
     * The dialog's confirm button. Empty input turns the hint red and keeps the dialog open; over
     * 200 characters only shows a toast. Otherwise the dialog closes and, for a signed-in user,
     * the message goes to event/postChatRoomEvent/<uid>.
     */
    public final void sendMessage(BaseDialog d) {
        // A message made only of whitespace trims to empty and counts as empty input.
        String message = inputEditText.getText().toString().trim();
        if (message.isEmpty()) {
            CharSequence originalHint = inputEditText.getHint();
            SpannableString spannable = new SpannableString(originalHint);
            int lightRedColor = getResources().getColor(R.color.colorLightRed);
            spannable.setSpan(new ForegroundColorSpan(lightRedColor), 0, spannable.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Clears any leftover whitespace so the red hint is actually shown.
            inputEditText.setText("");
            inputEditText.setHint(spannable);
            inputEditText.requestFocus();
        } else if (message.length() > 200) {
            BaseToast.build(this, "內容太長").show();
        } else {
            // The dialog closes before the uid check, so a user who is not signed in sees it close
            // while nothing is sent.
            d.dismiss();
            String userId = UserProfile.get().getUid();
            if (userId != null && !userId.equals("")) {
                lastTickMillis = System.currentTimeMillis();
                // Re-reads and trims the field, giving the same text as message, then passes it
                // through the bad-word filter before it is posted.
                String bodyText = FilterTextUtil.replaceBadWord(this, inputEditText.getText().toString().trim());
                DatabaseReference ref = FirebaseDatabase.getInstance().getReference("event/postChatRoomEvent/").child(userId);
                HashMap<String, Object> eventData = new HashMap<>();
                eventData.put("content", bodyText);
                // Writes only the content key under the user's node, with no completion listener.
                ref.updateChildren(eventData, null);
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Cleanup happens only when the activity is finishing; an ordinary pause keeps the player
        // and all listeners attached.
        if (isFinishing()) {
            YouTubePlayerView playerView = youTubePlayerView;
            if (playerView != null) {
                playerView.release();
            }
            // 2. 解除頻道資料監聽
            if (liveChannelSource != null && liveChannelListener != null) {
                liveChannelSource.removeEventListener(liveChannelListener);
            }

            // 3. 解除聊天列表監聽
            if (chatListSource != null && chatListListener != null) {
                chatListSource.removeEventListener(chatListListener);
            }

            // 4. 清理聊天訊息資料
            if (chatMessages != null) {
                // Each entry detaches its own listener and stops notifying this activity, so no
                // late change calls update after the screen is gone.
                for (int idx = 0; idx < chatMessages.size(); idx++) {
                    ((ChatRoomListItem) chatMessages.get(idx)).removeListener();
                    ((ChatRoomListItem) chatMessages.get(idx)).unRegisterObserver(this);
                }
            }

            // 5. 解除設定事件監聽
            BlockData.get().unRegisterObserver(this);
            try {
                // Stops any poll that is still waiting in the queue.
                mainHandler.removeCallbacks(pollTask);
            } catch (Exception ex) {}
            // Starts the background music again, matching the pause in onCreate.
            BGM.get().start();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Resumes playback only if the player has already reported ready.
        if (pendingCommand != null) {
            // 恢復播放
            pendingCommand.play();
        }
    }

}

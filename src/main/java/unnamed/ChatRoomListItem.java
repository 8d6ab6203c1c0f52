/*
 * Holds one chat-room list entry read from a database snapshot and watches the author's profile.
 * The constructor copies key, author id, content and timestamp from the snapshot, then attaches
 * listeners to the author's userName and userAvatar profile nodes, but only when an author id is
 * present. Observers in the observers list are called through notifyObservers, and removeListeners
 * detaches the two profile listeners again.
 */
package unnamed;

import java.util.ArrayList;

// 채팅 목록.
public final class ChatRoomListItem {
    public String key = "";                  //키(DB)
    public String userId = "";               //작성자Id
    public String content = "";          //메시지
    public String userName = "";             //작성자
    /**
     * Stays 0 when the snapshot has no timestamp child, because resolveDataSnapshot leaves it
     * untouched in that case.
     */
    public long timestamp;                 //작성일자

    /**
     * May be null, in which case notifyObservers does nothing; every element is cast to
     * EventListener when notified.
     */
    public ArrayList observers;         //화면 적용을 위한 observer list.
    public DbReference userNameRef;      //자동 인식을 위한 파이어베이스 참조.
    public CallbackDispatcher userNameListener; //자동 인식 리스너
    public DbReference userAvatarRef;      //자동 인식을 위한 파이어베이스 참조.
    public TaggedDispatcher userAvatarListener; //자동 인식 리스너

    // 파이어베이스에서 가져온 정보를 개체 정보에 반영.
    public ChatRoomListItem(TaggedPayload source) {
        // Runs first so that userId is already filled in when the constructor decides whether to
        // register listeners.
        resolveDataSnapshot(source);

        // 작성자Id가 없으면 리스너를 등록하지 않는다.
        if(userId == null || this.userId.equals(""))
            return;

        ApiClient2 db = ApiClient2.getInstance();
        // Built from the /userProfile/users/ prefix, the author id and the userName child; the
        // avatar reference below uses the same prefix with the userAvatar child.
        userNameRef = ProtoFieldKind.childReference(new StringBuilder("/userProfile/users/"), this.userId, db, "userName");
        userNameListener = new CallbackDispatcher(this, (byte) 6);
        userNameRef.addListener(userNameListener);

        ApiClient2 db1 = ApiClient2.getInstance();
        userAvatarRef = ProtoFieldKind.childReference(new StringBuilder("/userProfile/users/"), this.userId, db1, "userAvatar");
        userAvatarListener = new TaggedDispatcher(this, (byte) 7);
        userAvatarRef.addListener(userAvatarListener);

    }

    // 리스너 제거.
    public final void removeListeners() {
        // For items whose author id was empty, the constructor returned early and left these
        // fields null, so this method then removes nothing.
        if (userNameRef != null && userNameListener != null)
            userNameRef.removeListener(userNameListener);

        if (userAvatarRef != null && userAvatarListener != null)
            userAvatarRef.removeListener(userAvatarListener);
    }

    // 등록된 observer에게 변경을 알린다.
    public final void notifyObservers() {
        if(observers != null) {
            // Observers are notified in list order, and each receives this item.
            for(int i = 0; i < observers.size(); i++)
                ((EventListener) observers.get(i)).onItemChanged(this);
        }
    }

    // 파이어베이스에서 가져온 정보를 개체 정보에 반영.
    public final void resolveDataSnapshot(TaggedPayload snapshot) {
        try {
            // The key comes from the snapshot's secondary field cast to DbReference; a different
            // type throws, and the catch below only logs it.
            key = ((DbReference) snapshot.secondary).getKey();

            // A missing uid or content is reset to an empty string rather than left as it was, so
            // a re-resolved item does not keep stale values.
            if(snapshot.getChild("uid").getValue() != null) {
                userId = snapshot.getChild("uid").getValue().toString();
            } else {
                userId = "";
            }

            if (snapshot.getChild("content").getValue() != null) {
                content = snapshot.getChild("content").getValue().toString();
            } else {
                content = "";
            }
            if (snapshot.getChild("timestamp").getValue() != null) {
                // Unlike uid and content, an absent timestamp keeps its previous value.
                timestamp = (Long) snapshot.getChild("timestamp").getValueAs(Long.class);
            }

        } catch (Exception e) {
            // Fields assigned before the failure keep their new values; later ones keep their old
            // values.
            Log2.logError(e, new StringBuilder("ChatRoomListItem.resolveDataSnapshot : "), "error");
            return;
        }
    }

}

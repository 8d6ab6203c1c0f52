/*
 * Holds one post read from a snapshot and tracks its author's name and avatar through two live
 * references. The constructor first resets the fields, then calls loadFromSnapshot, and only
 * afterwards resolves the references, because both paths are built from uid; resolving earlier
 * would use the empty uid. Each reference gets its own listener, built from this post and a byte
 * tag (8 for avatar, 9 for name). The listeners are attached only after both references exist.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class PostData {
    public String content;
    public String postId;
    public long postDate;
    public ArrayList images;
    public final ArticleInfo database;
    public final ActionDispatcher2 nameListener;
    public final TaskHandler2 avatarListener;
    public String uid;
    public final DataRef nameRef;
    public final DataRef avatarRef;
    public String label;
    public long updateTime;

    public PostData(ArticleInfo mDatabase, TaggedPayload snapshot) {

        database = mDatabase;
        postId  = "";
        content = "";
        uid     = "";
        postDate = 0;
        label   = "";
        updateTime = 0;
        loadFromSnapshot(snapshot);

        ApiClient2 avatarClient = ApiClient2.getInstance();
        avatarRef = RefPaths.resolve(new StringBuilder("userProfile/users/"), uid, avatarClient, "userAvatar");
        avatarListener = new TaskHandler2(this,(byte) 8);

        // reference to the poster's display name
        ApiClient2 nameClient = ApiClient2.getInstance();
        nameRef = RefPaths.resolve(new StringBuilder("userProfile/users/"), uid, nameClient, "userName");
        nameListener = new ActionDispatcher2(this,(byte) 9);
        nameRef.addListener(nameListener );
        avatarRef.addListener(avatarListener);
    }

    /**
     * Missing children fall back to an empty string or 0, and a postDate stored as anything other
     * than Long throws a ClassCastException. Without an image child, images keeps its previous
     * value, which is null on the first load.
     */
    public final void loadFromSnapshot(TaggedPayload snapshot) {

        postId = ((DataRef) snapshot.secondary).getKey();
        if(snapshot.getChild("uid").getValue() != null) {
            uid = (String) snapshot.getChild("uid").getValueAs(String.class);
        } else {
            uid = "";
        }
        if(snapshot.getChild("content").getValue() != null) {
            content = (String) snapshot.getChild("content").getValueAs(String.class);
        } else {
            content = "";
        }
        if(snapshot.getChild("postDate").getValue() != null) {
            postDate = ((Long) snapshot.getChild("postDate").getValue()).longValue();
        } else {
            postDate = 0;
        }
        if(snapshot.getChild("image").getValue() != null) {
            // A fresh list is made on each load, so reloading replaces the images rather than
            // appending to them.
            images = new ArrayList();
            Iterator2 children = snapshot.getChild("image").iterator2();
            do {
                if (!((Iterator)children.iterator).hasNext()) {
                    break;
                }

                NamedNodePair child = (NamedNodePair) ((Iterator) children.iterator).next();
                ((DataRef) ((TaggedPayload) children.payload).secondary).setChild(child.key.kind);
                Info data = Info.of(child.value);
                images.add(data.payload.getValue().toString());

            } while(true);
        }
    }
}

/*
 * Tracks one user's profile under a per-user path. attach subscribes two value listeners to its
 * avatar and name children, detach unsubscribes them, and removing the last registered
 * EventListener triggers detach. notifyListeners passes this profile to each listener in turn.
 */
package unnamed;

import java.util.ArrayList;

public final class UserProfile2 {
   public ArrayList listeners;
   public DatabaseReference nameRef;
   public final TaskDispatcher avatarListener;
   public String userId;
   public DatabaseReference avatarRef;
   public final String userKey;
   public final ViewInsetsHelper nameListener;
   public long lastUpdated;
   public final String basePath;

   public final void notifyListeners() {
      // A null list means no listener has registered, so the loop is skipped.
      if (listeners != null) {
         for(int index = 0; index < listeners.size(); ++index) {
            ((EventListener)listeners.get(index)).onChanged(this);
         }
      }

   }

   public final void attach() {
      ApiClient2 client = ApiClient2.getInstance();
      String basePath = this.basePath;
      avatarRef = client.reference(basePath).child("userAvatar");
      avatarRef.addValueListener(avatarListener);

      nameRef = ApiClient2.getInstance().reference(basePath).child("userName");
      nameRef.addValueListener(nameListener);

   }

   public final void detach() {
      QueryRef avatarQuery = avatarRef;
      // These null checks let detach run before any attach.
      if (avatarQuery != null) {
         avatarQuery.removeValueListener(avatarListener);
      }

      QueryRef nameQuery = nameRef;
      if (nameQuery != null) {
         nameQuery.removeValueListener(nameListener);
      }
   }

   public final void removeListener(EventListener listener) {
      ArrayList listeners = this.listeners;
      if (listeners != null) {
         listeners.remove(listener);
         // When the list empties, both subscriptions are dropped; an absent list means nothing was
         // registered, and nothing happens.
         if (this.listeners.size() <= 0) {
            detach();
         }
      }
   }

   public UserProfile2(String userKey) {
      nameListener = new ViewInsetsHelper(this, (byte) 29);
      avatarListener = new TaskDispatcher(this, (byte) 28);
      this.userKey = userKey;
      // The path is the prefix, the user key and a trailing slash, so both children resolve
      // beneath the user's own node.
      basePath = StringConcat.concat("userProfile/users/", userKey, "/");
   }
}

package unnamed;

import java.util.Objects;

/**
 * A value object made of an id from AttachmentBase, an optional tag and a url. Equality and
 * hashing use all three fields, with a null tag treated as its own value.
 */
public final class UrlFailure extends AttachmentBase {
   public final String tag;
   public final String url;

   public UrlFailure(String id, String tag, String url) {
      super(id);
      this.tag = tag;
      this.url = url;
   }

   @Override
   public final boolean equals(Object other) {
      boolean result;
      if (this != other) {
         check: {
            if (other != null) {
               Class otherClass = other.getClass();
               // Matching requires the exact class, not a subtype.
               if (UrlFailure.class == otherClass) {
                  UrlFailure that = (UrlFailure)other;
                  if (this.id.equals(that.id)) {
                     String tag = this.tag;
                     String otherTag = that.tag;
                     // The tag is compared in a null-safe way. id and url use equals directly, so
                     // they must not be null.
                     if (Objects.equals(tag, otherTag)) {
                        String url = this.url;
                        String otherUrl = that.url;
                        if (url.equals(otherUrl)) {
                           result = true;
                           break check;
                        }
                     }
                  }
               }
            }

            result = false;
         }
      } else {
         result = true;
      }

      return result;
   }

   @Override
   public final int hashCode() {
      int idHash = this.id.hashCode();
      String tag = this.tag;
      int urlHash = this.url.hashCode();
      // This equals 31*(31*(17*31+idHash)+tagHash)+urlHash, with 527 being 17*31. For an id hash
      // of 1, a null tag and a url hash of 2: 31*528 = 16368, times 31 gives 507408, plus 2 gives
      // 507410.
      int partial = (31 * (idHash + 527) + (tag != null ? tag.hashCode() : 0)) * 31;
      return urlHash + partial;
   }

   @Override
   public final String toString() {
      String id = this.id;
      int idLength = id.length();
      String url;
      // The capacity covers the id, the url and the six characters of ": url=". The tag is left
      // out of the text.
      return StringBuilders.appendAll(new StringBuilder((url = this.url).length() + (idLength + 6)), id, ": url=", url);
   }
}

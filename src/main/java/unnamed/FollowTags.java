/*
 * Builds two constant tags when the class loads, each made by prefixing "Follow_" to a fragment
 * class's simple name, for example "Follow_PredictFeedFragment".
 */
package unnamed;

import java.util.Locale;

public abstract class FollowTags {
   public static final String FOLLOW_PRIMARY_TAG;
   public static final String FOLLOW_SECONDARY_TAG;

   static {
      Locale.getDefault();
      FOLLOW_PRIMARY_TAG = "Follow_" + PredictFeedFragment.class.getSimpleName();
      Locale.getDefault();
      FOLLOW_SECONDARY_TAG = "Follow_" + FollowListFragment.class.getSimpleName();
   }
}

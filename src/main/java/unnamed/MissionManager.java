/*
 * Reacts to a Boolean result: true claims the mission, and false shows a toast. claimMission shows
 * or creates a dialog, then writes the completed value under
 * event/missionEvent/<userId>/<missionId> with a ResultCallback2 for the result. MISSION_NAMES
 * lists the mission ids, and the static block fills MISSION_MESSAGES with the label for each.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;

public final class MissionManager implements ValueListener {
  public static final String[] MISSION_NAMES = new String[] { "postArticle", "extremeCar", "uploadPaper", "battle", "predict", "invest", "threeStarPoolPredict", "watchAds" };
  public static final HashMap MISSION_MESSAGES = new HashMap<>();
  public Context context;
  public String missionId;
  public CoinCounter dialog;

  @Override
  public final void onValue(Object value) {
    // The value must be a Boolean; null or any other type throws here.
    boolean ok = ((Boolean)value).booleanValue();

    if (ok) {

      claimMission();

      return;
    }
    oi_show();
  }

  private void oi_show() {
    ToastFactory.create(this.context, "廣告尚未準備好").show();
  }

  public final void claimMission() {
    CoinCounter dialog = this.dialog;
    // The first call creates the dialog through LogSplitter and keeps it; later calls show the
    // kept one.
    if (dialog == null) {
      this.dialog = (new LogSplitter(this.context, (byte)3)).create();
    } else {
      dialog.show();
    }
    // missionId must be set before this call, since it names the child that is updated.
    String userId = UserProfile.current.userId;
    DatabaseReference ref = ApiClient2.getInstance().getReference("event/missionEvent/" + userId);
    DatabaseReference missionRef = ref.child(this.missionId);

    // Marks the mission of the current user as completed.
    HashMap map2 = new HashMap<>();
    map2.put("completed", MissionValues.COMPLETED);
    ResultCallback2 callback = new ResultCallback2(this, (byte)17);

    missionRef.updateChildren(map2, callback);
  }

  static {
    MISSION_MESSAGES.put("postArticle", "[speech] 回覆一篇文章");
    MISSION_MESSAGES.put("uploadPaper", "[horse_paper] 上傳一張碼報");
    MISSION_MESSAGES.put("battle", "");
    MISSION_MESSAGES.put("predict", "[trophy] 預測下期號碼");
    MISSION_MESSAGES.put("invest", "[invest] 投資一位用戶");
    MISSION_MESSAGES.put("threeStarPoolPredict", "[pool] 預測三星號碼");
    MISSION_MESSAGES.put("extremeCar", "");
    MISSION_MESSAGES.put("watchAds", "[gift] 觀賞一則廣告");
  }
}

/*
 * Tracks one playback window, and optionally one ad period, across timeline and playlist changes.
 * updateWindowIndex finds the window again after the timeline is replaced, using the window and
 * period objects of the shared TimelineInfo as scratch space. updateAfterPlaylistChange decides
 * from an event's period id whether the event lies after what this holder tracks.
 */
package unnamed;

public final class PeriodHolder {
  public final TimelineInfo timeline;
  public long positionUs;
  public boolean ended;
  public MediaPeriodId periodId;
  public int windowIndex;
  public boolean prepared;
  public final String uid;


  public PeriodHolder(TimelineInfo timeline, String uid, int windowIndex,
                      MediaPeriodId periodId) {
    this.timeline = timeline;
    this.uid = uid;
    this.windowIndex = windowIndex;
    // -1 marks that no period id was given, which makes updateAfterPlaylistChange always return
    // false.
    this.positionUs = periodId == null ? -1L : periodId.windowSequenceNumber;
    // Only ad period ids are kept.
    if (periodId != null && periodId.isAd()) {
      this.periodId = periodId;
    }
  }

  public final boolean updateWindowIndex(Timeline oldTimeline, Timeline newTimeline) {
    int windowIndex = this.windowIndex;
    resolve:
    {
      // An index within the old timeline is looked up again through its periods; an index past it
      // is kept only if the new timeline has that many windows.
      if (windowIndex < oldTimeline.getWindowCount()) {
        TimelineWindow window = timeline.window;
        oldTimeline.getWindow(windowIndex, window, 0L);
        // The window's new index comes from the first of its periods that the new timeline still has.
        for (int periodIndex = window.firstPeriodIndex; periodIndex <= window.lastPeriodIndex; periodIndex++) {
          int newPeriodIndex = newTimeline.getIndexOfPeriod(oldTimeline.getUidOfPeriod(periodIndex));
          if (newPeriodIndex != -1) {
            windowIndex = newTimeline.getPeriod(newPeriodIndex, timeline.period, false).windowIndex;
            break resolve;
          }
        }
        windowIndex = -1;
      } else if (windowIndex >= newTimeline.getWindowCount()) {
        windowIndex = -1;
      }
    }
    this.windowIndex = windowIndex;
     // True only when the window was found and any stored ad period still exists in the new
     // timeline.
     return windowIndex != -1 && (this.periodId == null || newTimeline.getIndexOfPeriod(periodId.periodUid) != -1);
  }

  public final boolean updateAfterPlaylistChange(PlaybackEvent event) {
    boolean returnValue = true;
    MediaPeriodId peridOidToCheck = event.periodId;
    if (peridOidToCheck == null) {
      // Without an event period id, the event counts only when a position is known and it concerns
      // a different window.
      if(positionUs == -1 || windowIndex == event.windowIndex) returnValue = false;
    } else {
      if (positionUs == -1) {
        returnValue = false;
      } else if (peridOidToCheck.windowSequenceNumber > positionUs) {
        returnValue = true;
      } else if(periodId == null) returnValue = false;
      else {
        Timeline timeline = event.timeline;
        int periodIndex = timeline.getIndexOfPeriod(peridOidToCheck.periodUid);
        int currentPeriodIndex = timeline.getIndexOfPeriod(periodId.periodUid);
        long periodIdSequence = periodId.windowSequenceNumber;
        int periodAdGroupIndex = periodId.adGroupIndex;
        if (peridOidToCheck.windowSequenceNumber < periodIdSequence || periodIndex < currentPeriodIndex) {
          returnValue = false;
        } else if (periodIndex == currentPeriodIndex) {
          if (peridOidToCheck.isAd()) {
            int eventAdGroupIndex = peridOidToCheck.adGroupIndex;
            int eventAdIndex = peridOidToCheck.adIndexInAdGroup;
            // Example: with a stored ad at group 1, index 0, an event in the same period at group
            // 1, index 2 keeps true, while one at group 0 or at group 1, index 0 returns false.
            if (eventAdGroupIndex < periodAdGroupIndex
                    || eventAdGroupIndex == periodAdGroupIndex && eventAdIndex <= periodId.adIndexInAdGroup) {
              returnValue = false;
            }
          } else {
            int nextAdGroupIndex = peridOidToCheck.nextAdGroupIndex;
            // For content, -1 means no upcoming ad group; otherwise the event counts only if its
            // next ad group comes after the stored one.
            if (nextAdGroupIndex != -1 && nextAdGroupIndex <= periodAdGroupIndex) {
              returnValue = false;
            }
          }
        }

      }
    }
    return returnValue;
  }

}

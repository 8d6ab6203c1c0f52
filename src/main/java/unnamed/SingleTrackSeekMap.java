/*
 * Answers seek queries from per-track arrays of sample times and byte offsets, stored in two
 * SparseArrays keyed by track index. getSeekPoints takes the arrays for trackIndex, or the first
 * stored entry if either is missing. It returns the chosen entry as both halves of the pair, or a
 * point built from 0 and lastTimeUs when the arrays are empty or the time precedes the first
 * sample. The map always reports itself seekable and returns the stored duration.
 */
package unnamed;

import android.util.SparseArray;

public final class SingleTrackSeekMap implements SeekPointMap {
  public final long durationUs;

  public final long lastTimeUs;

  public final SparseArray offsets;

  public final SparseArray times;

  public final int trackIndex;

  public SingleTrackSeekMap(SparseArray times, SparseArray offsets, long durationUs, long lastTimeUs, int trackIndex) {
    this.times = times;
    this.offsets = offsets;
    this.durationUs = durationUs;
    this.lastTimeUs = lastTimeUs;
    this.trackIndex = trackIndex;
  }

  @Override
  public final SeekPointPair getSeekPoints(long timeUs) {
    long[] trackTimes = (long[]) times.get(trackIndex);
    long[] trackOffsets = (long[]) offsets.get(trackIndex);
    if (trackTimes == null || trackOffsets == null) {
      trackTimes = (long[]) times.get(trackIndex);
      trackOffsets = (long[]) offsets.get(trackIndex);
      // fall back to the first available track
      if (trackTimes == null || trackOffsets == null) {
        // valueAt(0) is the entry with the smallest key, so the fallback is the lowest-numbered
        // stored track.
        trackTimes = (long[]) times.valueAt(0);
        trackOffsets = (long[]) offsets.valueAt(0);
      }
    }
    // Requests before the first sample, or with no samples, skip the search and fall through to
    // the start point below.
    if (trackTimes.length != 0 && timeUs >= trackTimes[0]) {
      // The index comes from SearchUtil.floorIndex for timeUs, and the same index reads both
      // arrays, so they must have equal lengths.
      int selectedIndex = SearchUtil.floorIndex(trackTimes, timeUs, true);
      SeekPosition point;
      return new SeekPointPair(point = new SeekPosition(trackTimes[selectedIndex], trackOffsets[selectedIndex]), point);
    }
    SeekPosition point;
    return new SeekPointPair(point = new SeekPosition(0L, lastTimeUs), point);
  }

  @Override
  public final long getDurationUs() {
    return durationUs;
  }

  @Override
  public final boolean isSeekable() {
    return true;
  }
}

/*
 * Keeps a non-empty selection of a FormatGroup's formats sorted by FormatComparator, together with
 * each sorted format's position in the group, and answers lookups by position in that sorted
 * order. Equality compares the group with equals and the index arrays element by element, while
 * hashCode mixes the group's identity hash with the indices and caches the result. A static helper
 * appends a BitrateSample to each history in a list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

/** Default implementation of a track selection. */
public final class FormatSelection implements SelectedFormats {

  public final FormatGroup trackGroup;
  public final int selectedCount;
  public final int[] trackIndices;

  /** Lazily initialized hashcode. */
  public int cachedHashCode;

  public final TrackFormat[] formats;

  public FormatSelection(final FormatGroup trackGroup, final int[] indices) {
    final FormatComparator comparator = FormatComparator.INSTANCE;
    final int length = indices.length;
    // An empty indices array fails here; out-of-range indices fail below with
    // ArrayIndexOutOfBoundsException.
    Preconditions3.checkState(length > 0);
    trackGroup.getClass();
    final TrackFormat[] all = trackGroup.formats;
    this.trackGroup = trackGroup;
    this.selectedCount = length;
    formats = new TrackFormat[selectedCount];
    int i = 0;
    TrackFormat[] formats;
    while (true) {
      formats = this.formats;
      if (i >= indices.length) {
        break;
      }
      formats[i] = all[indices[i]];
      ++i;
    }
    // The caller's index order is lost here: if the comparator puts all[0] before all[2], indices
    // {2, 0} become formats {all[0], all[2]} and trackIndices {0, 2}.
    Arrays.sort(formats,comparator);
    trackIndices = new int[selectedCount];
    for (int j = 0; j < selectedCount; j++) {
      int[] trackIndices = this.trackIndices;
      TrackFormat format = this.formats[j];
      // Position of the sorted format within the group, or -1 if absent.
      int i3 = 0;
      while (true) {
        if (i3 >= all.length) {
          i3 = -1;
          break;
        } else if (format == all[i3]) {
          break;
        } else {
          ++i3;
        }
      }
      trackIndices[j] = i3;
    }
  }

  @Override
  public final FormatGroup getTrackGroup() {
    return trackGroup;
  }

  @Override
  public final TrackFormat getSelectedFormat() {
    // The first format after sorting, not the first index passed in.
    return formats[0];
  }

  @Override
  public final TrackFormat getFormat(int i) {
    return formats[i];
  }

  @Override
  public final int getIndexInTrackGroup(int i) {
    return trackIndices[i];
  }

  @Override
  public final int length() {
    return trackIndices.length;
  }

  @Override
  public final int indexOf(final int indexInTrackGroup) {
    for (int i = 0; i < selectedCount; i++) {
      if (trackIndices[i] == indexInTrackGroup) {
        return i;
      }
    }
    return -1;
  }

  @Override
  public final int getSelectedIndexInTrackGroup() {
    return trackIndices[0];
  }

  /**
   * Pairs histories[i] with elapsed[i], so elapsed needs at least histories.size() entries; with
   * elapsed {100, 300} each sample carries total 400 and its own value.
   */
  public static void notifyBitrateEstimate(final ArrayList histories, final long[] elapsed) {
    long sum = 0L;
    for (int i = 0; i < elapsed.length; i++) {
      sum += elapsed[i];
    }
    for (int i = 0; i < histories.size(); ++i) {
      final ElementBuilder history = (ListBuilder) histories.get(i);
      if (history != null) {
        history.add(new BitrateSample(sum, elapsed[i]));
      }
    }
  }

  @Override
  public final int hashCode() {
    // Zero marks a hash not yet computed, so a hash that really is 0 is recomputed on each call.
    if (cachedHashCode == 0) {
      cachedHashCode = System.identityHashCode(trackGroup) * 31 + Arrays.hashCode(trackIndices);
    }
    return cachedHashCode;
  }

  @Override
  public final boolean equals(final Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || (getClass() != obj.getClass())) {
      return false;
    }
    final FormatSelection that = (FormatSelection) obj;
    return trackGroup.equals(that.trackGroup)
            && Arrays.equals(trackIndices, that.trackIndices);
  }
}

/*
 * Holds seven per-type enable flags plus per-key renderer maps and disabled flags; the builder
 * constructor copies them so later changes to the builder do not show through, and the no-argument
 * constructor enables every type with empty maps.
 */
package unnamed;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import java.util.HashMap;
import java.util.Map;

/** A parameter object for configuring the behavior of track selection. */
public final class TrackConfig extends SelectionParameters {

  public final boolean videoEnabled;
  public final boolean audioEnabled;
  public final boolean textEnabled;
  public final boolean metadataEnabled;
  public final boolean cameraEnabled;
  public final boolean imageEnabled;
  public final boolean miscEnabled;

  /** Per-key maps, deep-copied from the builder. */
  public final SparseArray rendererConfigs;
  public final SparseBooleanArray rendererDisabled;

  public TrackConfig(final TrackConfigBuilder builder) {
    super(0);
    initFrom(builder);
    videoEnabled=(builder.videoEnabled);
    audioEnabled = (builder.audioEnabled);
    textEnabled = (builder.textEnabled);
    metadataEnabled = (builder.metadataEnabled);
    cameraEnabled = (builder.cameraEnabled);
    imageEnabled = (builder.imageEnabled);
    miscEnabled = (builder.miscEnabled);

    final SparseArray rendererTrackSelectionOverrides = builder.rendererConfigs;
    final SparseArray<Object> object = new SparseArray<Object>();
    for (int i = 0; i < rendererTrackSelectionOverrides.size(); ++i) {
      // Each key gets a new HashMap, so the maps are separate but their keys and values are
      // shared; every value in the builder's array must be a Map.
      object.put(rendererTrackSelectionOverrides.keyAt(i), new HashMap((Map) rendererTrackSelectionOverrides.valueAt(i)));
    }
    rendererConfigs = (object);
    // clone gives this instance its own flag array.
    rendererDisabled = builder.rendererDisabled.clone();
  }

  public TrackConfig() {
    rendererConfigs = new SparseArray();
    rendererDisabled = new SparseBooleanArray();
    videoEnabled = true;
    audioEnabled = true;
    textEnabled = true;
    metadataEnabled = true;
    cameraEnabled =true;
    imageEnabled=true;
    miscEnabled=true;
  }
}

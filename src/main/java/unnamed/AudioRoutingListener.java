/*
 * Passes audio routing changes to a background executor, pairing the owning builder with the new
 * routing in a ResultHandler of kind 26.
 */
package unnamed;

import android.media.AudioRouting;

public final class AudioRoutingListener implements AudioRouting.OnRoutingChangedListener {

  public final ParameterBuilder owner;

  public AudioRoutingListener(ParameterBuilder owner) {
    this.owner = owner;
  }

  @Override
  public final void onRoutingChanged(AudioRouting audioRouting) {
    ParameterBuilder local = this.owner;
    // When the owner's payload is null, the change is dropped and nothing is queued.
    if ((AudioRoutingListener) local.payload == null) {
      return;
    }

    ExecutorProvider.background().execute(new ResultHandler(local, audioRouting, (byte) 26));
  }
}

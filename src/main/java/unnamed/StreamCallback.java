/*
 * On task success, takes the buffered input stream from the result's owner, stores it in the
 * holder first, then hands it to the loader. The result must be a DependencyWrapper, or the cast
 * throws.
 */
package unnamed;

import com.google.android.gms.tasks.OnSuccessListener;

import java.io.BufferedInputStream;

public final class StreamCallback implements OnSuccessListener {
    public final StreamHolder holder;
    public final StreamLoader loader;

    public StreamCallback(StreamHolder holder, StreamLoader loader) {
        this.holder = holder;
        this.loader = loader;
    }

    @Override
    public final void onSuccess(Object obj) {
        BufferedInputStream bufferedInputStream = ((DependencyWrapper) obj).owner.inputStream;
        holder.stream = bufferedInputStream;
        loader.load(bufferedInputStream);
    }
}

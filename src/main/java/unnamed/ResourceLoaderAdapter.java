package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;

/**
 * Decodes input in one of three ways, chosen by mode. Mode 0 forwards to another decoder and wraps
 * each non-null result together with Resources. Mode 1 decodes an android.resource Uri to a
 * drawable and converts it at the requested size. Any other mode decodes an InputStream through an
 * ImageDownsampler, borrowing a stream wrapper from a shared pool and returning it afterwards.
 */
public final class ResourceLoaderAdapter implements DataDecoder {

   public final byte mode;
   public final Object payload;
   /**
    * Its type depends on mode: a DataDecoder in mode 0, a UriDecoder in mode 1, otherwise an
    * ImageDownsampler. The payload is likewise Resources, a BitmapSource or a BufferPool.
    */
   public final Object delegate;

   public ResourceLoaderAdapter(Resources payload, DataDecoder delegate) {
      super();
      this.mode = 0;
      this.payload = payload;
      this.delegate = delegate;
   }

   @Override
   public final boolean canHandle(Object data, DecodeOptions options) {
      switch (this.mode) {
         case 0:
            DataDecoder decoder = (DataDecoder)this.delegate;
            return decoder.canHandle(data, options);
         case 1:
            // Only the scheme is checked. Data that is not a Uri throws ClassCastException.
            return "android.resource".equals(((Uri)data).getScheme());
         default:
            InputStream stream = (InputStream)data;
            // Stream mode accepts any InputStream, and the cast above rejects other data.
            return true;
      }
   }

   @Override
   public final DecodedResource decode(Object data, int width, int height, DecodeOptions options) throws IOException {
      byte mode = this.mode;
      WrappedResource result = null;
      switch (mode) {
         case 0:
            {
               DataDecoder decoder = (DataDecoder)this.delegate;
               DecodedResource resource = decoder.decode(data, width, height, options);
               final Resources resources = (Resources)this.payload;
               // A null from the delegate is returned as null rather than wrapped.
               if (resource != null) {
                  result = new WrappedResource(resources, resource);
               }

               return result;
            }
         case 1:
            {
               Uri uri = (Uri)data;
               DecodedResource decoded = ((UriDecoder)this.delegate).decodeUri(uri, options);
               if (decoded != null) {
                  DrawableHolder holder = (DrawableHolder)decoded;
                  Drawable drawable = (Drawable)holder.get();
                  result = ListUtils.convertDrawable((BitmapSource)this.payload, drawable, width, height);
               }
               return result;
            }
         default:
            {
               InputStream inputStream = (InputStream)data;
               BufferedStream buffered;
               boolean ownsStream;
               // A stream that is already buffered is used as is and left to its owner. Any other
               // stream gets a new BufferedStream from the pool, which this call must release.
               if (inputStream instanceof BufferedStream) {
                  ownsStream = false;
                  buffered = (BufferedStream)inputStream;
               } else {
                  ownsStream = true;
                  BufferPool pool = (BufferPool)this.payload;
                  buffered = new BufferedStream(inputStream, pool);
               }

               ArrayDeque queues = PooledStreamWrapper.POOL;
               PooledStreamWrapper pooled;
               // The pool is shared across threads, so every poll and offer locks on the deque
               // itself.
               synchronized(queues) {
                  pooled = (PooledStreamWrapper)queues.poll();
               }

               PooledStreamWrapper wrapper;
               if (pooled == null) {
                  wrapper = new PooledStreamWrapper();
               } else {
                  wrapper = pooled;
               }

               wrapper.source = buffered;
               // The bounded stream reads through the pooled wrapper, which forwards to the
               // buffered stream set just above.
               BoundedStream bounded = new BoundedStream(wrapper);
               DecodeCallbacks callbacks = new DecodeCallbacks(buffered, wrapper, (byte)23);

               try {
                  ImageDownsampler downsampler = (ImageDownsampler)this.delegate;
                  StreamImageReader reader = new StreamImageReader(bounded, downsampler.parsers, downsampler.pool);
                  return downsampler.decode(reader, width, height, options, callbacks);
               } finally {
                  // the wrapper goes back to the shared pool whether decoding worked or not
                  wrapper.error = null;
                  // Clearing the error and source before reuse stops the next borrower from seeing
                  // this decode's stream or failure.
                  wrapper.source = null;
                  queues = PooledStreamWrapper.POOL;
                  synchronized(queues) {
                     queues.offer(wrapper);
                  }

                  // Releases only the stream this call created, never one the caller passed in.
                  if (ownsStream) {
                     buffered.release();
                  }
               }
            }
      }
   }

   /**
    * Arguments come in delegate, payload, mode order, and mode decides which types they must be.
    */
   public ResourceLoaderAdapter(Object delegate, Object payload, byte mode) {
      this.mode = mode;
      this.delegate = delegate;
      this.payload = payload;
   }

}

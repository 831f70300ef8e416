package com.valretia.zippie.views.gifimage.framework.imagepipeline.memory;

import com.facebook.imagepipeline.memory.ByteArrayPool;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Util methods used by the pooled streams implementation.
 */
public class PooledByteStreams {

  // Standard buffer size used for stream-to-stream copy.
  public static final int DEFAULT_TEMP_BUF_SIZE = 16384;


  public final ByteArrayPool mByteArrayPool;
  public final int mTempBufSize;

  /**
   * Constructor.
   * @param pool byte array pool
   */
  public PooledByteStreams(ByteArrayPool pool) {
    this(pool, DEFAULT_TEMP_BUF_SIZE);
  }

  public PooledByteStreams(ByteArrayPool pool, int tempBufSize) {
    mTempBufSize = tempBufSize;
    mByteArrayPool = pool;
  }

  /**
   * Copies all bytes from an input stream to an output stream.
   */
  public long copy(InputStream from, OutputStream to) throws IOException {
    // The borrowed buffer goes back to the pool in finally, even if a read or write throws.
    // Otherwise a failed copy would leak the array from the pool.
    byte[] buf = mByteArrayPool.get(mTempBufSize);
    long total = 0;
    try {
      while (true) {
        int r = from.read(buf, 0, mTempBufSize);
        if (r == -1) {
          break;
        }
        to.write(buf, 0, r);
        total += r;
      }
      return total;
    } finally {
      mByteArrayPool.release(buf);
    }
  }

  /**
   * Copies at most expectedNumBytes bytes from an input stream to an output stream.
   *  - Stops early if the end of the InputStream is reached.
   */
  public long copy(InputStream from, OutputStream to, long expectedNumBytes) throws IOException {
    byte[] buf = mByteArrayPool.get(mTempBufSize);
    long total = 0;
    try {
      while (total < expectedNumBytes) {
        // Never asks for more than what is still owed. For example, with 16384 and 20000 expected,
        // it reads 16384 bytes, then 3616.
        int curLen = (int) Math.min(mTempBufSize, expectedNumBytes - total);
        int read = from.read(buf, 0, curLen);
        if (read == -1) {
          break;
        }
        to.write(buf, 0, read);
        total += read;
      }
    } finally {
      mByteArrayPool.release(buf);
    }
    // This may be less than expectedNumBytes if the stream ended early.
    return total;
  }
}

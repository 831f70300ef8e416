package com.valretia.zippie.views.gifimage.framework.imagepipeline.memory;

import com.facebook.imagepipeline.memory.PooledByteBuffer;
import com.facebook.imagepipeline.memory.PooledByteBufferOutputStream;

import java.io.IOException;
import java.io.InputStream;

/**
 * All PooledByteFactories should extend this interface so that clients don't need to be aware which
 * particular implementation of PooledByteBufferFactory is being used
 */
public interface PooledByteBufferFactory {

  /**
   * Allocates a PooledByteBuffer of the given size
   */
  PooledByteBuffer newByteBuffer(int size);

  /**
   * Allocates PooledByteBuffer with the contents initialized to bytes
   */
  PooledByteBuffer newByteBuffer(byte[] bytes);

  /**
   * Allocates PooledByteBuffer initialized with the bytes from InputStream
   */
  PooledByteBuffer newByteBuffer(InputStream inputStream) throws IOException;

  /**
   * Allocates PooledByteBuffer initialized with the bytes of size from InputStream
   */
  PooledByteBuffer newByteBuffer(InputStream inputStream, int size) throws IOException;

  /**
   * Creates a new PooledByteBufferOutputStream for the implementation that allows you to write
   * data to it
   */
  PooledByteBufferOutputStream newOutputStream();

  /**
   * Creates a new PooledByteBufferOutputStream for the implementation that allows you to write
   * data to it
   * @param initialCapacity initial capacity of the internal buffer
   */
  PooledByteBufferOutputStream newOutputStream(int initialCapacity);
}

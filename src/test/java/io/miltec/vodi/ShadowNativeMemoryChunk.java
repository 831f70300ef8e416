package io.miltec.vodi;

import com.facebook.imagepipeline.memory.NativeMemoryChunk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.TreeMap;

/**
 * Fresco's native memory (libimagepipeline.so is built for Android only) as plain Java arrays, so
 * that the app's pooled image buffers work on the test host. Use with
 * {@code @Config(shadows = ShadowNativeMemoryChunk.class, instrumentedPackages = "com.facebook.imagepipeline.memory")}.
 */
@Implements(NativeMemoryChunk.class)
public class ShadowNativeMemoryChunk {

    /** Each allocation by its start address; an address inside one is its start plus an offset. */
    private static final TreeMap<Long, byte[]> memory = new TreeMap<>();
    private static long next = 4096;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static synchronized long nativeAllocate(int size) {
        long address = next;
        memory.put(address, new byte[size]);
        next += size + 16;
        return address;
    }

    @Implementation
    protected static synchronized void nativeFree(long address) {
        memory.remove(address);
    }

    @Implementation
    protected static synchronized void nativeCopyToByteArray(long from, byte[] to, int offset, int count) {
        Map.Entry<Long, byte[]> block = memory.floorEntry(from);
        System.arraycopy(block.getValue(), (int) (from - block.getKey()), to, offset, count);
    }

    @Implementation
    protected static synchronized void nativeCopyFromByteArray(long to, byte[] from, int offset, int count) {
        Map.Entry<Long, byte[]> block = memory.floorEntry(to);
        System.arraycopy(from, offset, block.getValue(), (int) (to - block.getKey()), count);
    }

    @Implementation
    protected static synchronized void nativeMemcpy(long to, long from, int count) {
        byte[] bytes = new byte[count];
        nativeCopyToByteArray(from, bytes, 0, count);
        nativeCopyFromByteArray(to, bytes, 0, count);
    }

    @Implementation
    protected static synchronized byte nativeReadByte(long from) {
        Map.Entry<Long, byte[]> block = memory.floorEntry(from);
        return block.getValue()[(int) (from - block.getKey())];
    }
}

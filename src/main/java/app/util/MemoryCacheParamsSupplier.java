/*
 * Hands the pipeline the same MemoryCacheParams object on every get, so the bitmap cache limits
 * stay fixed once built.
 */
package app.util;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

public final class MemoryCacheParamsSupplier implements Supplier<MemoryCacheParams> {

    public final MemoryCacheParams params;

    public MemoryCacheParamsSupplier(MemoryCacheParams params) {
        this.params = params;
    }

    @Override
    public MemoryCacheParams get() {
        return this.params;
    }
}

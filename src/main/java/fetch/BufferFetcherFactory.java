package fetch;

import L1.l_2;

import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.data.f;
import com.bumptech.glide.load.data.g;
import com.bumptech.glide.load.data.h_2;

import java.nio.ByteBuffer;

/**
 * The type fixed at construction picks both the reported data class and the wrapper built for a
 * model. Any value other than 0 or 1 means ParcelFileDescriptor.
 */
public final class BufferFetcherFactory implements f {
    public final int type;

    public BufferFetcherFactory(int type) {
        this.type = type;
    }

    @Override
    public Class a() {
        switch (type) {
            case 0:
                return ByteBuffer.class;
            case 1:
                // Type 1 reports no data class, yet b still wraps its model.
                throw new UnsupportedOperationException("Not implemented");
            default:
                return ParcelFileDescriptor.class;
        }
    }

    @Override
    public g b(Object model) {
        switch (type) {
            case 0:
                ByteBuffer byteBufferArg = (ByteBuffer) model;
                return new l_2(byteBufferArg, 3);
            case 1:
                return new h_2(model);
            default:
                ParcelFileDescriptor parcelFileDescriptorArg = (ParcelFileDescriptor) model;
                return new h_2(parcelFileDescriptorArg);
        }
    }
}

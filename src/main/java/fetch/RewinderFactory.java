/*
 * Glide rewinder factory whose type value picks the kind of data it rewinds. Type 0 handles
 * ByteBuffer models; when building, every other value is treated as a ParcelFileDescriptor.
 * getDataClass returns ByteBuffer for 0, throws for 1 and returns ParcelFileDescriptor for
 * anything else.
 */
package fetch;

import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.data.DataRewinder;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.resource.bytes.ByteBufferRewinder;

import java.nio.ByteBuffer;

public final class RewinderFactory implements DataRewinder.Factory {
    /**
     * Fixed at construction and read by both methods to pick the branch.
     */
    public final int type;

    public RewinderFactory(int type) {
        this.type = type;
    }

    @Override
    public Class getDataClass() {
        switch (type) {
            case 0:
                return ByteBuffer.class;
            case 1:
                // Type 1 reports no data class; its rewinder (Glide's package-private DefaultRewinder) is not built here.
                throw new UnsupportedOperationException("Not implemented");
            default:
                return ParcelFileDescriptor.class;
        }
    }

    @Override
    public DataRewinder build(Object model) {
        switch (type) {
            case 0:
                // The model is cast without a check, so a model of another class throws
                // ClassCastException here.
                ByteBuffer byteBufferArg = (ByteBuffer) model;
                return new ByteBufferRewinder(byteBufferArg);
            default:
                ParcelFileDescriptor parcelFileDescriptorArg = (ParcelFileDescriptor) model;
                return new ParcelFileDescriptorRewinder(parcelFileDescriptorArg);
        }
    }
}

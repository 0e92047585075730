package app.data;

import util.ByteUtils;

import resource.Resource;

public class ByteArrayResource implements Resource<byte[]> {


    private final byte[] data;

    public ByteArrayResource(byte[] data) {
        this.data = ByteUtils.checkNotNull(data);
    }

    @Override
    public int size() {
        return data.length;
    }

    @Override
    public Class<byte[]> getResourceClass() {
        return byte[].class;
    }

    @Override
    public byte[] get() {
        // Returns the held array itself, not a copy, so writes by the caller change this
        // resource's contents.
        return data;
    }

    @Override
    public void recycle() {
        // Nothing to do.
    }
}

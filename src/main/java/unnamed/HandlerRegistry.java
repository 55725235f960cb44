package unnamed;

final class HandlerRegistry {

    /**
     * Static array holding a single HandlerImpl, typed as ByteBlob and built from ByteBlob.toBytes
     * output.
     */
    static final ByteBlob[] handlers = {
            new HandlerImpl(ByteBlob.toBytes(""))
    };
}

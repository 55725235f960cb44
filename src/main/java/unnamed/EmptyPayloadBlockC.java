package unnamed;

final class EmptyPayloadBlockC
    extends ByteBlock
{
    /**
     * Create {@link EmptyPayloadBlockC} from block source.
     *
     * @param source block bytes
     */
    EmptyPayloadBlockC(final byte[] source) {
        super(source);
    }

    /**
     * The empty payload.
     *
     * @return payload
     */
    @Override
    protected final byte[] emptyPayload() {
        return ByteBlob.fromString("");
    }
}

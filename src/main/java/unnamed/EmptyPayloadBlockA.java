package unnamed;

final class EmptyPayloadBlockA
    extends ByteBlock
{
    /**
     * Create {@link EmptyPayloadBlockA} from block source.
     *
     * @param source block bytes
     */
    EmptyPayloadBlockA(final byte[] source) {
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

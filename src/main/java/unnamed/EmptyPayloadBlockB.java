package unnamed;

final class EmptyPayloadBlockB
    extends ByteBlock
{
    /**
     * Create {@link EmptyPayloadBlockB} from block source.
     *
     * @param source block bytes
     */
    EmptyPayloadBlockB(final byte[] source) {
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

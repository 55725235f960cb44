package unnamed;

final class ByteCodecs {
    static final ByteCodec[] handlers = new ByteCodec[]{
            new PrimaryCodec(ByteCodec.fromString("")),
            new SecondaryCodec(ByteCodec.fromString(""))
    };
}

/*
 * Picks a ZipUnpackStream implementation for the given CpuAbi and creates a new instance on each
 * call, while the library name comes from MiscPlatformBase.
 */
package unnamed;

public class ArchitectureFactory extends MiscPlatformBase {
    @Override
    public final ZipUnpackStream resolveFor(CpuAbi abi) {
        ZipUnpackStream stream = null;
        // An ABI other than the four listed falls to default, and the method returns null, so
        // callers must handle a missing reader.
        switch (abi) {
            default:
                break;
            case x86:
                stream = new BlobReader();
                break;
            case Arm64eabiV8:
                stream = new EmbeddedArchiveReader();
                break;
            case Armeabi:
                stream = new DataBlockReader();
                break;
            case x86_64:
                stream = new ByteChunkTable();
        }
        return stream;
    }
}

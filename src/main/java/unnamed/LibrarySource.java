/*
 * Supplies a packed native library for each CPU ABI; NativeLoader tries ABIs in order until
 * resolveFor returns non-null.
 */
package unnamed;

public abstract class LibrarySource {

	public abstract ZipUnpackStream resolveFor(CpuAbi abi);

	public abstract String getLibraryName();
}

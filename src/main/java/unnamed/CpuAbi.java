/*
 * Pairs each supported CPU ABI name prefix with the short suffix used in native library file
 * names. NativeLoader matches in declaration order, so longer prefixes come first.
 */
package unnamed;

public enum CpuAbi {
	Arm64eabiV8("arm64-v8a", "a64"),
	ArmeabiV7("armeabi-v7", "a7"),
	Armeabi("armeabi", "a5"),
	Mips64("mips64", "m64"),
	MipsR2Sf("mips-r2-sf", "m2s"),
	MipsR2("mips-r2", "m2"),
	Mips("mips", "m"),
	x86_64("x86_64", "x86_64"),
	x86("x86", "x86"),
	empty("", "");

	public final String abiName;
	public final String suffix;

	private CpuAbi(String abiName, String suffix) {
		this.abiName = abiName;
		this.suffix = suffix;
	}
}

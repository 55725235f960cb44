/*
 * Loads native libraries for the device's CPU. The static initializer turns Build.CPU_ABI into an
 * ordered list of CpuAbi values, from specific to generic. loadFromClass gets a LibrarySource for
 * a class, takes the first ABI it can supply, unpacks that library to a temporary cache file and
 * loads it. loadLibrary looks for ABI-suffixed .so files in the lib directory beside the files
 * directory, then on the system library path. Results are cached in two static maps so repeated
 * calls skip finished work.
 */
package unnamed;

import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public final class NativeLoader {
    /**
     * Keys are library paths, system library names and '$$'-prefixed names from loadLibrary; the
     * prefix keeps 'foo' from loadLibrary, stored as '$$foo', apart from a loadSystem entry 'foo'.
     */
    private static HashMap loadedNames;
    /**
     * Only successes are stored, because failures throw, so a later call retries a class that
     * failed.
     */
    private static HashMap loadedClasses;
    /**
     * Device ABIs from most specific to most generic, for example [ArmeabiV7, Armeabi] for
     * 'armeabi-v7a'.
     */
    private static CpuAbi[] primaryAbis;
    /**
     * The primary list plus CpuAbi.empty, whose empty suffix stands for an unsuffixed file name.
     */
    private static CpuAbi[] fallbackAbis;

    /**
     * Returns the first non-null stream in primaryAbis order, or null if no ABI yields one.
     */
    private static ZipUnpackStream findLibrary(LibrarySource librarySource) {
        ZipUnpackStream result = null;
        CpuAbi[] abis = NativeLoader.primaryAbis;
        int count = NativeLoader.primaryAbis.length;

        for (int i = 0; i < count; ++i) {
            CpuAbi abi = abis[i];
            if ((result = librarySource.resolveFor(abi)) != null) {
                break;
            }
        }

        return result;
    }

    /**
     * Returns the first enum constant, in declaration order, whose name is a prefix of the
     * lowercased ABI, so 'armeabi-v7a' matches ArmeabiV7 before Armeabi is reached.
     */
    private static CpuAbi abiFor(String abi) {
        if (!StringUtils.isEmpty(abi)) {
            String lowerAbi = abi.toLowerCase();
            CpuAbi[] values = CpuAbi.values();
            int count = values.length;

            for (int i = 0; i < count; ++i) {
                CpuAbi candidate = values[i];
                if (lowerAbi.startsWith(candidate.abiName)) {
                    return candidate;
                }
            }

            throw new RuntimeException("Unsupported arch " + lowerAbi);
        }
        return CpuAbi.Armeabi;
    }

    /**
     * A missing source, a missing library, an unpack failure and an exception while loading all
     * throw RuntimeException; nothing is recorded then, so the next call starts over.
     */
    public static void loadFromClass(Class contextClass) {
        Boolean loaded = (Boolean) loadedClasses.get(contextClass);
        if (loaded == null || !loaded) {
            LibrarySource librarySource = (LibrarySource) ExFactory.getInstance(contextClass);
            if (librarySource == null) {
                throw new RuntimeException("Error loading " + contextClass.getName());
            }

            ZipUnpackStream zipUnpackStream = findLibrary(librarySource);
            if (zipUnpackStream == null) {
                throw new RuntimeException("Can't find library " + librarySource.getLibraryName());
            }

            File cacheDir = ExFactory.getContext().getCacheDir();
            cacheDir.mkdirs();
            File tempFile = ZipUnpackStream.getTempFile(cacheDir);
            if (tempFile == null) {
                throw new RuntimeException("Can't find location of library " + librarySource.getLibraryName());
            }

            try {
                boolean unpacked = zipUnpackStream.unpackTo(tempFile);
                if (!unpacked) {
                    throw new IOException("Unpack error");
                }

                // An UnsatisfiedLinkError here is an Error, not an Exception, so it escapes the
                // catch unwrapped; the finally still removes the temp file either way.
                System.load(tempFile.getAbsolutePath());
                loadedClasses.put(contextClass, Boolean.TRUE);
            } catch (Exception e) {
                throw new RuntimeException("Can't extract " + tempFile.getAbsolutePath(), e);
            } finally {
                if (tempFile.exists()) {
                    tempFile.delete();
                }

            }
        }
    }

    /**
     * With fallbackAbis [ArmeabiV7, Armeabi, empty] and name 'foo', this tries libfoo-a7.so,
     * libfoo-a5.so and libfoo.so in the lib directory. It then tries System.loadLibrary with
     * 'foo-a7', 'foo-a5' and 'foo'. The outcome, true or false, is cached under '$$foo'.
     */
    public static boolean loadLibrary(String name) {
        boolean loaded = false;
        String cacheKey = "$$" + name;
        if (!loadedNames.containsKey(cacheKey)) {
            File libDir = ExFactory.getContext().getFilesDir();
            libDir = libDir.getParentFile();
            libDir = new File(libDir, "lib");
            CpuAbi[] abis = NativeLoader.fallbackAbis;
            int count = NativeLoader.fallbackAbis.length;

            int i;
            String suffix;
            for (i = 0; i < count; ++i) {
                CpuAbi abi = abis[i];
                suffix = "-" + abi.suffix;
                if (StringUtils.isEmpty(abi.suffix)) {
                    suffix = "";
                }

                File libFile = new File(libDir, "lib" + name + suffix + ".so");
                if (libFile.exists() && loadAbsolute(libFile.getAbsolutePath())) {
                    loaded = true;
                    loadedNames.put(cacheKey, Boolean.TRUE);
                    break;
                }
            }

            // The system path is tried only after no file in the lib directory could be loaded.
            if (!loaded) {
                for (i = 0; i < count; ++i) {
                    CpuAbi abi = abis[i];
                    suffix = "-" + abi.suffix;
                    if (StringUtils.isEmpty(abi.suffix)) {
                        suffix = "";
                    }

                    if (loadSystem(name + suffix)) {
                        loaded = true;
                        loadedNames.put(cacheKey, Boolean.TRUE);
                        break;
                    }
                }
            }

            if (!loaded) {
                TinyLog.logDebugFormatted("loadLibrary %s failed", name);
                loadedNames.put(cacheKey, Boolean.FALSE);
            }

            return loaded;
        } else {
            return (Boolean) loadedNames.get(cacheKey);
        }
    }

    /**
     * Each path is tried at most once; a repeated path returns without calling System.load again.
     */
    private static boolean loadAbsolute(String path) {
        boolean loaded = false;
        if (loadedNames.containsKey(path)) {
            loaded = loadedNames.containsKey(path);

            return loaded;
        } else {
            try {
                System.load(path);
                loaded = true;
                loadedNames.put(path, Boolean.TRUE);
            } catch (UnsatisfiedLinkError e) {
                loadedNames.put(path, Boolean.FALSE);
                TinyLog.logErrorWithTrace("can't load lib %s", e, path);
            }

            return loaded;
        }
    }

    /**
     * Failures are cached quietly here; loadLibrary logs once, and only after every candidate has
     * failed.
     */
    private static boolean loadSystem(String libName) {
        boolean loaded = false;
        if (loadedNames.containsKey(libName)) {
            loaded = loadedNames.containsKey(libName);

            return loaded;
        } else {
            try {
                System.loadLibrary(libName);
                loaded = true;
                loadedNames.put(libName, Boolean.TRUE);
            } catch (UnsatisfiedLinkError e) {
                loadedNames.put(libName, Boolean.FALSE);
            }

            return loaded;
        }
    }

    static {
        loadedClasses = new HashMap();
        loadedNames = new HashMap();
        ArrayList abis = new ArrayList(10);
        String abiName = Build.CPU_ABI;

        // walk from the device ABI to more generic ones by cutting the last '-' part
        CpuAbi abi;
        do {
            abi = abiFor(abiName);
            if (!abis.contains(abi)) {
                abis.add(abi);
            }

            int dashIndex = abiName.lastIndexOf(45);
            if (dashIndex < 0) {
                abiName = "";
            } else {
                abiName = abiName.substring(0, dashIndex);
            }
        } while (abiName.length() > 0);

        // Snapshot taken before CpuAbi.empty is appended; the appended entry makes loadLibrary
        // also try the bare library name.
        primaryAbis = (CpuAbi[]) abis.toArray(new CpuAbi[abis.size()]);
        abis.add(CpuAbi.empty);
        fallbackAbis = (CpuAbi[]) abis.toArray(new CpuAbi[abis.size()]);
    }
}

/*
 * Finds external storage locations and app paths. listExternalStorages starts with the primary
 * external directory and then adds FAT-type mounts listed in /proc/mounts; getStorageVolumes gives
 * that list labels. The cache directory and the APK path come from the Context returned by
 * ExFactory, with fallbacks for older SDKs. The APK path is kept after the first lookup.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class StorageUtils {
   private static String cachedApkPath;

   public static File[] listExternalStorages() {
      ArrayList storages = new ArrayList(10);
      File primary = Environment.getExternalStorageDirectory();
      if(primary != null) {
         storages.add(primary);
      }

      try {
         FileTextReader reader = FileTextReader.openPath("/proc/mounts");

         while(true) {
            String line = reader.readLine();
            if(line == null) {
               reader.close();
               break;
            }

            // fields: device, mount point, file system type, options
            String[] fields = Pattern.compile("[ \\t]+").split(line.trim(), 4);
            // For example, "/dev/block/vold/179:1 /mnt/sdcard2 vfat rw 0 0" gives the mount point
            // "/mnt/sdcard2" and the type "vfat", so it is kept.
            if(fields.length >= 3) {
               String mountPoint = fields[1];
               // Mount points containing "asec" are left out, and so is the primary directory that
               // was already added.
               if(fields[2].toLowerCase().contains("fat") && !mountPoint.toLowerCase().contains("asec")) {
                  File mount = new File(mountPoint);
                  if(primary == null || !primary.equals(mount)) {
                     storages.add(mount);
                  }
               }
            }
         }
      } catch (Exception e) {
         // A read failure is only logged; the storages found so far are still returned.
         TinyLog.logThrowable("reading mounts failed", e);
      }

      return (File[])storages.toArray(new File[storages.size()]);
   }

   public static StorageVolume[] getStorageVolumes(String primaryLabel) {
      File[] storages = listExternalStorages();
      StorageVolume[] volumes = new StorageVolume[storages.length];
      File primary = Environment.getExternalStorageDirectory();

      for(int i = 0; i < volumes.length; ++i) {
         File storage = storages[i];
         String label;
         // The primary directory gets the caller's label and the others use their folder name.
         // StorageVolume also falls back to the folder name when primaryLabel is null.
         if(storage.equals(primary)) {
            label = primaryLabel;
         } else {
            label = storage.getName();
         }

         StorageVolume volume = new StorageVolume(label, storage);
         volumes[i] = volume;
      }

      return volumes;
   }

   public static File getCacheDirectory() {
      File dir = null;
      if(SdkVersion.atLeastSdk8) {
         dir = ExFactory.getContext().getExternalCacheDir();
      }

      // getExternalCacheDir may return null. The path is then built by hand, and this method does
      // not create it.
      if(dir == null) {
         dir = Environment.getExternalStorageDirectory();
         if(dir == null) {
            dir = new File("/sdcard");
         }

         dir = new File(dir, "Android/data/" + ExFactory.getPackageName() + "/cache");
      }

      return dir;
   }

   public static String getApkPath() {
      // Double-checked locking: the path is resolved once under the class lock. It tries the
      // resource path, then the code path, then ApplicationInfo.sourceDir.
      if(cachedApkPath == null) {
         synchronized(StorageUtils.class) {
            if(cachedApkPath == null) {
               Context context = ExFactory.getContext();
               if(SdkVersion.atLeastSdk8) {
                  cachedApkPath = context.getPackageResourcePath();
                  if(cachedApkPath == null) {
                     cachedApkPath = context.getPackageCodePath();
                  }
               }

               if(cachedApkPath == null) {
                  cachedApkPath = context.getApplicationInfo().sourceDir;
               }
            }
         }
      }

      return cachedApkPath;
   }
}

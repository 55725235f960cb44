/*
 * Converts an AdRequestInfoParcel to and from a Parcel as a tagged record. writeToParcel opens an
 * object header, writes each field under a numeric id through ParcelFieldWriter, then closes the
 * header. readFromParcel reads the header's end offset and loops over id-tagged fields through
 * ParcelFieldReader until it reaches that offset. Because the reader dispatches on each field's id
 * rather than its position, fields may arrive in any order, absent ones keep their defaults and
 * unknown ids are skipped. createFromParcel and newArray expose the same reader through the
 * Parcelable.Creator interface.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Messenger;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.ads.internal.client.AdRequestParcel;
import com.google.android.gms.ads.internal.client.AdSizeParcel;
import com.google.android.gms.ads.internal.formats.NativeAdOptionsParcel;
import com.google.android.gms.ads.internal.request.AdRequestInfoParcel;
import com.google.android.gms.ads.internal.request.CapabilityParcel;
import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

import java.util.ArrayList;

public final class AdRequestInfoParcelCreator
  implements Parcelable.Creator
{
  /**
   * Reads one AdRequestInfoParcel starting at the parcel's current position and, on success,
   * leaves the position exactly at the object's end. Fields are collected into locals, and the
   * object is built only once the whole record has been consumed.
   */
  public static AdRequestInfoParcel readFromParcel(Parcel paramParcel)
  {
    // n is the end offset of this object's data; every later step compares the parcel position
    // against it.
    int n = ParcelFieldReader.readHeader(paramParcel);
    // Each local starts at the Java default (0, 0L, 0.0F, false or null), which is what the
    // constructor receives for any field id the sender did not write.
    int m = 0;
    Bundle localBundle1 = null;
    AdRequestParcel localAdRequestParcel = null;
    AdSizeParcel localAdSizeParcel = null;
    String str1 = null;
    ApplicationInfo localApplicationInfo = null;
    PackageInfo localPackageInfo = null;
    String str2 = null;
    String str3 = null;
    String str4 = null;
    VersionInfoParcel localVersionInfoParcel = null;
    Bundle localBundle2 = null;
    int k = 0;
    ArrayList localArrayList1 = null;
    Bundle localBundle3 = null;
    boolean bool = false;
    Messenger localMessenger = null;
    int j = 0;
    int i = 0;
    float f = 0.0F;
    String str5 = null;
    long l1 = 0L;
    String str6 = null;
    ArrayList localArrayList2 = null;
    String str7 = null;
    NativeAdOptionsParcel localNativeAdOptionsParcel = null;
    ArrayList localArrayList3 = null;
    long l2 = 0L;
    CapabilityParcel localCapabilityParcel = null;
    String str8 = null;
    // Fields are consumed until the position reaches the end offset; an empty record leaves the
    // position already at n, so the body never runs and every default is kept.
    while (paramParcel.dataPosition() < n)
    {
      // i1 is the whole field header; it is passed unchanged to each ParcelFieldReader helper,
      // while only its masked id chooses the case.
      int i1 = paramParcel.readInt();
      // the low 16 bits of the field header hold the field id
      switch (0xFFFF & i1)
      {
      case 1: 
        m = ParcelFieldReader.readInt(paramParcel, i1);
        break;
      case 2: 
        localBundle1 = ParcelFieldReader.readBundle(paramParcel, i1);
        break;
      case 3: 
        // Nested objects are rebuilt by handing the type's CREATOR to readParcelable, and the
        // result is cast back to that type.
        localAdRequestParcel = (AdRequestParcel)ParcelFieldReader.readParcelable(paramParcel, i1, AdRequestParcel.CREATOR);
        break;
      case 4: 
        localAdSizeParcel = (AdSizeParcel)ParcelFieldReader.readParcelable(paramParcel, i1, AdSizeParcel.CREATOR);
        break;
      case 5: 
        str1 = ParcelFieldReader.readString(paramParcel, i1);
        break;
      case 6: 
        localApplicationInfo = (ApplicationInfo)ParcelFieldReader.readParcelable(paramParcel, i1, ApplicationInfo.CREATOR);
        break;
      case 7: 
        localPackageInfo = (PackageInfo)ParcelFieldReader.readParcelable(paramParcel, i1, PackageInfo.CREATOR);
        break;
      case 8: 
        str2 = ParcelFieldReader.readString(paramParcel, i1);
        break;
      case 9: 
        str3 = ParcelFieldReader.readString(paramParcel, i1);
        break;
      case 10: 
        str4 = ParcelFieldReader.readString(paramParcel, i1);
        break;
      case 11: 
        localVersionInfoParcel = (VersionInfoParcel)ParcelFieldReader.readParcelable(paramParcel, i1, VersionInfoParcel.CREATOR);
        break;
      case 12: 
        localBundle2 = ParcelFieldReader.readBundle(paramParcel, i1);
        break;
      case 13: 
        k = ParcelFieldReader.readInt(paramParcel, i1);
        break;
      case 14: 
        localArrayList1 = ParcelFieldReader.readList(paramParcel, i1);
        break;
      case 15: 
        localBundle3 = ParcelFieldReader.readBundle(paramParcel, i1);
        break;
      // Example: a header of 0x00080010 masks to 0x0010, which is 16, and lands here. Ids are
      // matched exactly, so these cases must stay in step with the ids used in writeToParcel.
      case 16: 
        bool = ParcelFieldReader.readBoolean(paramParcel, i1);
        break;
      case 17: 
        localMessenger = (Messenger)ParcelFieldReader.readParcelable(paramParcel, i1, Messenger.CREATOR);
        break;
      case 18: 
        j = ParcelFieldReader.readInt(paramParcel, i1);
        break;
      case 19: 
        i = ParcelFieldReader.readInt(paramParcel, i1);
        break;
      case 20: 
        f = ParcelFieldReader.readFloat(paramParcel, i1);
        break;
      case 21: 
        str5 = ParcelFieldReader.readString(paramParcel, i1);
        break;
      // No cases exist for ids 22 to 24, so such fields, if present, go to the default branch and
      // are skipped.
      case 25: 
        l1 = ParcelFieldReader.readLong(paramParcel, i1);
        break;
      case 26: 
        str6 = ParcelFieldReader.readString(paramParcel, i1);
        break;
      case 27: 
        localArrayList2 = ParcelFieldReader.readList(paramParcel, i1);
        break;
      case 28: 
        str7 = ParcelFieldReader.readString(paramParcel, i1);
        break;
      case 29: 
        localNativeAdOptionsParcel = (NativeAdOptionsParcel)ParcelFieldReader.readParcelable(paramParcel, i1, NativeAdOptionsParcel.CREATOR);
        break;
      case 30: 
        localArrayList3 = ParcelFieldReader.readList(paramParcel, i1);
        break;
      case 31: 
        l2 = ParcelFieldReader.readLong(paramParcel, i1);
        break;
      case 32: 
        localCapabilityParcel = (CapabilityParcel)ParcelFieldReader.readParcelable(paramParcel, i1, CapabilityParcel.CREATOR);
        break;
      case 33: 
        str8 = ParcelFieldReader.readString(paramParcel, i1);
        break;
      // Ids without a case are stepped over rather than rejected, so a record carrying extra
      // fields still reads, with those values dropped.
      default: 
        ParcelFieldReader.skipUnknownField(paramParcel, i1);
      }
    }
    // A position beyond n means a field read past the object's declared end, so the parse fails
    // with ParcelReadException instead of returning an object built from bytes that belong to
    // whatever follows.
    if (paramParcel.dataPosition() != n) {
      throw new ParcelReadException("Overread allowed size end=" + n, paramParcel);
    }
    // Arguments follow ascending field id (1 to 21, then 25 to 33), the same order as the field
    // letters a to D that writeToParcel reads back out.
    return new AdRequestInfoParcel(m, localBundle1, localAdRequestParcel, localAdSizeParcel, str1, localApplicationInfo, localPackageInfo, str2, str3, str4, localVersionInfoParcel, localBundle2, k, localArrayList1, localBundle3, bool, localMessenger, j, i, f, str5, l1, str6, localArrayList2, str7, localNativeAdOptionsParcel, localArrayList3, l2, localCapabilityParcel, str8);
  }
  
  /**
   * Writes the request's fields under the ids readFromParcel expects; paramInt is the Parcelable
   * write flag and is only forwarded to the nested parcelable fields.
   */
  public static void writeToParcel(AdRequestInfoParcel paramAdRequestInfoParcel, Parcel paramParcel, int paramInt)
  {
    // Everything written between beginObjectHeader and finishObjectHeader forms one object; the
    // returned value must be passed to finishObjectHeader after the last field.
    int i = ParcelFieldWriter.beginObjectHeader(paramParcel, 20293);
    ParcelFieldWriter.writeInt(paramParcel, 1, paramAdRequestInfoParcel.a);
    ParcelFieldWriter.writeBundle(paramParcel, 2, paramAdRequestInfoParcel.b);
    ParcelFieldWriter.writeParcelable(paramParcel, 3, paramAdRequestInfoParcel.c, paramInt);
    ParcelFieldWriter.writeParcelable(paramParcel, 4, paramAdRequestInfoParcel.d, paramInt);
    ParcelFieldWriter.writeString(paramParcel, 5, paramAdRequestInfoParcel.e);
    ParcelFieldWriter.writeParcelable(paramParcel, 6, paramAdRequestInfoParcel.f, paramInt);
    ParcelFieldWriter.writeParcelable(paramParcel, 7, paramAdRequestInfoParcel.g, paramInt);
    ParcelFieldWriter.writeString(paramParcel, 8, paramAdRequestInfoParcel.h);
    ParcelFieldWriter.writeString(paramParcel, 9, paramAdRequestInfoParcel.i);
    ParcelFieldWriter.writeString(paramParcel, 10, paramAdRequestInfoParcel.j);
    ParcelFieldWriter.writeParcelable(paramParcel, 11, paramAdRequestInfoParcel.k, paramInt);
    ParcelFieldWriter.writeBundle(paramParcel, 12, paramAdRequestInfoParcel.l);
    ParcelFieldWriter.writeInt(paramParcel, 13, paramAdRequestInfoParcel.m);
    ParcelFieldWriter.writeList(paramParcel, 14, paramAdRequestInfoParcel.n);
    ParcelFieldWriter.writeBundle(paramParcel, 15, paramAdRequestInfoParcel.o);
    // Some adjacent ids are written out of order (17 before 16, 19 before 18, and so on). This
    // does no harm, because readFromParcel switches on each field's id, not on its position.
    ParcelFieldWriter.writeParcelable(paramParcel, 17, paramAdRequestInfoParcel.q, paramInt);
    ParcelFieldWriter.writeBoolean(paramParcel, 16, paramAdRequestInfoParcel.p);
    ParcelFieldWriter.writeInt(paramParcel, 19, paramAdRequestInfoParcel.s);
    ParcelFieldWriter.writeInt(paramParcel, 18, paramAdRequestInfoParcel.r);
    ParcelFieldWriter.writeString(paramParcel, 21, paramAdRequestInfoParcel.u);
    ParcelFieldWriter.writeFloat(paramParcel, 20, paramAdRequestInfoParcel.t);
    ParcelFieldWriter.writeLong(paramParcel, 25, paramAdRequestInfoParcel.v);
    ParcelFieldWriter.writeList(paramParcel, 27, paramAdRequestInfoParcel.x);
    ParcelFieldWriter.writeString(paramParcel, 26, paramAdRequestInfoParcel.w);
    ParcelFieldWriter.writeParcelable(paramParcel, 29, paramAdRequestInfoParcel.z, paramInt);
    ParcelFieldWriter.writeString(paramParcel, 28, paramAdRequestInfoParcel.y);
    ParcelFieldWriter.writeLong(paramParcel, 31, paramAdRequestInfoParcel.B);
    ParcelFieldWriter.writeList(paramParcel, 30, paramAdRequestInfoParcel.A);
    ParcelFieldWriter.writeParcelable(paramParcel, 32, paramAdRequestInfoParcel.C, paramInt);
    ParcelFieldWriter.writeString(paramParcel, 33, paramAdRequestInfoParcel.D);
    // Must run after the last write so that the object spans every field above.
    ParcelFieldWriter.finishObjectHeader(paramParcel, i);
  }
  
  /**
   * Entry point for Parcelable.Creator callers; the result is typed Object because the interface
   * is used raw here.
   */
  @Override
  public final Object createFromParcel(Parcel paramParcel)
  {
    return readFromParcel(paramParcel);
  }
  
  /**
   * Returns an array of nulls of the requested length, typed as AdRequestInfoParcel[] so that
   * callers' casts of the result succeed.
   */
  @Override
  public final Object[] newArray(int paramInt)
  {
    return new AdRequestInfoParcel[paramInt];
  }
}

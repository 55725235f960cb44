/*
 * Converts an AdResponseParcel to and from a Parcel using the same tagged-field scheme as the
 * request creator. writeToParcel writes each field under a numeric id between an opening and a
 * closing object header. readFromParcel walks id-tagged fields up to the header's end offset and
 * then builds the object. Matching is by id, so write order does not matter, absent fields keep
 * zero, false or null, and unknown ids are skipped.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.ads.internal.request.AdResponseParcel;
import com.google.android.gms.ads.internal.request.LargeParcelTeleporter;

import java.util.ArrayList;

public final class AdResponseParcelCreator
  implements Parcelable.Creator
{
  /**
   * Reads one response starting at the current parcel position; on success the position sits
   * exactly at the object's end, so whatever follows in the parcel can be read next.
   */
  public static AdResponseParcel readFromParcel(Parcel paramParcel)
  {
    // n is the end offset of this object's data.
    int n = ParcelFieldReader.readHeader(paramParcel);
    // These defaults stand in for any field the sender omitted. For example, a record holding only
    // field 1 yields a response whose strings and lists are null, whose longs are 0 and whose
    // booleans are false.
    int m = 0;
    String str1 = null;
    String str2 = null;
    ArrayList localArrayList1 = null;
    int k = 0;
    ArrayList localArrayList2 = null;
    long l1 = 0L;
    boolean bool1 = false;
    long l2 = 0L;
    ArrayList localArrayList3 = null;
    long l3 = 0L;
    int j = 0;
    String str3 = null;
    long l4 = 0L;
    String str4 = null;
    boolean bool2 = false;
    String str5 = null;
    String str6 = null;
    boolean bool3 = false;
    boolean bool4 = false;
    boolean bool5 = false;
    boolean bool6 = false;
    boolean bool7 = false;
    int i = 0;
    LargeParcelTeleporter localLargeParcelTeleporter = null;
    String str7 = null;
    String str8 = null;
    boolean bool8 = false;
    // An empty record leaves the position at n already, so no field is read and every default is
    // used.
    while (paramParcel.dataPosition() < n)
    {
      // The whole header goes to each reader helper; only its masked id selects the case.
      int i1 = paramParcel.readInt();
      // the low 16 bits of the field header hold the field id
      switch (0xFFFF & i1)
      {
      case 1: 
        m = ParcelFieldReader.readInt(paramParcel, i1);
        break;
      case 2: 
        str1 = ParcelFieldReader.readString(paramParcel, i1);
        break;
      case 3: 
        str2 = ParcelFieldReader.readString(paramParcel, i1);
        break;
      case 4: 
        localArrayList1 = ParcelFieldReader.readList(paramParcel, i1);
        break;
      case 5: 
        k = ParcelFieldReader.readInt(paramParcel, i1);
        break;
      case 6: 
        localArrayList2 = ParcelFieldReader.readList(paramParcel, i1);
        break;
      case 7: 
        l1 = ParcelFieldReader.readLong(paramParcel, i1);
        break;
      case 8: 
        bool1 = ParcelFieldReader.readBoolean(paramParcel, i1);
        break;
      case 9: 
        l2 = ParcelFieldReader.readLong(paramParcel, i1);
        break;
      case 10: 
        localArrayList3 = ParcelFieldReader.readList(paramParcel, i1);
        break;
      case 11: 
        l3 = ParcelFieldReader.readLong(paramParcel, i1);
        break;
      case 12: 
        j = ParcelFieldReader.readInt(paramParcel, i1);
        break;
      case 13: 
        str3 = ParcelFieldReader.readString(paramParcel, i1);
        break;
      case 14: 
        l4 = ParcelFieldReader.readLong(paramParcel, i1);
        break;
      case 15: 
        str4 = ParcelFieldReader.readString(paramParcel, i1);
        break;
      // Ids 16 and 17 have no case and go to the default branch, as does id 20 further down.
      case 18: 
        bool2 = ParcelFieldReader.readBoolean(paramParcel, i1);
        break;
      case 19: 
        str5 = ParcelFieldReader.readString(paramParcel, i1);
        break;
      case 21: 
        str6 = ParcelFieldReader.readString(paramParcel, i1);
        break;
      case 22: 
        bool3 = ParcelFieldReader.readBoolean(paramParcel, i1);
        break;
      case 23: 
        bool4 = ParcelFieldReader.readBoolean(paramParcel, i1);
        break;
      case 24: 
        bool5 = ParcelFieldReader.readBoolean(paramParcel, i1);
        break;
      case 25: 
        bool6 = ParcelFieldReader.readBoolean(paramParcel, i1);
        break;
      case 26: 
        bool7 = ParcelFieldReader.readBoolean(paramParcel, i1);
        break;
      case 27: 
        i = ParcelFieldReader.readInt(paramParcel, i1);
        break;
      case 28: 
        // The nested object is rebuilt by passing LargeParcelTeleporter.CREATOR to readParcelable
        // and casting the result.
        localLargeParcelTeleporter = (LargeParcelTeleporter)ParcelFieldReader.readParcelable(paramParcel, i1, LargeParcelTeleporter.CREATOR);
        break;
      case 29: 
        str7 = ParcelFieldReader.readString(paramParcel, i1);
        break;
      case 30: 
        str8 = ParcelFieldReader.readString(paramParcel, i1);
        break;
      case 31: 
        bool8 = ParcelFieldReader.readBoolean(paramParcel, i1);
        break;
      // Ids with no case are skipped, so extra fields in a record are dropped rather than fatal.
      default: 
        ParcelFieldReader.skipUnknownField(paramParcel, i1);
      }
    }
    // A position past n means the last field read crossed the object's end, and the parse fails
    // with ParcelReadException.
    if (paramParcel.dataPosition() != n) {
      throw new ParcelReadException("Overread allowed size end=" + n, paramParcel);
    }
    // Arguments run in ascending field id order, the same order as field letters a to B in
    // writeToParcel.
    return new AdResponseParcel(m, str1, str2, localArrayList1, k, localArrayList2, l1, bool1, l2, localArrayList3, l3, j, str3, l4, str4, bool2, str5, str6, bool3, bool4, bool5, bool6, bool7, i, localLargeParcelTeleporter, str7, str8, bool8);
  }
  
  /**
   * Writes every response field under the id readFromParcel expects; paramInt is forwarded only to
   * the nested object at id 28.
   */
  public static void writeToParcel(AdResponseParcel paramAdResponseParcel, Parcel paramParcel, int paramInt)
  {
    // The value returned by beginObjectHeader must be passed to finishObjectHeader once every
    // field is written.
    int i = ParcelFieldWriter.beginObjectHeader(paramParcel, 20293);
    ParcelFieldWriter.writeInt(paramParcel, 1, paramAdResponseParcel.a);
    ParcelFieldWriter.writeString(paramParcel, 2, paramAdResponseParcel.b);
    ParcelFieldWriter.writeString(paramParcel, 3, paramAdResponseParcel.c);
    ParcelFieldWriter.writeList(paramParcel, 4, paramAdResponseParcel.d);
    ParcelFieldWriter.writeInt(paramParcel, 5, paramAdResponseParcel.e);
    ParcelFieldWriter.writeList(paramParcel, 6, paramAdResponseParcel.f);
    ParcelFieldWriter.writeLong(paramParcel, 7, paramAdResponseParcel.g);
    ParcelFieldWriter.writeBoolean(paramParcel, 8, paramAdResponseParcel.h);
    ParcelFieldWriter.writeLong(paramParcel, 9, paramAdResponseParcel.i);
    ParcelFieldWriter.writeList(paramParcel, 10, paramAdResponseParcel.j);
    ParcelFieldWriter.writeLong(paramParcel, 11, paramAdResponseParcel.k);
    ParcelFieldWriter.writeInt(paramParcel, 12, paramAdResponseParcel.l);
    ParcelFieldWriter.writeString(paramParcel, 13, paramAdResponseParcel.m);
    ParcelFieldWriter.writeLong(paramParcel, 14, paramAdResponseParcel.n);
    ParcelFieldWriter.writeString(paramParcel, 15, paramAdResponseParcel.o);
    // Several neighbouring ids go out swapped (19 before 18, 23 before 22, and so on up to 31
    // before 30). The reader switches on each id, so the order on the wire does not matter.
    ParcelFieldWriter.writeString(paramParcel, 19, paramAdResponseParcel.q);
    ParcelFieldWriter.writeBoolean(paramParcel, 18, paramAdResponseParcel.p);
    ParcelFieldWriter.writeString(paramParcel, 21, paramAdResponseParcel.r);
    ParcelFieldWriter.writeBoolean(paramParcel, 23, paramAdResponseParcel.t);
    ParcelFieldWriter.writeBoolean(paramParcel, 22, paramAdResponseParcel.s);
    ParcelFieldWriter.writeBoolean(paramParcel, 25, paramAdResponseParcel.v);
    ParcelFieldWriter.writeBoolean(paramParcel, 24, paramAdResponseParcel.u);
    ParcelFieldWriter.writeInt(paramParcel, 27, paramAdResponseParcel.x);
    ParcelFieldWriter.writeBoolean(paramParcel, 26, paramAdResponseParcel.w);
    ParcelFieldWriter.writeString(paramParcel, 29, paramAdResponseParcel.z);
    ParcelFieldWriter.writeParcelable(paramParcel, 28, paramAdResponseParcel.y, paramInt);
    ParcelFieldWriter.writeBoolean(paramParcel, 31, paramAdResponseParcel.B);
    ParcelFieldWriter.writeString(paramParcel, 30, paramAdResponseParcel.A);
    // Called last so that the object spans every field written above.
    ParcelFieldWriter.finishObjectHeader(paramParcel, i);
  }
  
  @Override
  public final Object createFromParcel(Parcel paramParcel)
  {
    return readFromParcel(paramParcel);
  }
  
  @Override
  public final Object[] newArray(int paramInt)
  {
    // Returns an array of nulls of the requested length, typed as AdResponseParcel[].
    return new AdResponseParcel[paramInt];
  }
}

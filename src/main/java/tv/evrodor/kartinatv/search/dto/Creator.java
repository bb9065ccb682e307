/*
 * Rebuilds a SearchEpgResults from a Parcel in the order its writeToParcel writes it. Three
 * nullable ints come first, each as a flag (0 means null) followed by the value when the flag is
 * set. Then an item count and that many SearchEpgItem records, read through SearchEpgItem.CREATOR.
 * newArray gives the Parcelable framework typed arrays.
 */
package tv.evrodor.kartinatv.search.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class Creator implements Parcelable.Creator{
   @Override
   public SearchEpgResults createFromParcel(Parcel parcel) {
      Intrinsics.checkNotNullParameter(parcel, "parcel");
      Integer total;
      if(parcel.readInt() == 0) {
         total = null;
      } else {
         total = Integer.valueOf(parcel.readInt());
      }

      Integer offset;
      if(parcel.readInt() == 0) {
         offset = null;
      } else {
         offset = Integer.valueOf(parcel.readInt());
      }

      Integer limit;
      if(parcel.readInt() == 0) {
         limit = null;
      } else {
         limit = Integer.valueOf(parcel.readInt());
      }

      int size = parcel.readInt();
      // A negative count from a malformed parcel makes this constructor throw
      // IllegalArgumentException.
      ArrayList items = new ArrayList(size);

      for(int i = 0; i != size; ++i) {
         items.add(SearchEpgItem.CREATOR.createFromParcel(parcel));
      }

      return new SearchEpgResults(total, offset, limit, (List)items);
   }

   @Override
   public SearchEpgResults[] newArray(int size) {
      return new SearchEpgResults[size];
   }
}

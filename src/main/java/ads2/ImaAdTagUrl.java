/*
 * Row type for one ad tag URL: an id, a URL string and an expiration time, plus a CachePriority
 * state that starts as None. The id and URL start empty and their setters reject null.
 * getPriority, getState, setPriority and markActivation all share the one state field, with every
 * write routed through setState's non-null check. getId and getTagId return the same field.
 */
package ads2;

import kotlin.jvm.internal.Intrinsics;

import app.asset2.Identifiable;
import app.base2.CachePriority;
import app.base2.Prioritized;

public final class ImaAdTagUrl implements Identifiable, Prioritized {

   private long expirationTime;
   private CachePriority state;
   private String url;
   private String tagId = "";

   public ImaAdTagUrl() {
      super();
      this.state = CachePriority.None;
      this.url = "";
   }

   public final long getExpirationTime() {
      return this.expirationTime;
   }

   @Override
   public String getId() {
      // The DAO binds this value as the id column, so two tags with equal ids replace each other
      // on insert.
      return this.tagId;
   }

   @Override
   public CachePriority getPriority() {
      return this.state;
   }

   public final String getUrl() {
      return this.url;
   }

   public final void setExpirationTime(long expirationTime) {
      this.expirationTime = expirationTime;
   }

   public void setState(CachePriority state) {
      Intrinsics.checkNotNullParameter(state, "<set-?>");
      this.state = state;
   }

   // The names the ad stores read and mark the source under.
   public CachePriority getState() {
      return this.state;
   }

   public void setPriority(CachePriority state) {
      setState(state);
   }

   public void markActivation(CachePriority state) {
      setState(state);
   }

   public String getTagId() {
      return this.tagId;
   }

   public void setTagId(String tagId) {
      Intrinsics.checkNotNullParameter(tagId, "<set-?>");
      this.tagId = tagId;
   }

   public final void setUrl(String url) {
      Intrinsics.checkNotNullParameter(url, "<set-?>");
      this.url = url;
   }
}

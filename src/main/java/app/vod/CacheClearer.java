package app.vod;

import Bb.J_2;

import app.epg.EpgManager;

import Ob.l_2;

import Pb.v_2;

import cb.c_2;

final class CacheClearer extends v_2 implements l_2 {
   public static final CacheClearer instance = new CacheClearer();

   CacheClearer() {
      super(1);
   }

   @Override
   public Object a(Object disposable) {
      this.clear((c_2)disposable);
      return J_2.a;
   }

   /**
    * The disposable is ignored; each call only resets the selected EPG asset.
    */
   public final void clear(c_2 it) {
      EpgManager.resetSelectedAsset();
   }
}

package epg.controller;

import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Lambda;

import app.epg.model.ObroBexInfo;

final class EpgController$StateCombiner extends Lambda implements Function4 {
   public static final EpgController$StateCombiner INSTANCE = new EpgController$StateCombiner();

   EpgController$StateCombiner() {
      super(4);
   }

   public final EpgController.State createState(Boolean t1,
                                                Boolean t2, ObroBexInfo t3,
                                                EpgController.RequestType t4) {
      return new EpgController.State(t1, t2, t3, t4);
   }

   @Override
   public Object invoke(Object t1, Object t2, Object t3, Object t4) {
      return this.createState((Boolean) t1, (Boolean) t2, (ObroBexInfo) t3,
              (EpgController.RequestType) t4);
   }
}

/*
 * Builds an EpgController.State from four untyped values, in the order availability, show-controls
 * flag, EPG data and request. The shared INSTANCE serves as the combiner for combineLatest.
 */
package epg.controller;

import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Lambda;

import app.epg.model.ObroBexInfo;

final class EpgController$StateCombiner extends Lambda implements Function4 {
   public static final EpgController$StateCombiner INSTANCE = new EpgController$StateCombiner();

   EpgController$StateCombiner() {
      // The 4 is the arity of the Kotlin lambda.
      super(4);
   }

   public final EpgController.State createState(Boolean available,
                                                Boolean showControls, ObroBexInfo epgData,
                                                EpgController.RequestType request) {
      return new EpgController.State(available, showControls, epgData, request);
   }

   @Override
   public Object invoke(Object available, Object showControls, Object epgData, Object request) {
      // A value of the wrong type throws ClassCastException, and a null Boolean fails when it is
      // unboxed for the State constructor.
      return this.createState((Boolean) available, (Boolean) showControls, (ObroBexInfo) epgData,
              (EpgController.RequestType) request);
   }
}

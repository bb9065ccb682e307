package app.erasure;

import Bb.g_2;
import kotlin.Pair;

import Bc.e_2;
import Bc.i_2;

import Oc.x_2;

import Wb.f_2;

import Zb.N_2;
import Zb.o_2;

import fc.Z_2;

import kotlin.Metadata;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import kotlin.reflect.KDeclarationContainer;

public abstract class MetadataDescriptorKt {
    /**
     * Rebuilds a function descriptor from the kotlin.Metadata annotation on the receiver's runtime
     * class. It returns null when the annotation is absent or d1 is empty; both cases are treated
     * alike.
     */
    public static final f_2 loadDescriptor(g_2 $this$loadDescriptor) {
        Intrinsics.checkNotNullParameter($this$loadDescriptor, "<this>");
        Class<?> javaClass = $this$loadDescriptor.getClass();
        Metadata kotlinMetadataAnnotation = (Metadata) javaClass.getAnnotation(Metadata.class);
        if (kotlinMetadataAnnotation == null) {
            return null;
        }
        String[] d1 = kotlinMetadataAnnotation.d1();
        if (d1.length == 0) {
            d1 = null;
        }
        if (d1 == null) {
            return null;
        }
        String[] strings = kotlinMetadataAnnotation.d2();
        // i_2.j yields a pair: the name resolver first, the proto second.
        Pair classData = i_2.j(d1, strings);
        Bc.f_2 nameResolver = (Bc.f_2) classData.a();
        xc.i_2 proto = (xc.i_2) classData.b();
        // Besides the version array mv, only bit 8 of xi reaches e_2.
        e_2 version = new e_2(kotlinMetadataAnnotation.mv(), (kotlinMetadataAnnotation.xi() & 8) != 0);
        Class ownerClass = $this$loadDescriptor.getClass();
        xc.t_2 typeTable = proto.n0();
        Intrinsics.checkNotNullExpressionValue(typeTable, "getTypeTable(...)");
        // The cast to Z_2 throws ClassCastException if N_2.h returns another type. The loader
        // passed in is x_2.j, through the reference below.
        Z_2 descriptor = (Z_2) N_2.h(ownerClass, proto, nameResolver, new zc.g_2(typeTable), version, MetadataDescriptorKt$loadDescriptor$1.INSTANCE);
        return new o_2(Zb.f_2.j, descriptor);
    }

    /**
     * Function reference standing in for x_2.j. getName, getOwner and getSignature only describe
     * that target, and invoke forwards both arguments unchanged.
     */
    static final class MetadataDescriptorKt$loadDescriptor$1 extends FunctionReference implements Function2 {
        public static final MetadataDescriptorKt$loadDescriptor$1 INSTANCE = new MetadataDescriptorKt$loadDescriptor$1();

        MetadataDescriptorKt$loadDescriptor$1() {
            super(2);
        }

        @Override
        public final String getName() {
            return "loadFunction";
        }

        @Override
        public final KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(x_2.class);
        }

        @Override
        public Object invoke(Object p0, Object p1) {
            // Arguments of other types fail the casts with ClassCastException.
            return invoke((x_2) p0, (xc.i_2) p1);
        }

        @Override
        public final String getSignature() {
            return "loadFunction(Lorg/jetbrains/kotlin/metadata/ProtoBuf$Function;)Lorg/jetbrains/kotlin/descriptors/SimpleFunctionDescriptor;";
        }

        public final Z_2 invoke(x_2 p0, xc.i_2 p1) {
            Intrinsics.checkNotNullParameter(p0, "p0");
            Intrinsics.checkNotNullParameter(p1, "p1");
            return p0.j(p1);
        }
    }
}

/*
 * Rebuilds a Kotlin reflection function object from the @Metadata annotation on a function
 * object's runtime class. loadDescriptor reads the annotation's d1 data and d2 strings and decodes
 * them into a name resolver and a ProtoBuf function. It builds the metadata version and type
 * table, then passes everything to UtilKt.deserializeToDescriptor together with a function
 * reference to MemberDeserializer.loadFunction. The resulting descriptor is wrapped in a
 * KFunctionImpl, and a class with no annotation or an empty d1 array yields null.
 */
package app.erasure;

import kotlin.Function;
import kotlin.Pair;

import kotlin.reflect.jvm.internal.impl.metadata.jvm.deserialization.JvmMetadataVersion;
import kotlin.reflect.jvm.internal.impl.metadata.jvm.deserialization.JvmProtoBufUtil;

import kotlin.reflect.jvm.internal.impl.serialization.deserialization.MemberDeserializer;

import kotlin.reflect.KFunction;

import kotlin.reflect.jvm.internal.UtilKt;
import kotlin.reflect.jvm.internal.KFunctionImpl;

import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor;

import kotlin.Metadata;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import kotlin.reflect.KDeclarationContainer;

public abstract class MetadataDescriptorKt {
    public static final KFunction loadDescriptor(Function $this$loadDescriptor) {
        Intrinsics.checkNotNullParameter($this$loadDescriptor, "<this>");
        Class<?> javaClass = $this$loadDescriptor.getClass();
        Metadata kotlinMetadataAnnotation = (Metadata) javaClass.getAnnotation(Metadata.class);
        // Without @Metadata there is nothing to decode, so the result is null rather than an
        // exception.
        if (kotlinMetadataAnnotation == null) {
            return null;
        }
        String[] d1 = kotlinMetadataAnnotation.d1();
        // An empty d1 is treated like a missing one: it becomes null, and the following check
        // returns null.
        if (d1.length == 0) {
            d1 = null;
        }
        if (d1 == null) {
            return null;
        }
        String[] strings = kotlinMetadataAnnotation.d2();
        // JvmProtoBufUtil.readFunctionDataFrom yields a pair: the name resolver first, the proto second.
        Pair classData = JvmProtoBufUtil.readFunctionDataFrom(d1, strings);
        kotlin.reflect.jvm.internal.impl.metadata.jvm.deserialization.JvmNameResolver nameResolver = (kotlin.reflect.jvm.internal.impl.metadata.jvm.deserialization.JvmNameResolver) classData.getFirst();
        kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Function proto = (kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Function) classData.getSecond();
        // Besides the version array mv, only bit 8 of xi reaches JvmMetadataVersion.
        JvmMetadataVersion version = new JvmMetadataVersion(kotlinMetadataAnnotation.mv(), (kotlinMetadataAnnotation.xi() & 8) != 0);
        // ownerClass is the same runtime class whose annotation was read above.
        Class ownerClass = $this$loadDescriptor.getClass();
        // The proto's own type table is wrapped into the deserialization TypeTable passed below;
        // checkNotNullExpressionValue throws if getTypeTable() returned null.
        kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.TypeTable typeTable = proto.getTypeTable();
        Intrinsics.checkNotNullExpressionValue(typeTable, "getTypeTable(...)");
        // The cast to SimpleFunctionDescriptor throws ClassCastException if UtilKt.deserializeToDescriptor returns another type. The loader
        // passed in is MemberDeserializer.loadFunction, through the reference below.
        SimpleFunctionDescriptor descriptor = (SimpleFunctionDescriptor) UtilKt.deserializeToDescriptor(ownerClass, proto, nameResolver, new kotlin.reflect.jvm.internal.impl.metadata.deserialization.TypeTable(typeTable), version, MetadataDescriptorKt$loadDescriptor$1.INSTANCE);
        // The descriptor is wrapped with EmptyContainerForLocal.INSTANCE as its container, not
        // with ownerClass.
        return new KFunctionImpl(kotlin.reflect.jvm.internal.EmptyContainerForLocal.INSTANCE, descriptor);
    }

    /**
     * Function reference standing in for MemberDeserializer.loadFunction. getName, getOwner and getSignature only describe
     * that target, and invoke forwards both arguments unchanged.
     */
    static final class MetadataDescriptorKt$loadDescriptor$1 extends FunctionReference implements Function2 {
        /**
         * Stateless singleton; the same instance is passed on every loadDescriptor call.
         */
        public static final MetadataDescriptorKt$loadDescriptor$1 INSTANCE = new MetadataDescriptorKt$loadDescriptor$1();

        /**
         * Arity 2 matches invoke's two parameters: the deserializer and the function proto.
         */
        MetadataDescriptorKt$loadDescriptor$1() {
            super(2);
        }

        @Override
        public final String getName() {
            return "loadFunction";
        }

        @Override
        public final KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(MemberDeserializer.class);
        }

        @Override
        public Object invoke(Object p0, Object p1) {
            return invoke((MemberDeserializer) p0, (kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Function) p1);
        }

        @Override
        public final String getSignature() {
            return "loadFunction(Lorg/jetbrains/kotlin/metadata/ProtoBuf$Function;)Lorg/jetbrains/kotlin/descriptors/SimpleFunctionDescriptor;";
        }

        /**
         * Both arguments are null-checked first, and the descriptor comes straight from
         * p0.loadFunction(p1).
         */
        public final SimpleFunctionDescriptor invoke(MemberDeserializer p0, kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Function p1) {
            Intrinsics.checkNotNullParameter(p0, "p0");
            Intrinsics.checkNotNullParameter(p1, "p1");
            return p0.loadFunction(p1);
        }
    }
}

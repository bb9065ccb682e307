/*
 * Function reference bound to an InitData.Serializer receiver, used as the write half of the
 * stored preference's ValueMapper: invoke casts its argument to InitData and calls serialize,
 * producing the four semicolon-joined fields that InitDataParser later splits.
 */
package app.initialization;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;

final class InitDataWriter extends FunctionReference implements Function1 {
    InitDataWriter(Object serializer) {
        super(1, serializer, InitializationManager.InitData.Serializer.class, "toString", "toString(Lcom/selnolix/cms/initialization/InitializationManager$InitializationData;)Ljava/lang/String;", 0);
    }

    @Override
    public Object invoke(Object o) {
        return write((InitializationManager.InitData) o);
    }

    public final String write(InitializationManager.InitData data) {
        Intrinsics.checkNotNullParameter(data, "p0");
        return ((InitializationManager.InitData.Serializer) this.receiver).serialize(data);
    }
}

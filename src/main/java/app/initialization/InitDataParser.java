/*
 * Function reference bound to an InitData.Serializer receiver, used as the read half of the stored
 * preference's ValueMapper: invoke casts the stored value to String and calls fromString, which
 * yields the empty default unless the string splits into exactly four parts.
 */
package app.initialization;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;

final class InitDataParser extends FunctionReference implements Function1 {
    InitDataParser(Object serializer) {
        super(1, serializer, InitializationManager.InitData.Serializer.class, "fromString", "fromString(Ljava/lang/String;)Lcom/selnolix/cms/initialization/InitializationManager$InitializationData;", 0);
    }

    @Override
    public Object invoke(Object o) {
        return parse((String) o);
    }

    public final InitializationManager.InitData parse(String text) {
        Intrinsics.checkNotNullParameter(text, "p0");
        return ((InitializationManager.InitData.Serializer) this.receiver).fromString(text);
    }
}

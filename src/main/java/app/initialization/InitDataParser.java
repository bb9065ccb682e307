package app.initialization;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;

final class InitDataParser extends FunctionReference implements Function1 {
    InitDataParser(Object obj) {
        super(1, obj, InitializationManager.InitData.Serializer.class, "fromString", "fromString(Ljava/lang/String;)Lcom/selnolix/cms/initialization/InitializationManager$InitializationData;", 0);
    }

    @Override
    public Object invoke(Object o) {
        return parse((String) o);
    }

    public final InitializationManager.InitData parse(String p0) {
        Intrinsics.checkNotNullParameter(p0, "p0");
        return ((InitializationManager.InitData.Serializer) this.receiver).fromString(p0);
    }
}

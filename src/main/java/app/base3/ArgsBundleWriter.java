package app.base3;

import Bb.J_2;

import Pb.t_2;

import Pb.v_2;

import android.os.Bundle;

final class ArgsBundleWriter extends v_2 implements Ob.l_2 {
    final Bundle args;

    ArgsBundleWriter(
            Bundle bundle) {
        super(1);
        this.args = bundle;
    }

    @Override
    public Object a(Object obj) {
        copyInto((Bundle) obj);
        return J_2.a;
    }

    public final void copyInto(Bundle bundle) {
        t_2.e(bundle, "$this$updateArguments");
        // putAll overwrites keys already present in the target bundle with the values from args.
        bundle.putAll(this.args);
    }


}

package app.playback22;

import Ob.Function1;

import Pb.Intrinsics;
import Pb.Lambda;

import Za.i_2;
import Za.m_2;

import java.util.concurrent.CancellationException;

final class CancellationFallback extends Lambda implements Function1 {
    final boolean cancelFallback;

    CancellationFallback(boolean cancelFallback) {
        super(1);
        this.cancelFallback = cancelFallback;
    }

    @Override // Ob.Function1
    public Object invoke(Object obj) {
        return toCompletable((Throwable) obj);
    }

    public final m_2 toCompletable(Throwable th) {
        Intrinsics.checkNotNullParameter(th, "th");
        // Only a CancellationException with cancelFallback set goes to p(). Every other error, or
        // any error with the flag false, goes to q with the original throwable.
        return (!this.cancelFallback || !(th instanceof CancellationException)) ? i_2.q(th) : i_2.p();
    }
}

package ub;

import io.reactivex.functions.Consumer;

import io.reactivex.Observable;

import nb.N_2;
import nb.O_2;
import nb.Q_2;
import nb.b_2;

public abstract class a_2 extends Observable {
    public abstract void B1(Consumer consumer);

    private a_2 C1() {
        a_2 source;

        source = this;

        // Only O_2 sources are rewrapped. Any other source is used as is.
        if (source instanceof O_2) {
            source = wb.a_2.o(new N_2(((O_2) source).h()));
        }

        return source;
    }

    public Observable y1() {
        return z1(1);
    }

    public Observable z1(int count) {
        return A1(count, gb.a_2.e());
    }

    public Observable A1(int count, Consumer consumer) {
        // A count of zero or less calls B1 with the consumer right away, before returning.
        if (count <= 0) {
            this.createDefault(consumer);
            return wb.a_2.o(this);
        } else {
            return wb.a_2.m(new b_2(this, count, consumer));
        }
    }

    public Observable D1() {
        return wb.a_2.m(new Q_2(C1()));
    }
}

/*
 * Closed set of singleton actions that AccidentUtils.createDialog tells apart with instanceof:
 * close and retry each build a dialog, while dismiss gets no dialog and yields null.
 */
package accident.view;

public abstract class AccidentAction {

    public static final class CloseAction extends AccidentAction {
        public static final CloseAction instance = new CloseAction();

        private CloseAction() {}
    }

    public static final class DismissAction extends AccidentAction {
        public static final DismissAction instance = new DismissAction();

        private DismissAction() {}
    }

    public static final class RetryAction extends AccidentAction {
        public static final RetryAction instance = new RetryAction();

        private RetryAction() {}
    }
}

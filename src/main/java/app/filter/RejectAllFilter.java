/*
 * A Filter that rejects every object; its factory ignores the config and flag and returns the one
 * shared instance each time.
 */
package app.filter;

public class RejectAllFilter implements app.filter.Filter {
    static final RejectAllFilter instance = new RejectAllFilter();
    private static final FilterFactory factory = new DefaultFilterFactory();

    public static FilterFactory getFactory() {
        return factory;
    }

    @Override
    public boolean accepts(Object object, Filter.Input input) {
        return false;
    }

    public static class DefaultFilterFactory implements FilterFactory {

        @Override
        public app.filter.Filter create(v1.Config config, boolean z) {
            return instance;
        }
    }
}

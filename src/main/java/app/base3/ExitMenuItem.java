/*
 * Menu item with id "exit" whose value is null, because mask 4 clears it.
 */
package app.base3;

import app.resources.StringResources;

public final class ExitMenuItem extends MenuItem {
    public ExitMenuItem() {
        super("exit", StringResources.exit, null, 4, null);
    }
}

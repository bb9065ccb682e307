package tv.evrodor.kartinatv.menu.fragment;

import android.os.Bundle;

import androidx.navigation.NavArgs;

/**
 * The parental code sheet's arguments (menu graph, password_check_fragment): whether the account
 * has a code already (then the sheet checks it), else the code in force that creating one replaces.
 */
public final class PasswordCheckArgs implements NavArgs {
    private final boolean isParentCodeSet;
    private final int currentCode;

    public PasswordCheckArgs(boolean isParentCodeSet, int currentCode) {
        this.isParentCodeSet = isParentCodeSet;
        this.currentCode = currentCode;
    }

    public static PasswordCheckArgs fromBundle(Bundle bundle) {
        return new PasswordCheckArgs(bundle.getBoolean("isParentCodeSet", false), bundle.getInt("currentCode", 0));
    }

    public boolean isParentCodeSet() {
        return isParentCodeSet;
    }

    public int getCurrentCode() {
        return currentCode;
    }
}

package app.res;

/**
 * Resource ids that the code reads under these names. Each value is pinned in
 * res/values/public.xml, so it matches the generated resources.
 */
public abstract class ViewIds {
    public static int accountName = 2131428447; // id/account_name
    public static int accountExpiry = 2131428448; // id/account_expiry
    public static int accountLoginBtn = 2131428449; // id/account_login_btn
}

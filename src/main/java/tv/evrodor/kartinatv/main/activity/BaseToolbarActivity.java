package tv.evrodor.kartinatv.main.activity;

/** Base of the middle generation's activities that draw their own bar (SubsActivity has its back button). */
public abstract class BaseToolbarActivity extends BaseActivity {
}

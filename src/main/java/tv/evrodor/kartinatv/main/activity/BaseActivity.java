package tv.evrodor.kartinatv.main.activity;

import androidx.appcompat.app.AppCompatActivity;

/** Base of the middle generation's activities (HelpActivity, SubsActivity). */
public abstract class BaseActivity extends AppCompatActivity {
}

package tv.evrodor.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the older phone screens.
 */
public abstract class BaseActivity extends AppCompatActivity {
}

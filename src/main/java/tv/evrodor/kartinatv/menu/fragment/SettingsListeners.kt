package tv.evrodor.kartinatv.menu.fragment

import android.view.View
import android.widget.CompoundButton
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import tv.torrovo.mobile.R

/**
 * A named-value setting (slot 1: the stream standard, 0: the stream server): a click offers the
 * titles with the selected value checked, and the picked value is saved.
 */
class SelectionListener(
    private val slot: Int,
    private val titles: Array<String?>,
    private val values: Array<String?>,
    private val selected: String,
    private val fragment: SettingsFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        AlertDialog.Builder(v.context)
            .setSingleChoiceItems(titles, values.indexOfFirst { it.equals(selected, true) }) { dialog, which ->
                fragment.saveSetting(if (slot == 1) "standard" else "server", values[which].orEmpty())
                dialog.dismiss()
            }.show()
    }
}

/**
 * A numeric setting (slot 1: the timeshift, 0: the bitrate): a click offers the titles with the
 * selected value checked, and the picked value is saved.
 */
class IndexedSelectListener(
    private val slot: Int,
    private val selected: Int,
    private val titles: Array<String?>,
    private val values: Array<Int?>,
    private val fragment: SettingsFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        AlertDialog.Builder(v.context)
            .setSingleChoiceItems(titles, values.indexOf(selected)) { dialog, which ->
                fragment.saveSetting(if (slot == 1) "timeshift" else "bitrate", values[which].toString())
                dialog.dismiss()
            }.show()
    }
}

/** A switch setting (slot 0: the teleteka): its new state is saved. */
class CheckedChangeListener(
    private val slot: Int,
    private val fragment: SettingsFragment
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, checked: Boolean) {
        if (slot == 0) fragment.saveSetting("teleteka", if (checked) "1" else "0")
    }
}

/**
 * The archive switch: turning it on is saved at once; turning it off asks first, and a refusal
 * turns the switch back on.
 */
class CatchupCheckedListener(
    private val activity: FragmentActivity,
    private val button: CompoundButton,
    private val fragment: SettingsFragment
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(view: CompoundButton, checked: Boolean) {
        if (checked) {
            fragment.saveSetting("catchup", "1")
            return
        }
        AlertDialog.Builder(activity)
            .setMessage(R.string.catchup_off_question)
            .setPositiveButton(android.R.string.ok) { _, _ -> fragment.saveSetting("catchup", "0") }
            .setOnCancelListener {
                button.setOnCheckedChangeListener(null)
                button.isChecked = true
                button.setOnCheckedChangeListener(this)
            }
            .setNegativeButton(android.R.string.cancel) { _, _ ->
                button.setOnCheckedChangeListener(null)
                button.isChecked = true
                button.setOnCheckedChangeListener(this)
            }.show()
    }
}

/** Shows an answer the account gives (slot 0: to a change of the parental code). */
class ValueObserver(private val slot: Int, private val view: View) : Observer<String> {
    override fun onChanged(value: String) {
        if (value.isNotEmpty()) Toast.makeText(view.context, value, Toast.LENGTH_LONG).show()
    }
}

package tv.evrodor.kartinatv.vod.ivi.fragment;

/** The ivi season picker's base: the providers' picker dialog. */
public abstract class BaseIviSeasonPickerFragment extends BaseIviPickerFragment {
}

package tv.evrodor.kartinatv.vod.mediateka.fragment;

/** The catalogue's season picker base: the catalogue's picker dialog. */
public abstract class BaseSeasonPickerFragment extends BaseCategoryPickerFragment {
}

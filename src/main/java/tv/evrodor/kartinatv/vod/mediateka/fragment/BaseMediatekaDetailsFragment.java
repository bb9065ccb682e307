package tv.evrodor.kartinatv.vod.mediateka.fragment;

/** Base of the catalogue's details screen: a primary part (the item) and a secondary part (its mark), as the catalogue screen. */
public abstract class BaseMediatekaDetailsFragment extends BaseMediatekaFragment {
}

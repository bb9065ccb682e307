package tv.evrodor.kartinatv.vod.details.model;

/** The row of the catalogue's (Mediateka) pickers: the same row as the other providers' pickers. */
public class DetailsItemModel extends PickerItemModel {
}

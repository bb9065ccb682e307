package tv.evrodor.kartinatv.base.dto;

/** An entity shown in a picker: its id and title. */
public interface Identifiable {
    int getId();

    String getTitle();
}

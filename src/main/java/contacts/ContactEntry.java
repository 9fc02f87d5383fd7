package contacts;

/** A row of the contact list: 1 a letter header, 2 a contact. */
public interface ContactEntry {
    int getType();
}

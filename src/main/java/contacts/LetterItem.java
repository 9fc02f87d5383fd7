package contacts;

/** The letter header over the contacts whose names start with it. */
public class LetterItem implements ContactEntry {
    private final String letter;

    public LetterItem(String letter) {
        this.letter = letter;
    }

    public String getLetter() {
        return letter;
    }

    @Override
    public int getType() {
        return 1;
    }
}

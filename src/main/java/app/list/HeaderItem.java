/*
 * Holds the label text shown on one section header row.
 */
package app.list;

class HeaderItem {
    String text;

    public HeaderItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}

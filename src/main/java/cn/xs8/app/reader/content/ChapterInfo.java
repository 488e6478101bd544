/*
 * Holds one chapter's id, title, text and position, plus flags for first chapter, last chapter,
 * VIP and whether its file exists. It is a plain mutable holder: setters store values as given
 * with no checks, and classes in this package can also write the package-private fields directly.
 */
package cn.xs8.app.reader.content;

public class ChapterInfo {
    int chapter_id = 0;
    String chapter_title = "";
    String chapter_content = "";
    int position = 0;
    boolean isLastChapter = false;
    boolean isFirstChapter = false;
    boolean isVip = false;
    /**
     * The only flag that starts true, so a new chapter counts as having its file until
     * setFileExits(false) is called.
     */
    boolean isFileExist = true;

    /**
     * Only id and title are set here; content starts empty, position starts at 0, and the flags
     * keep their defaults.
     */
    public ChapterInfo(int chapter_id, String chapter_title) {
        super();
        this.chapter_id = chapter_id;
        this.chapter_title = chapter_title;
    }

    public int getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(int chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getChapter_title() {
        return chapter_title;
    }

    public void setChapter_title(String chapter_title) {
        this.chapter_title = chapter_title;
    }

    public String getChapter_content() {
        return chapter_content;
    }

    public void setChapter_content(String chapter_content) {
        this.chapter_content = chapter_content;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean isVip) {
        this.isVip = isVip;
    }

    public boolean isFileExist() {
        return isFileExist;
    }

    public void setFileExits(boolean isFileExist) {
        this.isFileExist = isFileExist;
    }

    public boolean isLastChapter() {
        return isLastChapter;
    }

    public void setLastChapter(boolean isLastChapter) {
        this.isLastChapter = isLastChapter;
    }

    public boolean isFirstChapter() {
        return isFirstChapter;
    }

    public void setFirstChapter(boolean isFirstChapter) {
        this.isFirstChapter = isFirstChapter;
    }

    @Override
    public String toString() {
        // Content is cut to at most its first 20 characters: a 5000-character text shows 20, and
        // an empty one shows nothing. A null content, which setChapter_content allows, makes this
        // throw NullPointerException.
        return "ChapterInfo [chapter_id=" + chapter_id + ", chapter_title="
                + chapter_title + ", chapter_content="
                + chapter_content.substring(0, Math.min(20, chapter_content.length()))
                + ", position=" + position
                + ", isLastChapter=" + isLastChapter + ", isFirstChapter="
                + isFirstChapter + ", isVip=" + isVip + ", isFileExist="
                + isFileExist + "]";
    }
}

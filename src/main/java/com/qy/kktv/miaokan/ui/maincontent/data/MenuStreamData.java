/*
 * Mutable holder for one menu row tied to a stream: a stream id, a display title, an index, a
 * level and a selector flag, all set by the constructor and changeable later through setters.
 * Nothing here checks the values or relates them to one another.
 */
package com.qy.kktv.miaokan.ui.maincontent.data;

public class MenuStreamData {
    /**
     * Arguments are stored exactly as given, so a null streamId or title is accepted and only
     * shows up when a caller reads it back.
     */
    public MenuStreamData(String streamId, String title, int index, int level, boolean selector) {
        this.streamId = streamId;
        this.title = title;
        this.index = index;
        this.level = level;
        this.selector = selector;
    }

    public String getStreamId() {
        return streamId;
    }

    public int getLevel() {
        return level;
    }

    public int getIndex() {
        return index;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelector() {
        return selector;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setSelector(boolean selector) {
        this.selector = selector;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private String streamId;
    private int level;
    private int index;
    private String title;
    private boolean selector;

}

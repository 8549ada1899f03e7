// Stand-in for the emojicon library's Emojicon (an emoji keyboard library that is not served): one emoji character.
package com.emoji.emoji;

public class Emojicon {

    private final String emoji;

    public Emojicon(String emoji) {
        this.emoji = emoji;
    }

    public String getEmoji() {
        return emoji;
    }
}

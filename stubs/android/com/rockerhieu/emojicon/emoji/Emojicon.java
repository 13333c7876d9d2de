// Stand-in for emojicon (not served by any registry): one emoji character.
package com.rockerhieu.emojicon.emoji;

public class Emojicon {
	String emoji;

	public Emojicon(String emoji) {
		this.emoji = emoji;
	}

	public String getEmoji() {
		return emoji;
	}
}

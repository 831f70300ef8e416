/*
 * Holds one page of Emojicon items with a timestamp, a page size and an offset, as public fields
 * with getters and setters. Nothing checks that size matches the length of the list.
 */
package app.parcel;

import com.valretia.zippie.entities.Emojicon;

import java.util.List;

public class EmojiPage {
	public long timestamp;
	public int size, offset;
	public List<Emojicon> emojis;
	public long getTimestamp() {
		return timestamp;
	}
	public int getSize() {
		return size;
	}
	public int getOffset() {
		return offset;
	}
	public List<Emojicon> getEmojis() {
		return emojis;
	}
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	public void setOffset(int offset) {
		this.offset = offset;
	}
	public void setSize(int size) {
		this.size = size;
	}
	public void setEmojis(List<Emojicon> emojis) {
		this.emojis = emojis;
	}

}

/*
 * Holds an immutable video id and title, and compares, hashes and prints by both. Null fields are
 * accepted because Objects.equals and Objects.hash handle them. Item("v1", "First") prints as "v1
 * First".
 */
package com.mivorio.dev705718.app750027;

import java.util.Objects;

/**
 * One video of a feed, as a row shows it.
 */
public final class Item {
    final String videoId;
    final String title;

    public Item(String videoId, String title) {
        this.videoId = videoId;
        this.title = title;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Item)) {
            return false;
        }
        Item other = (Item) object;
        return Objects.equals(videoId, other.videoId) && Objects.equals(title, other.title);
    }

    @Override
    public int hashCode() {
        return Objects.hash(videoId, title);
    }

    @Override
    public String toString() {
        return videoId + " " + title;
    }
}

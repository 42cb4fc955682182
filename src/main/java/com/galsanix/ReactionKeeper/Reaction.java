package com.galsanix.ReactionKeeper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

/**
 * One reaction image: its name, its URL, its tags and the date it was added.
 */
public class Reaction implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	private String url;

	private ArrayList<String> tags = new ArrayList<String>();

	private Date dateAdded;

	public Reaction(String name, String url) {
		this.name = name;
		this.url = url;
		dateAdded = new Date();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getURL() {
		return url;
	}

	public void setURL(String url) {
		this.url = url;
	}

	public ArrayList<String> getTags() {
		return tags;
	}

	public void addTag(String tag) {
		tags.add(tag);
	}

	public void eraseTags() {
		tags.clear();
	}

	/**
	 * Returns the tags joined by ", ", as the reaction window shows and edits them.
	 */
	public String getTagsAsString() {
		return String.join(", ", tags);
	}

	public Date getDateAdded() {
		return dateAdded;
	}

	// Two reactions with the same name, URL and tags are the same reaction, so that importing
	// one already in the list asks first.
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Reaction))
			return false;
		Reaction r = (Reaction) o;
		return Objects.equals(name, r.name) && Objects.equals(url, r.url) && tags.equals(r.tags);
	}

	@Override
	public int hashCode() {
		return Objects.hash(name, url, tags);
	}
}

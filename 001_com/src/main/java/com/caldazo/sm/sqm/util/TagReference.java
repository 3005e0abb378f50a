package com.caldazo.sm.sqm.util;

import com.caldazo.sm.shared.interfaces.tag.Tags;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;

/**
 * Creates tag sets. A tag set holds tag names; checkAnd asks for all the tags of the other set,
 * compatible for one of them (or for an empty other set).
 */
public final class TagReference {

  private static final TagReference instance = new TagReference();

  /**
   * The one shared empty set. It is compatible with any set, but checkAnd against it is true only
   * for an empty set.
   */
  private final Tags empty = new TagSet(new HashSet<String>());

  private TagReference() {
  }

  public static TagReference getDefault() {
    return instance;
  }

  public Tags getEmptyTags() {
    return empty;
  }

  /** Tags from a comma separated list; blanks around the names are dropped. */
  public Tags createTags(String tagList) {
    HashSet<String> names = new HashSet<String>();
    if (tagList != null) {
      // For example, " a, ,b,a" gives {a, b]: blanks are dropped and duplicates collapse. A null
      // list gives an empty set.
      String[] parts = tagList.split(",");
      for (int i = 0; i < parts.length; i++) {
        if (parts[i].trim().length() > 0) {
          names.add(parts[i].trim());
        }
      }
    }
    return new TagSet(names);
  }

  public Tags createTags(List<String> tagList) {
    return new TagSet(new HashSet<String>(tagList));
  }

  private static final class TagSet implements Tags, Serializable {
    private static final long serialVersionUID = 1L;

    private final HashSet<String> names;

    TagSet(HashSet<String> names) {
      this.names = names;
    }

    public boolean checkAnd(Tags tags) {
      // Both sets must come from this factory; any other Tags implementation fails the cast.
      return names.containsAll(((TagSet) tags).names);
    }

    public boolean compatible(Tags tags) {
      HashSet<String> other = ((TagSet) tags).names;
      // An empty other set is compatible with every set, even an empty one.
      if (other.isEmpty()) {
        return true;
      }
      for (String name : other) {
        if (names.contains(name)) {
          return true;
        }
      }
      return false;
    }

    public boolean equals(Object o) {
      return o instanceof TagSet && ((TagSet) o).names.equals(names);
    }

    public int hashCode() {
      return names.hashCode();
    }

    public String toString() {
      return names.toString();
    }
  }
}

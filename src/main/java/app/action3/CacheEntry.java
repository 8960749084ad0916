/*
 * Records one cached file: its cache key, the file's path and a cache code that a Cacheable is
 * checked against to tell whether the file is fresh. Equality and hashing use only the key, so two
 * entries with the same key but different paths or codes are equal. isValidFor and update both
 * throw IllegalArgumentException for a Cacheable whose key differs.
 */
package app.action3;

import java.io.File;
import java.util.Objects;

public class CacheEntry {


  /**
   * Null until setSequence is called; nothing in this class reads it.
   */
  private Long sequence;

  private final String cacheKey;

  private final String path;

  // Resolved lazily from the path.
  private File file;

  private long cacheCode;

  public CacheEntry(String cacheKey, String path) {
    this.cacheKey = cacheKey;
    this.path = path;
  }

  /**
   * Copies the key and code from the Cacheable and keeps the absolute path, so the entry names the
   * same file whatever the working directory is.
   */
  CacheEntry(ResourceCache.Cacheable cacheable, File file) {
    this.cacheKey = cacheable.getCacheKey();
    this.cacheCode = cacheable.getCacheCode();
    this.path = file.getAbsolutePath();
    this.file = file;
  }

  public File getFile() {
    if(file == null) {
      file = new File(path);
    }
    return file;
  }

  public long getCacheCode() {
    return cacheCode;
  }

  public String getPath() {
    return path;
  }

  public Long getSequence() {
    return sequence;
  }

  public String getCacheKey() {
    return cacheKey;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == null) {
      return false;
    }
    if (obj == this) {
      return true;
    }
    if (obj instanceof CacheEntry) {
      CacheEntry other = (CacheEntry) obj;
      return Objects.equals(this.cacheKey, other.cacheKey);
    }
    return false;
  }

  public boolean matchesKey(ResourceCache.Cacheable cacheable) {
    return Objects.equals(this.cacheKey, cacheable.getCacheKey());
  }

  public boolean isValidFor(ResourceCache.Cacheable cacheable) {
    if(!matchesKey(cacheable)) {
      throw new IllegalArgumentException("The specified cacheable is not associated with this entry, cache keys do not match.");
    }
    // A missing file makes the entry invalid even when the codes match, for example after the file
    // was deleted.
    if(!getFile().exists()) {
      return false;
    }
    return cacheCode == cacheable.getCacheCode();
  }

  public void setCacheCode(long cacheCode) {
    this.cacheCode = cacheCode;
  }

  @Override
  public int hashCode() {
    return this.cacheKey.hashCode();
  }

  public void setSequence(Long sequence) {
    this.sequence = sequence;
  }

  protected void update(ResourceCache.Cacheable cacheable) {
    if(!matchesKey(cacheable)) {
      throw new IllegalArgumentException("The specified cacheable is not associated with this entry, cache keys do not match.");
    }
    this.cacheCode = cacheable.getCacheCode();
  }


}
